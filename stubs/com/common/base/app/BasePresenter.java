// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.app;

import android.arch.lifecycle.LifecycleOwner;

public abstract class BasePresenter {

    private final LifecycleOwner owner;

    public BasePresenter(LifecycleOwner owner) {
        this.owner = owner;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }
}
