/*
 * Wires the login layout's view tree to the parent's typed fields. mapBindings walks the root once
 * and puts each id'd view into the slot that sViewsWithIds gives it, and the private constructor
 * hands those slots to the parent. The layout declares no variables, so the dirty-flag cycle is
 * minimal: invalidateAll sets bit 0 and schedules a rebind, executeBindings clears it without
 * touching any view, and hasPendingBindings is true only between the two.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.zalvelin.patient.R;

/**
 * Binds activity_patient_login, which has no variables or observed fields, so executing bindings only
 * clears the dirty flag.
 */
public class ActivityPatientLoginBindingImpl extends ActivityPatientLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the eight ids take slots 1 through 8 in the order they
        // are put here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fb_loginButton, 1);
        sViewsWithIds.put(R.id.relative_back, 2);
        sViewsWithIds.put(R.id.txt_password, 3);
        sViewsWithIds.put(R.id.linear_login, 4);
        sViewsWithIds.put(R.id.relative_forget_password, 5);
        sViewsWithIds.put(R.id.txt_or, 6);
        sViewsWithIds.put(R.id.linear_fb, 7);
        sViewsWithIds.put(R.id.lab_fbLogin, 8);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPatientLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array length: the root in slot 0 plus eight ids, one more than the highest
        // index, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityPatientLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast by position: bindings[3] is txt_password, declared as AppCompatEditText
        // in the parent, so if the layout changes that view's type, this cast fails at run time.
        super(bindingComponent, root, 0
                , (LoginButton) bindings[1]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[4]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[6]
                , (AppCompatEditText) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the tag on the root that mapBindings has already read to place the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; this narrows it to 0x1
        // and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable id and stores nothing, because the layout declares no
        // variables to hold.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never schedules a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The lock pairs with the one in invalidateAll, which may set the flag from another
            // thread; no view needs updating.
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
