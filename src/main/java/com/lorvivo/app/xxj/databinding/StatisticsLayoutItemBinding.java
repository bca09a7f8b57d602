/*
 * Binds one statistics row. The constructor maps 5 slots and keeps the image, description and
 * value texts and a NumberProgressBar under a RelativeLayout root, then invalidates. No values are
 * bound into these views; executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.galtavel.style.NumberProgressBar;

public class StatisticsLayoutItemBinding extends ViewDataBinding {

    public final NumberProgressBar animateProgressBar;
    public final ImageView image;
    private final RelativeLayout rootLayout;
    public final TextView textValue;
    public final TextView descText;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 by id; for example R.id.animate_progress_bar is slot 4, cast to
        // NumberProgressBar.
        sViewsWithIds.put(R.id.img, 1);
        sViewsWithIds.put(R.id.txt_desc, 2);
        sViewsWithIds.put(R.id.text_value, 3);
        sViewsWithIds.put(R.id.animate_progress_bar, 4);
    }

    public StatisticsLayoutItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 covers the root at slot 0 and the four mapped ids.
        Object[] views = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.animateProgressBar = (NumberProgressBar) views[4];
        this.image = (ImageView) views[1];
        this.rootLayout = (RelativeLayout) views[0];
        // Clears the root's layout marker tag; setRootTag then stores this binding on it.
        this.rootLayout.setTag(null);
        this.textValue = (TextView) views[3];
        this.descText = (TextView) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1; a non-zero value means a rebind is due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static StatisticsLayoutItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view came from this layout, judged by its tag; a null tag also throws.
        if (!"layout/statistics_layout_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StatisticsLayoutItemBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings first runs.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False, so no change notification schedules a rebind.
        return false;
    }
}
