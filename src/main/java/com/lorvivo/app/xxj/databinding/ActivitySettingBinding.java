/*
 * Binds the settings screen. The constructor maps 5 slots and keeps typed references to four
 * custom button views under the root LinearLayout, then invalidates. Nothing is written into the
 * views; the binding only tracks a dirty flag, which executeBindings clears.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.component.CmptAlipayButton;
import com.lorvivo.app.xxj.component.CmptExportDatqButton;
import com.lorvivo.app.xxj.component.CmptJoinQQGroupButton;
import com.lorvivo.app.xxj.component.DataSyncButton;

public class ActivitySettingBinding extends ViewDataBinding {

    public final CmptJoinQQGroupButton addQqButton;
    public final DataSyncButton dataSyncButton;
    public final CmptExportDatqButton exportButton;
    private final LinearLayout rootLayout;
    public final CmptAlipayButton payMeButton;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 by id; slot order differs from field order, for example R.id.datasycn is
        // slot 4 and is stored as dataSyncButton.
        sViewsWithIds.put(R.id.add_qq, 1);
        sViewsWithIds.put(R.id.pay_me, 2);
        sViewsWithIds.put(R.id.export, 3);
        sViewsWithIds.put(R.id.datasycn, 4);
    }

    public ActivitySettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 holds the root at slot 0 and the four mapped ids.
        Object[] views = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or construction fails with a
        // ClassCastException.
        this.addQqButton = (CmptJoinQQGroupButton) views[1];
        this.dataSyncButton = (DataSyncButton) views[4];
        this.exportButton = (CmptExportDatqButton) views[3];
        this.rootLayout = (LinearLayout) views[0];
        // The root's layout marker tag is cleared so setRootTag can store this binding there.
        this.rootLayout.setTag(null);
        this.payMeButton = (CmptAlipayButton) views[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A non-zero flag marks a rebind as due.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static ActivitySettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag must equal the one inflation sets for this layout; any mismatch, or a
        // null tag, throws.
        if (!"layout/activity_settting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending until executeBindings has reset the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag is all a rebind does here.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field changes are never treated as a cause to rebind.
        return false;
    }
}
