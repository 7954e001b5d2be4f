/*
 * Turns an inflated filter layout into a FragmentFilterBinding. The static table gives each of
 * five view IDs an array slot, and the public constructor has mapBindings fill a six-slot array
 * from the view tree. The private constructor passes slots 1 to 5 to the parent and keeps slot 0,
 * the root LinearLayout, for itself. The layout declares no variables or observable fields, so a
 * rebind only clears the dirty flag.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvelin.patient.R;

public class FragmentFilterBindingImpl extends FragmentFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots begin at 1 because slot 0 holds the root; five entries plus the root give the
        // length 6 passed to mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filter_fragment_published_records_linear_layout, 1);
        sViewsWithIds.put(R.id.filter_fragment_deleted_records_linear_layout, 2);
        sViewsWithIds.put(R.id.filter_fragment_date_linear_layout, 3);
        sViewsWithIds.put(R.id.filter_fragment_name_linear_layout, 4);
        sViewsWithIds.put(R.id.filter_fragment_location_layout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLinearLayout;

    public FragmentFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order, so the date
        // layout at slot 3 comes first; a widget of another type in a slot makes its cast throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.rootLinearLayout = (android.widget.LinearLayout) bindings[0];
        // Drops the tag the root carried from the layout, so setRootTag can record this binding on
        // the root view for later lookup.
        this.rootLinearLayout.setTag(null);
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
            // Nothing is bound to the views, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
