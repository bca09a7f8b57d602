/*
 * Binds the account editing layout. The constructor maps 4 slots, keeps the type grid and the
 * title and budget edit fields, then invalidates. With no includes, variables or observed fields,
 * pending state is just mDirtyFlags, which executeBindings resets to zero.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;

import com.lorvivo.app.xxj.R;

public class ActivityEditAccountBinding extends ViewDataBinding {

    public final GridView accountTypeGrid;
    private final LinearLayoutCompat rootLayout;
    public final TextInputEditText titleEdit;
    public final TextInputEditText vmBudgetEdit;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers 1 to 3 match the array indexes read below; for example R.id.vm_budget goes
        // to slot 2 and is stored as vmBudgetEdit.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.vm_budget, 2);
        sViewsWithIds.put(R.id.account_type_grid, 3);
    }

    public ActivityEditAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 covers slot 0 for the root plus slots 1 to 3.
        Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.accountTypeGrid = (GridView) views[3];
        this.rootLayout = (LinearLayoutCompat) views[0];
        // Only the root's layout marker tag is cleared; setRootTag then stores this binding on the
        // root.
        this.rootLayout.setTag(null);
        this.titleEdit = (TextInputEditText) views[1];
        this.vmBudgetEdit = (TextInputEditText) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the initial -1; any non-zero value means a rebind is due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static ActivityEditAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the view was not inflated from this layout, including when its tag is null.
        if (!"layout/activity_edit_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditAccountBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings first runs.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, since no variable is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False, so no change notification triggers a rebind.
        return false;
    }
}
