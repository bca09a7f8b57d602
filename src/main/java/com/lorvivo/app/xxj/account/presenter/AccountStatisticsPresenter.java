/*
 * Turns DAO LiveData into summary and chart calls on a StatisticsCallback. checkHasBills and
 * loadStatistics each drop the LiveData they observed last before observing a new one, so only the
 * newest request keeps reporting, and it reports again on every emission. Each bills emission
 * leads to at least one loadChartData call, which reads per-account statistics on the disk IO
 * executor and passes them to showChart with the total that loadStatistics chose.
 */
package com.lorvivo.app.xxj.account.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;

import com.lorvivo.app.xxj.App;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.Account;
import com.galtavel.api.model.AccountStatistics;
import com.galtavel.api.model.StatisticsBill;
import com.common.base.app.BasePresenter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class AccountStatisticsPresenter extends BasePresenter
{
    private StatisticsRepository api;

    /** The LiveData each load observed last; its observer is removed before the next load. */
    private LiveData<List<Account>> accounts;
    /**
     * Plays the same role for loadStatistics as accounts does for checkHasBills.
     */
    private LiveData<List<StatisticsBill>> bills;

    public AccountStatisticsPresenter(StatisticsRepository api, LifecycleOwner lifecycle)
    {
        super(lifecycle);
        this.api = api;
    }

    public void checkHasBills(final AccountPresenterCallbacks.StatisticsCallback callback)
    {
        // Dropping the old observer first stops an earlier query from calling setHasBills after
        // the new one.
        if (accounts != null)
        {
            accounts.removeObservers(getOwner());
        }
        accounts = api.getBillDao().observeAccounts();
        accounts.observe(getOwner(), accountList ->
                {
                    if (accountList != null && accountList.size() > 0)
                    {
                        callback.setHasBills(true);
                    } else
                    {
                        callback.setHasBills(false);
                    }
                });
    }

    /**
     * 统计本月所有账单信息
     */
    public void loadStatistics(final Date start, final Date end, final AccountPresenterCallbacks.StatisticsCallback callback)
    {
        // Without this, observers of an earlier start/end pair would keep reporting figures for
        // the old range into the same callback.
        if (bills != null)
        {
            bills.removeObservers(getOwner());
        }
        bills = api.getBillDao().observeBillsBetween(start, end);
        bills.observe(getOwner(), list ->
                {
                    // 有记录
                    if (list != null && list.size() > 0)
                    {
                        boolean loadedIncome = false;
                        boolean loadedExpense = false;

                        for (StatisticsBill bill : list)
                        {
                            // The constant is the receiver, so a null category causes no error and
                            // falls to the expense branch; every category other than the income
                            // label is treated as expense.
                            if ("收入".equalsIgnoreCase(bill.category))
                            {
                                loadedIncome = true;
                                callback.showIncome("月总收入 " + bill.num + "笔", bill.totalMoney);
                                // new BigDecimal(double) carries the double's exact binary value,
                                // so a totalMoney of 0.1 gives a total slightly above 0.1 rather
                                // than exactly 0.1.
                                loadChartData(start, end, new BigDecimal(bill.totalMoney), callback);
                            }
                            else
                            {
                                loadedExpense = true;
                                callback.showExpense("月总支出 " + bill.num + "笔", bill.totalMoney);
                            }
                        }
                        // If the query returned no row for one side, that side is shown with a
                        // zero count. Both showIncome and showExpense are therefore always called
                        // once the list is non-empty. The chart loads once, with the income total
                        // or, with no income, a zero total.
                        if(!loadedIncome)
                        {
                            callback.showIncome("月总收入 0笔", 0);
                            loadChartData(start, end, BigDecimal.ZERO, callback);
                        }
                        if(!loadedExpense)
                        {
                            callback.showExpense("月总支出 0笔", 0);
                        }
                    } else
                    {
                        // A null or empty result shows the empty state instead of either summary,
                        // but the chart still loads with a zero total.
                        callback.showEmpty();
                        loadChartData(start, end, BigDecimal.ZERO, callback);
                    }
                });
    }

    /**
     * 统计月历史信息
     * @param start 月份开始时间
     * @param end 月份结束时间
     * @param callback 回调
     */
    public void loadChartData(final Date start, final Date end, final BigDecimal total, AccountPresenterCallbacks.StatisticsCallback callback)
    {
        App.sExecutors.getDiskIO().execute(()->
        {
            // The number of rows requested from loadAccountStatistics depends on screen height:
            // 1920 pixels gives 4, while exactly 1280 or less gives 1.
            int limit = 1;
            if (callback.getResources().getDisplayMetrics().heightPixels > 1280) {
                limit = 4;
            }

            List<AccountStatistics> statistics = api.loadAccountStatistics(start, end, limit);
            // This runs on the executor's thread, so showChart is called from there rather than
            // from the LiveData observer's thread.
            callback.showChart(statistics, total);
        });
    }
}
