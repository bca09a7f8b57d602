/*
 * Binds a layout whose root is itself the RecyclerView, so the mapped array has just one slot.
 * AccountCardItemBinding includes it and invalidates, checks and executes it together with its own
 * state.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentAccountRecordsBinding extends ViewDataBinding {

    public final RecyclerView recordsList;

    private long mDirtyFlags = -1L;

    public FragmentAccountRecordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // sIncludes and sViewsWithIds are both null, and being static they are set before any
        // instance exists, so only the root is mapped, into slot 0.
        Object[] views = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.recordsList = (RecyclerView) views[0];
        // Clears the layout marker tag on the root; setRootTag then stores this binding on it.
        this.recordsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Also called when the containing card binding invalidates all.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public static FragmentAccountRecordsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag; a null tag fails too.
        if (!"layout/fragment_account_records_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAccountRecordsBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The containing binding reads this result as part of its own pending check.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Run by the containing binding through executeBindingsOn when included.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Null because the layout includes nothing.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no child view is mapped by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
