// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Binds getLayoutId() as the content view after super.onCreate, then calls setupViews(binding),
 * initViews() and afterBinding() in that order.
 */
public abstract class AppBaseCompatActivity<B extends ViewDataBinding> extends AppCompatActivity {

    private B binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        setupViews(binding);
        initViews();
        afterBinding();
    }

    public B getBinding() {
        return binding;
    }

    public abstract int getLayoutId();

    public abstract void setupViews(B binding);

    public abstract void initViews();

    public void afterBinding() {
    }
}
