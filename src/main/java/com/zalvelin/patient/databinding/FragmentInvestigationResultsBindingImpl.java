/*
 * Fills the investigation results binding from an inflated view tree. The static table assigns
 * fourteen view IDs to slots 1 to 14. The public constructor asks mapBindings for a fifteen-slot
 * array, and the private one casts each slot to its widget type and passes it to the parent in the
 * parent's parameter order. The layout root, a SwipeRefreshLayout, sits in slot 0 and doubles as
 * investigationSwipeRefresh, so there is no separate root field. With no variables or observable
 * fields, rebinding only resets mDirtyFlags.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvelin.patient.R;

public class FragmentInvestigationResultsBindingImpl extends FragmentInvestigationResultsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.investigation_main_linear_layout, 1);
        sViewsWithIds.put(R.id.investigation_frame_filter, 2);
        sViewsWithIds.put(R.id.investigation_filter_iv, 3);
        sViewsWithIds.put(R.id.investigation_calender_iv, 4);
        sViewsWithIds.put(R.id.investigation_location_iv, 5);
        sViewsWithIds.put(R.id.investigation_name_iv, 6);
        sViewsWithIds.put(R.id.investigation_search_tv, 7);
        sViewsWithIds.put(R.id.investigation_search_view, 8);
        sViewsWithIds.put(R.id.investigation_no_result_tv, 9);
        sViewsWithIds.put(R.id.investigation_recycler_view, 10);
        sViewsWithIds.put(R.id.investigation_no_profile_relative_layout, 11);
        sViewsWithIds.put(R.id.investigation_no_profile_tv, 12);
        sViewsWithIds.put(R.id.investigation_add_profile_btn, 13);
        sViewsWithIds.put(R.id.floating_action_button, 14);
    }

    public FragmentInvestigationResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen is the fourteen table entries plus slot 0; anything smaller would leave
        // bindings[14] out of range below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentInvestigationResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the parent's parameters: floatingActionButton comes first,
        // but its ID maps to 14, so bindings[14] leads, and the SwipeRefreshLayout root from slot
        // 0 comes last.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.SearchView) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // investigationSwipeRefresh is the root here, so this clears the root's layout tag before
        // setRootTag stores the binding on it.
        this.investigationSwipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables exist; the value is dropped and true is returned for any id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
