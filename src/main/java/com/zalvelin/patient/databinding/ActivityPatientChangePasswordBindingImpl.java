/*
 * Concrete binding for activity_patient_change_password. mapBindings scans the root view into an
 * array whose slots come from sViewsWithIds, and the private constructor passes those views, cast
 * to their field types, to the parent. The dirty flag marks a pending rebind, but executeBindings
 * only clears it because the layout binds no data.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

/**
 * Binds activity_patient_change_password, which has no variables or observed fields, so executing bindings only
 * clears the dirty flag.
 */
public class ActivityPatientChangePasswordBindingImpl extends ActivityPatientChangePasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root LinearLayout, and the five ids take slots 1 to 5. The 6 passed to
        // mapBindings is that root plus five views and must grow with any new id.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txt_current_password, 2);
        sViewsWithIds.put(R.id.txt_new_password, 3);
        sViewsWithIds.put(R.id.txt_confirmpassword, 4);
        sViewsWithIds.put(R.id.lab_submit, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityPatientChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityPatientChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to parameters by id rather than by index. For example, slot 5 (lab_submit)
        // becomes labSubmit, slot 4 (txt_confirmpassword) becomes txtConfirmpassword, and slot 2
        // becomes txtCurrentPassword. Swapping two edit-text slots would still compile.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (Toolbar) bindings[1]
                , (AppCompatEditText) bindings[4]
                , (AppCompatEditText) bindings[2]
                , (AppCompatEditText) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // After the root's plain tag is cleared, setRootTag links this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit, and requestRebind schedules executeBindings.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags ends the batch, and hasPendingBindings then returns false until
            // invalidateAll is called.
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
