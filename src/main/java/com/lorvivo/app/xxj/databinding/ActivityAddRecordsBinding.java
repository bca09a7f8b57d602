/*
 * Binds the add-records screen, which has no includes, variables or observed fields. The
 * constructor maps the view tree into 8 slots and keeps typed references to the amount field,
 * category layout, date, wallet and account texts and number keyboard, then invalidates.
 * hasPendingBindings reads mDirtyFlags alone, and executeBindings only clears it.
 */
package com.lorvivo.app.xxj.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.component.CmptCategoryLayout;
import com.galtavel.style.keyboard.XNumberKeyboardView;

public class ActivityAddRecordsBinding extends ViewDataBinding {

    public final CmptCategoryLayout billTypeView;
    public final XNumberKeyboardView numKeyboard;
    public final TextView recordDateText;
    public final View lineView;
    private final ConstraintLayout rootLayout;
    public final AppCompatEditText moneyContent;
    public final TextView vwAccountText;
    public final TextView vwWalletText;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    static {
        // With no included layouts, mapBindings receives null here.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 1 through 7; for example R.id.num_keyboard maps to slot 7, which is
        // cast to XNumberKeyboardView.
        sViewsWithIds.put(R.id.money_content, 1);
        sViewsWithIds.put(R.id.line, 2);
        sViewsWithIds.put(R.id.bill_type_view, 3);
        sViewsWithIds.put(R.id.record_date, 4);
        sViewsWithIds.put(R.id.vw_wallet, 5);
        sViewsWithIds.put(R.id.vw_account, 6);
        sViewsWithIds.put(R.id.num_keyboard, 7);
    }

    public ActivityAddRecordsBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, since this binding observes no fields.
        super(bindingComponent, root, 0);
        // The size 8 covers the root at slot 0 plus the seven mapped ids, so it must reach the
        // highest slot, 7.
        Object[] views = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.billTypeView = (CmptCategoryLayout) views[3];
        this.lineView = (View) views[2];
        // The root ConstraintLayout's layout marker tag is cleared; setRootTag then attaches this
        // binding to the root.
        this.rootLayout = (ConstraintLayout) views[0];
        this.rootLayout.setTag(null);
        this.moneyContent = (AppCompatEditText) views[1];
        this.numKeyboard = (XNumberKeyboardView) views[7];
        this.recordDateText = (TextView) views[4];
        this.vwAccountText = (TextView) views[6];
        this.vwWalletText = (TextView) views[5];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A single flag value is enough with nothing else to track; the call from the
            // constructor replaces the initial -1.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public static ActivityAddRecordsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views from other layouts by their tag; a null tag fails the check too.
        if (!"layout/activity_add_records_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddRecordsBinding(bindingComponent, view);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, because no view receives bound values.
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
        return false;
    }
}
