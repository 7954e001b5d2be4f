/*
 * Connects the my-doctor tab layout to the parent's two fields. mapBindings walks the root into a
 * three-slot array, and the private constructor passes slots 1 and 2 up and keeps slot 0 as the
 * root. No variables exist, so invalidateAll and executeBindings only set and clear bit 0 of the
 * dirty flag.
 */
package com.zalvelin.patient.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalvelin.patient.R;

/**
 * Binds fragment_my_doctor_tab, which has no variables, so executing bindings only clears the
 * dirty flag.
 */
public class FragmentMyDoctorTabBindingImpl extends FragmentMyDoctorTabBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout; the two views with ids take slots 1 and 2.
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentMyDoctorTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array length, one more than the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentMyDoctorTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order, tabs then viewPager, matches slot order 1 then 2, so no
        // reordering is needed here.
        super(bindingComponent, root, 0
                , (TabLayout) bindings[1]
                , (ViewPager) bindings[2]
        );
        // Slot 0 is filled from the root view; the cast requires the layout's top element to be a
        // LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root tag that mapBindings has already read to put the root in slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a binding lookup on that view returns this instance.
        setRootTag(root);
        // Replaces the all-ones value from the field initializer with 0x1 and schedules the first
        // executeBindings.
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
            // Right after construction the flag is 0x1, so this is true until executeBindings
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything, since the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false: no observable field is registered, so nothing here requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Uses the same lock as invalidateAll so a flag set from another thread is not lost;
            // there are no views to update.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
