/*
 * Connects the signup-final view tree to the parent's twenty-one typed fields. mapBindings fills a
 * 22-slot array by walking the root, using sViewsWithIds to place each id'd view. The private
 * constructor then reorders those slots into the parent's field-name parameter order. No variables
 * or observable fields exist, so the dirty flag only records whether the empty executeBindings
 * still has to run.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Binds activity_patient_signup_final, which has no variables or observed fields, so executing
 * bindings only clears the dirty flag.
 */
public class ActivityPatientSignupFinalBindingImpl extends ActivityPatientSignupFinalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The twenty-one ids take slots 1 to 21 in the order they are put here; slot 0 belongs to
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.add_profile_toolbar, 1);
        sViewsWithIds.put(R.id.img_patient_photo, 2);
        sViewsWithIds.put(R.id.img_add, 3);
        sViewsWithIds.put(R.id.lab_photo, 4);
        sViewsWithIds.put(R.id.relative_title, 5);
        sViewsWithIds.put(R.id.lab_title, 6);
        sViewsWithIds.put(R.id.txt_patient_name, 7);
        sViewsWithIds.put(R.id.txt_father_name, 8);
        sViewsWithIds.put(R.id.linear_relationship, 9);
        sViewsWithIds.put(R.id.lab_relationship, 10);
        sViewsWithIds.put(R.id.linear_dob, 11);
        sViewsWithIds.put(R.id.lab_dob, 12);
        sViewsWithIds.put(R.id.relative_region, 13);
        sViewsWithIds.put(R.id.lab_region, 14);
        sViewsWithIds.put(R.id.relative_edu, 15);
        sViewsWithIds.put(R.id.lab_edu, 16);
        sViewsWithIds.put(R.id.relative_occu, 17);
        sViewsWithIds.put(R.id.lab_occu, 18);
        sViewsWithIds.put(R.id.relative_marital, 19);
        sViewsWithIds.put(R.id.lab_marital, 20);
        sViewsWithIds.put(R.id.relative_next, 21);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPatientSignupFinalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root slot plus 21 ids, one more than the highest index, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private ActivityPatientSignupFinalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to match the parent's parameters. imgAdd takes bindings[3]
        // and imgPatientPhoto takes bindings[2], because img_patient_photo is put before img_add
        // above.
        super(bindingComponent, root, 0
                , (Toolbar) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[16]
                , (TextView) bindings[20]
                , (TextView) bindings[18]
                , (TextView) bindings[4]
                , (TextView) bindings[14]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[19]
                , (RelativeLayout) bindings[21]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[5]
                , (EditText) bindings[8]
                , (EditText) bindings[7]
        );
        // mapBindings fills slot 0 from the root view itself; the cast assumes the layout's top
        // element is a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag, which mapBindings has already used to put the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later binding lookup on that view returns this
        // instance.
        setRootTag(root);
        // Runs after field initializers, so it narrows the all-ones start value to 0x1 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this layout uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // After construction mDirtyFlags is 0x1, so this returns true until the scheduled
            // executeBindings sets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true whatever the variable id is, and keeps nothing, because the layout declares
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field was registered, so nothing here ever schedules
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Takes the same lock as invalidateAll so the flag is not lost if it is set from
            // another thread; no view is touched.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
