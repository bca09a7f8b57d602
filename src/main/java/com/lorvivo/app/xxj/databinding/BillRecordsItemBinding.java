/*
 * Binds one bill record item row. The constructor maps 5 slots and keeps the title, date and money
 * texts plus the delete button, then invalidates. No values are bound into these views, so the
 * dirty flag set by invalidateAll is simply cleared by executeBindings.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;

public class BillRecordsItemBinding extends ViewDataBinding {

    public final ImageView deleteButton;
    private final ConstraintLayout rootLayout;
    public final TextView dateText;
    public final TextView moneyText;
    public final TextView titleText;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 by id; for example R.id.txv_money maps to slot 3 and becomes moneyText.
        sViewsWithIds.put(R.id.txv_title, 1);
        sViewsWithIds.put(R.id.txv_date, 2);
        sViewsWithIds.put(R.id.txv_money, 3);
        sViewsWithIds.put(R.id.delete, 4);
    }

    public BillRecordsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 covers the root at slot 0 and the four mapped ids.
        Object[] views = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.deleteButton = (ImageView) views[4];
        this.rootLayout = (ConstraintLayout) views[0];
        // The root ConstraintLayout loses its layout marker tag; setRootTag then stores this
        // binding on it.
        this.rootLayout.setTag(null);
        this.dateText = (TextView) views[2];
        this.moneyText = (TextView) views[3];
        this.titleText = (TextView) views[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Non-zero marks a rebind as due, replacing the initial -1.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static BillRecordsItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout passes; other views, or a null tag, throw.
        if (!"layout/bill_records_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BillRecordsItemBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the entire rebind.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so nothing observed triggers a rebind.
        return false;
    }
}
