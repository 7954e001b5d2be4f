/*
 * Implements the forget-password binding for a layout with no variables or binding expressions.
 * mapBindings fills a thirteen-slot array: slot 0 holds the root constraint layout, and slots 1 to
 * 12 hold the views listed in the static block. The private constructor passes them to the base
 * class. A single dirty flag then records whether a rebind is pending, and executeBindings clears
 * it without changing any view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.zalvelin.patient.R;

public class ActivityForgetPasswordPhoneBindingImpl extends ActivityForgetPasswordPhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indices read in the private constructor. The largest,
        // 12, is why the array size passed to mapBindings is 13.
        sViewsWithIds.put(R.id.forget_password_title_linear_layout, 1);
        sViewsWithIds.put(R.id.linearLayout, 2);
        sViewsWithIds.put(R.id.txt_code, 3);
        sViewsWithIds.put(R.id.txt_password, 4);
        sViewsWithIds.put(R.id.txt_confirmpassword, 5);
        sViewsWithIds.put(R.id.lab_next, 6);
        sViewsWithIds.put(R.id.forget_password_resend_linear_layout, 7);
        sViewsWithIds.put(R.id.forget_password_resend_tv, 8);
        sViewsWithIds.put(R.id.forget_password_resend_btn, 9);
        sViewsWithIds.put(R.id.forget_password_back_relative_layout, 10);
        sViewsWithIds.put(R.id.guideline, 11);
        sViewsWithIds.put(R.id.guideline1, 12);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityForgetPasswordPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityForgetPasswordPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base class's field order. For example, txtConfirmpassword takes
        // slot 5 and txtPassword slot 4, matching txt_confirmpassword and txt_password in the
        // table above.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[10]
                , (MaterialButton) bindings[9]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[1]
                , (Guideline) bindings[11]
                , (Guideline) bindings[12]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[2]
                , (AppCompatEditText) bindings[3]
                , (AppCompatEditText) bindings[5]
                , (AppCompatEditText) bindings[4]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the dirty flag's initializer, so it leaves the flag at 1 and queues a rebind
        // through requestRebind.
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
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flag is the whole batch.
            // hasPendingBindings then returns false until invalidateAll runs again.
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
