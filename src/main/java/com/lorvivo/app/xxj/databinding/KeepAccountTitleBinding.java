/*
 * Binds the record type title bar. The constructor maps 2 slots, the root FrameLayout and the
 * SegmentedView, then invalidates. With no variables or observed fields, the binding only sets and
 * clears mDirtyFlags.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvivo.app.xxj.R;
import com.galtavel.style.SegmentedView;

public class KeepAccountTitleBinding extends ViewDataBinding {

    public final SegmentedView recordType;
    private final FrameLayout rootLayout;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The only mapped id; R.id.record_type lands in slot 1, which is cast to SegmentedView.
        sViewsWithIds.put(R.id.record_type, 1);
    }

    public KeepAccountTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 covers the root at slot 0 and slot 1.
        Object[] views = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) views[0];
        // The root's layout marker tag is cleared; setRootTag then attaches this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.recordType = (SegmentedView) views[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static KeepAccountTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Views from other layouts, or with no tag, are rejected with an exception.
        if (!"layout/keep_account_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KeepAccountTitleBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings resets the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag is all the rebind does.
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
        return false;
    }
}
