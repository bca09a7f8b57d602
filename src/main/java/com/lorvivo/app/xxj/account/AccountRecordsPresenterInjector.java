/*
 * Sets the records presenter on an AccountRecordsFragment; loadRecords calls that presenter.
 */
package com.lorvivo.app.xxj.account;

import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;

public final class AccountRecordsPresenterInjector {

  public static void injectPresenter(AccountRecordsFragment instance,
      AccountRecordsPresenter presenter) {
    instance.presenter = presenter;
  }
}
