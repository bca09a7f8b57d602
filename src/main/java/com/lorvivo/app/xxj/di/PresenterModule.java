/*
 * Builds the two account presenters, each around a given StatisticsRepository and the lifecycle
 * owner most recently set on the module.
 */
package com.lorvivo.app.xxj.di;

import android.arch.lifecycle.LifecycleOwner;

import com.galtavel.api.StatisticsRepository;
import com.lorvivo.app.xxj.account.presenter.AccountRecordsPresenter;
import com.lorvivo.app.xxj.account.presenter.AccountStatisticsPresenter;

public class PresenterModule {
    /**
     * Null until setLifecycle runs; presenters made earlier get null, and a later call only
     * affects presenters made after it.
     */
    private LifecycleOwner lifecycle;

    void setLifecycle(LifecycleOwner lifecycle) {
        this.lifecycle = lifecycle;
    }

    AccountStatisticsPresenter provideStatisticsPresenter(StatisticsRepository api) {
        return new AccountStatisticsPresenter(api, lifecycle);
    }

    AccountRecordsPresenter provideRecordsPresenter(StatisticsRepository api) {
        return new AccountRecordsPresenter(api, lifecycle);
    }
}
