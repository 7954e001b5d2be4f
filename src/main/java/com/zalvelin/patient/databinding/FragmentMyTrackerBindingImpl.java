/*
 * Binds a layout whose root is a SwipeRefreshLayout holding seven views with ids, and which has no
 * variables or binding expressions. The public constructor has mapBindings find the views, using
 * sViewsWithIds to place each one at its index, and the private constructor hands that array to
 * FragmentMyTrackerBinding. The only state is mDirtyFlags, guarded by synchronized(this):
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvelin.patient.R;

public class FragmentMyTrackerBindingImpl extends FragmentMyTrackerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indexes 1 to 7 are views with ids. Index 0 is the root, so the array size below is 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.own_records_main_linear_layout, 1);
        sViewsWithIds.put(R.id.own_records_no_result_tv, 2);
        sViewsWithIds.put(R.id.own_records_recycler_view, 3);
        sViewsWithIds.put(R.id.own_records_no_profile_relative_layout, 4);
        sViewsWithIds.put(R.id.own_records_no_profile_tv, 5);
        sViewsWithIds.put(R.id.own_records_add_profile_btn, 6);
        sViewsWithIds.put(R.id.own_records_floating_action_button, 7);
    }

    public FragmentMyTrackerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size is 8: seven views with ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMyTrackerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in bindings[0] serves as ownRecordsSwipeRefresh, so there is no separate root
        // field.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.ownRecordsSwipeRefresh.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag in use. It stands for the whole layout, since there are
                // no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored or
        // rebound.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so the switch has no cases and a field change never asks
        // for a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The layout has no expressions, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
