/*
 * Declares the dagger.android subcomponent and builder types used to inject an
 * AccountRecordsFragment through its activity's fragment dispatcher.
 */
package com.lorvivo.app.xxj.di;

import com.lorvivo.app.xxj.account.AccountRecordsFragment;

import dagger.android.AndroidInjector;

public abstract class AccountRecordsFragmentSubcomponents {
  public interface AccountRecordsFragmentSubcomponent
          extends AndroidInjector<AccountRecordsFragment> {
    abstract class Builder extends AndroidInjector.Builder<AccountRecordsFragment> {}
  }
}
