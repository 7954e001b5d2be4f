/*
 * Builds a FragmentMedicalRecordsBinding from an inflated view tree. The static table puts eight
 * view IDs in slots 1 to 8, mapBindings fills a nine-slot array, and the private constructor casts
 * each slot and passes it to the parent. The SwipeRefreshLayout root sits in slot 0 and serves as
 * medicalRecordsFragSwipeRefreshLayout. Since nothing is bound, a rebind only clears mDirtyFlags.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvelin.patient.R;

public class FragmentMedicalRecordsBindingImpl extends FragmentMedicalRecordsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.medical_records_frag_main_linear_layout, 1);
        sViewsWithIds.put(R.id.medical_records_frag_search_view, 2);
        sViewsWithIds.put(R.id.medical_records_frag_filter_iv, 3);
        sViewsWithIds.put(R.id.medical_records_frag_no_record_tv, 4);
        sViewsWithIds.put(R.id.medical_records_frag_recycler_view, 5);
        sViewsWithIds.put(R.id.medical_records_frag_no_profile_relative_layout, 6);
        sViewsWithIds.put(R.id.medical_records_frag_no_profile_tv, 7);
        sViewsWithIds.put(R.id.medical_records_frag_add_profile_btn, 8);
    }

    public FragmentMedicalRecordsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: eight IDs plus the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMedicalRecordsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order differs from slot order: medicalRecordsFragAddProfileBtn is first and maps
        // to slot 8, while the root from slot 0 is last.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.SearchView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        // This field is the root view, so its layout tag is cleared before setRootTag stores the
        // binding there.
        this.medicalRecordsFragSwipeRefreshLayout.setTag(null);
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
        // Reads under the same lock that invalidateAll and executeBindings use, so a flag set or
        // cleared on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
