/*
 * Concrete binding for item_diagnosis that has no variables and no expressions. The static table
 * gives four view ids their slots 1 to 4 in a bindings array, and slot 0 holds the root card. The
 * constructor runs mapBindings over 5 slots, hands the views to the parent, then marks everything
 * dirty and requests a rebind. Because nothing is bound, executeBindings only clears the dirty
 * flag, and setVariable reports success for any id.
 */
package com.zalvelin.patient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvelin.patient.R;

public class ItemDiagnosisBindingImpl extends ItemDiagnosisBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The numbers are slots in the array given to the private constructor: title 1, code 2,
        // note 3, date 4. Keep them in step with the indexes read there.
        sViewsWithIds.put(R.id.item_diagnosis_title_tv, 1);
        sViewsWithIds.put(R.id.item_diagnosis_code_tv, 2);
        sViewsWithIds.put(R.id.item_diagnosis_note_tv, 3);
        sViewsWithIds.put(R.id.item_diagnosis_date_tv, 4);
    }

    public ItemDiagnosisBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemDiagnosisBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange can return
        // false. The array order differs from the parameter order (code is 2, date 4, note 3,
        // title 1).
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.itemDiagnosisCardView.setTag(null);
        // setRootTag stores this binding on the root view after its layout tag is cleared, so a
        // later bind() of the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag in use, and setting it makes hasPendingBindings true
                // until executeBindings clears it.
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
        // variableSet never changes, so every id counts as accepted although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind step, so after this hasPendingBindings returns
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
