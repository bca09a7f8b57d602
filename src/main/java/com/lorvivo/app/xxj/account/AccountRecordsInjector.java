/*
 * Assigns the dispatching fragment injector to an AccountRecordsActivity, which returns it from
 * supportFragmentInjector.
 */
package com.lorvivo.app.xxj.account;

import android.support.v4.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AccountRecordsInjector {

  public static void injectFragmentInjector(AccountRecordsActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
