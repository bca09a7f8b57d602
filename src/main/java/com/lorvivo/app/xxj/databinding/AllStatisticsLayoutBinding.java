/*
 * Binds the statistics summary layout: two cards, each holding a MoneyTextView amount and a
 * TextView summary. The constructor maps 7 slots, keeps typed references, then invalidates.
 * ActivityAccountBinding includes this binding, and its invalidate, pending and execute calls
 * reach into this one.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.galtavel.style.MoneyTextView;

public class AllStatisticsLayoutBinding extends ViewDataBinding {

    public final CardView card1;
    public final CardView card2;
    private final ConstraintLayout rootLayout;
    public final MoneyTextView incomeAmount;
    public final MoneyTextView expenseAmount;
    public final TextView incomeSummary;
    public final TextView expenseSummary;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 come from the first card's ids and 4 to 6 from the second card's.
        sViewsWithIds.put(R.id.card1, 1);
        sViewsWithIds.put(R.id.total_pay_money, 2);
        sViewsWithIds.put(R.id.tx_total_pay_money, 3);
        sViewsWithIds.put(R.id.card2, 4);
        sViewsWithIds.put(R.id.total_income_money, 5);
        sViewsWithIds.put(R.id.tx_total_income_money, 6);
    }

    public AllStatisticsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 7 covers the root at slot 0 plus six mapped ids.
        Object[] views = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.card1 = (CardView) views[1];
        this.card2 = (CardView) views[4];
        this.rootLayout = (ConstraintLayout) views[0];
        // Clears the layout marker tag on the root; setRootTag then attaches this binding there.
        this.rootLayout.setTag(null);
        // incomeAmount reads slot 5 (R.id.total_income_money) and expenseAmount reads slot 2
        // (R.id.total_pay_money), so the fields pair with those ids rather than with their
        // declaration order.
        this.incomeAmount = (MoneyTextView) views[5];
        this.expenseAmount = (MoneyTextView) views[2];
        this.incomeSummary = (TextView) views[6];
        this.expenseSummary = (TextView) views[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value means pending; this also runs when the containing binding
            // invalidates all.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static AllStatisticsLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, so a view from another layout is
        // rejected.
        if (!"layout/all_statistics_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllStatisticsLayoutBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The containing binding also reads this result for its own pending check.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Called as part of the containing binding's pass when this layout is included.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so this always returns false.
        return false;
    }
}
