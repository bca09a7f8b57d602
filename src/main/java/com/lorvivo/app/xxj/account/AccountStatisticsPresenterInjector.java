/*
 * Sets the statistics presenter on AccountActivity; this must happen before afterBinding queries
 * it.
 */
package com.lorvivo.app.xxj.account;

import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;

public final class AccountStatisticsPresenterInjector {

  public static void injectStatisticsPresenter(AccountActivity instance, AccountStatisticsPresenter statisticsPresenter) {
    instance.statisticsPresenter = statisticsPresenter;
  }
}
