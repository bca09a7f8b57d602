/*
 * Feeds a bill's records to a RecordsCallback by observing the bill DAO's LiveData under the
 * lifecycle owner that BasePresenter holds.
 */
package com.lorvivo.app.xxj.account.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.galtavel.api.StatisticsRepository;
import com.common.base.app.BasePresenter;

public class AccountRecordsPresenter extends BasePresenter
{
    private StatisticsRepository api;

    public AccountRecordsPresenter(StatisticsRepository api, LifecycleOwner lifecycle)
    {
        super(lifecycle);
        this.api = api;
    }

    public void loadRecords(int billId, int type, final AccountPresenterCallbacks.RecordsCallback callback)
    {
        // Only a positive billId with a type of zero or less loads anything; any other pair
        // returns at once and never calls callback.
        if(billId > 0 && type <= 0)
        {
            api.getBillDao().observeRecords(billId)
                    .observe(getOwner(), list ->
                    {
                        if(list != null)
                            callback.onRecordsLoaded(list);
                    });
        }
    }
}
