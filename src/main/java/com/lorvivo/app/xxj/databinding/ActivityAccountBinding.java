/*
 * Binds the account screen layout. The constructor maps the view tree into 8 slots and keeps typed
 * references to the buttons, date text, card pager and a nested AllStatisticsLayoutBinding, then
 * invalidates. Dirty state is this binding's mDirtyFlags plus the nested binding's own state.
 * hasPendingBindings checks both, and executeBindings clears this one's flags before running the
 * nested one.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.widget.pagercard.ViewPagerCardEx;

public class ActivityAccountBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView button;
    public final AllStatisticsLayoutBinding allStatisticsLayout;
    public final ImageView addAccountButton;
    public final TextView addRecordsText;
    public final TextView dateView;
    public final ViewPagerCardEx viewPager;
    private final LinearLayout rootLayout;
    public final ImageView settingButton;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 0 places the include directly inside the root layout, and its binding takes slot
        // 1.
        sIncludes.setIncludes(0, new String[]{"all_statistics_layout"}, new int[]{1}, new int[]{R.layout.all_statistics_layout});
        sViewsWithIds = new SparseIntArray();
        // Slots 2 through 7 come from these ids; for example R.id.setting maps to slot 3, which is
        // cast to ImageView and stored as settingButton.
        sViewsWithIds.put(R.id.date_view, 2);
        sViewsWithIds.put(R.id.setting, 3);
        sViewsWithIds.put(R.id.tx_add_account, 4);
        sViewsWithIds.put(R.id.view_pager_card, 5);
        sViewsWithIds.put(R.id.button, 6);
        sViewsWithIds.put(R.id.tx_add_records, 7);
    }

    public ActivityAccountBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one local field slot; onFieldChange always returns false, so it never triggers
        // a rebind.
        super(bindingComponent, root, 1);
        Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.button = (TextView) views[6];
        this.dateView = (TextView) views[2];
        // Slot 0 is the root LinearLayout; its layout marker tag is cleared, and setRootTag then
        // puts this binding on it.
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.settingButton = (ImageView) views[3];
        this.allStatisticsLayout = (AllStatisticsLayoutBinding) views[1];
        // Routes the include's rebind requests through this binding.
        setContainedBinding(this.allStatisticsLayout);
        this.addAccountButton = (ImageView) views[4];
        this.addRecordsText = (TextView) views[7];
        this.viewPager = (ViewPagerCardEx) views[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; the -1 set at construction does too, before
            // this first runs.
            this.mDirtyFlags = 2L;
        }
        // Invalidating the include too means a full rebind also redoes the statistics section.
        this.allStatisticsLayout.invalidateAll();
        requestRebind();
    }

    public static ActivityAccountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not inflated from this layout, because its tag will differ.
        if (!"layout/activity_account_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAccountBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The include's own pending state keeps this binding pending even once its own flags are
        // zero.
        if (this.allStatisticsLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The nested statistics binding is executed within this pass rather than on its own.
        executeBindingsOn(this.allStatisticsLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
