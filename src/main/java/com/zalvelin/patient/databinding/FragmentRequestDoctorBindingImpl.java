/*
 * Binds the request doctor layout. mapBindings fills an 11-slot array: slot 0 is the root
 * CoordinatorLayout, and slots 1 to 10 are the ids listed in sViewsWithIds. The constructor hands
 * slots 1 to 10 to the base class and keeps slot 0 itself. No variables exist, so invalidateAll
 * sets a flag and requests a rebind, and executeBindings only clears that flag without writing to
 * any view.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvelin.patient.R;

public class FragmentRequestDoctorBindingImpl extends FragmentRequestDoctorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slot numbers must agree with the indexes cast in the private constructor. For
        // example, R.id.refresh_mydoctor maps to slot 1, which becomes refreshMydoctor.
        sViewsWithIds.put(R.id.refresh_mydoctor, 1);
        sViewsWithIds.put(R.id.lab_no_request, 2);
        sViewsWithIds.put(R.id.request_frag_no_profile_relative_layout, 3);
        sViewsWithIds.put(R.id.request_frag_no_profile_tv, 4);
        sViewsWithIds.put(R.id.request_frag_add_profile_btn, 5);
        sViewsWithIds.put(R.id.request_frag_nested_scrollview, 6);
        sViewsWithIds.put(R.id.doctor_requests_linear_layout, 7);
        sViewsWithIds.put(R.id.recycler_doctor_requests, 8);
        sViewsWithIds.put(R.id.my_requests_linear_layout, 9);
        sViewsWithIds.put(R.id.recycler_my_requests, 10);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentRequestDoctorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, covering the root in slot 0 plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentRequestDoctorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root comes from slot 0 and is kept here because the base class has no field for it.
        // Its tag is cleared once the lookup has found it.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single flag bit 0x1 and requests a rebind. Because executeBindings writes nothing,
     * this only schedules a pass that clears the flag.
     */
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

    /**
     * The variable is ignored and the method returns true for any id, because this layout declares
     * no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, the pass only resets mDirtyFlags under the lock. After
     * that, hasPendingBindings returns false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
