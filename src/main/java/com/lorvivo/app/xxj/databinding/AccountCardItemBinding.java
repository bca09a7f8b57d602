/*
 * Binds the account card layout. The constructor maps the view tree into 11 slots, keeps typed
 * references to the card's views and to a nested FragmentAccountRecordsBinding, then marks
 * everything dirty. The data binding runtime later calls hasPendingBindings and executeBindings,
 * and both consult the nested binding as well as this one's mDirtyFlags. No variables or observed
 * fields are handled, so a rebind only clears flags and runs the nested binding.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.widget.NoTouchRecyclerView;

public class AccountCardItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FragmentAccountRecordsBinding recordsInclude;
    public final NoTouchRecyclerView accountStatisticsList;
    public final CardView card;
    public final ImageView deleteButton;
    public final View line;
    public final View line2;
    private final ConstraintLayout rootLayout;
    public final TextView shouruText;
    public final TextView titleText;
    public final TextView yueText;
    public final TextView zhichuText;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside slot 1, the ConstraintLayout, and its binding lands in slot 2,
        // which the constructor casts to FragmentAccountRecordsBinding.
        sIncludes.setIncludes(1, new String[]{"fragment_account_records"}, new int[]{2}, new int[]{R.layout.fragment_account_records});
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the mapped array; for example R.id.title goes
        // to slot 3, which becomes titleText. The 11 slots are 0 for the card, 1 for the layout, 2
        // for the include and 3 to 10 from these ids.
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.yue, 4);
        sViewsWithIds.put(R.id.shouru, 5);
        sViewsWithIds.put(R.id.zhichu, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.account_statistics_list, 8);
        sViewsWithIds.put(R.id.delete, 9);
        sViewsWithIds.put(R.id.line2, 10);
    }

    public AccountCardItemBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one local field slot, but onFieldChange returns false, so no
        // field change causes a rebind.
        super(bindingComponent, root, 1);
        Object[] views = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.recordsInclude = (FragmentAccountRecordsBinding) views[2];
        // Links the include to this binding so that its rebind requests are routed through this
        // one.
        setContainedBinding(this.recordsInclude);
        this.accountStatisticsList = (NoTouchRecyclerView) views[8];
        this.card = (CardView) views[0];
        // The card is slot 0, the root; its layout marker tag is cleared here, and setRootTag
        // below stores this binding on it in its place.
        this.card.setTag(null);
        this.deleteButton = (ImageView) views[9];
        this.line = (View) views[7];
        this.line2 = (View) views[10];
        this.rootLayout = (ConstraintLayout) views[1];
        this.rootLayout.setTag(null);
        this.shouruText = (TextView) views[5];
        this.titleText = (TextView) views[3];
        this.yueText = (TextView) views[4];
        this.zhichuText = (TextView) views[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets one flag value rather than OR-ing bits; any non-zero value counts as pending,
            // including the initial -1.
            this.mDirtyFlags = 2L;
        }
        // The include is invalidated as well, so a full rebind refreshes both bindings.
        this.recordsInclude.invalidateAll();
        requestRebind();
    }

    public static AccountCardItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, or one with a
        // null tag, throws.
        if (!"layout/account_card_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AccountCardItemBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include keeps this binding pending even after its own flags are
        // cleared.
        if (this.recordsInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The include's bindings run as part of this binding's pass.
        executeBindingsOn(this.recordsInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
