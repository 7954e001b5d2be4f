/*
 * Implements the finance binding for a layout with no variables or expressions. mapBindings walks
 * the root view and fills a ten-slot array: slot 0 holds the root linear layout, and slots 1 to 9
 * hold the views whose ids are listed in the static block. The private constructor hands those
 * slots to the base class. The dirty flag tracks only whether a rebind is pending.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvelin.patient.R;

public class ActivityFinanceBindingImpl extends ActivityFinanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.finance_toolbar, 1);
        sViewsWithIds.put(R.id.refresh_finance, 2);
        sViewsWithIds.put(R.id.balanceTv, 3);
        sViewsWithIds.put(R.id.currencyTv, 4);
        sViewsWithIds.put(R.id.blockedBalanceTv, 5);
        sViewsWithIds.put(R.id.blockedBalanceCurrencyTv, 6);
        sViewsWithIds.put(R.id.availableFundsTv, 7);
        sViewsWithIds.put(R.id.availableFundsCurrencyTv, 8);
        sViewsWithIds.put(R.id.containerView, 9);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityFinanceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityFinanceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes its views in field order, so slots are read out of order. For
        // example, availableFundsCurrencyTv, the first argument, comes from slot 8 because
        // availableFundsCurrencyTv was mapped to 8.
        super(bindingComponent, root, 0
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (FrameLayout) bindings[9]
                , (TextView) bindings[4]
                , (View) bindings[1]
                , (SwipeRefreshLayout) bindings[2]
        );
        // Slot 0 is the root view itself, which mapBindings fills without an id entry.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the dirty flag's initializer, so the flag ends at 1 and a rebind is
        // requested.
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
        // Returns true from construction until the first executeBindings call, because
        // invalidateAll leaves the flag at 1 and only executeBindings sets it back to 0.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every id as set and stores nothing; no field here holds a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
