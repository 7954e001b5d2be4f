/*
 * Implements the fb link binding for a layout with no variables or binding expressions. The public
 * constructor collects the root and eight views with ids into an array. The private constructor
 * passes those views to the base class in its field order. The dirty flag only records that a
 * rebind was requested, and executeBindings clears it without touching any view.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.zalvelin.patient.R;

public class ActivityFbLinkBindingImpl extends ActivityFbLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot in the array that mapBindings fills. Slot 0 is kept for the
        // root view, so the ids take slots 1 to 8 and the array size passed below is 9.
        sViewsWithIds.put(R.id.fb_loginButton, 1);
        sViewsWithIds.put(R.id.linear_title, 2);
        sViewsWithIds.put(R.id.lab_doctor_name, 3);
        sViewsWithIds.put(R.id.linear_fb, 4);
        sViewsWithIds.put(R.id.linear_fbLink, 5);
        sViewsWithIds.put(R.id.lab_fbLogin, 6);
        sViewsWithIds.put(R.id.linear_login, 7);
        sViewsWithIds.put(R.id.lab_skip, 8);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityFbLinkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityFbLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the order of the base constructor's parameters, not in slot order. For
        // example, labDoctorName takes slot 3 because lab_doctor_name was put at 3.
        super(bindingComponent, root, 0
                , (LoginButton) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[2]
        );
        // Slot 0 is the root relative layout itself, filled by mapBindings without an entry in the
        // id table.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty flag's initializer has already run once the base constructor returned. This
        // call therefore sets the flag to 1 and leaves a rebind pending.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flag is the whole batch.
            // hasPendingBindings returns false until invalidateAll runs again.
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
