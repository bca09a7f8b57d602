/*
 * Declares the two callback contracts the account presenters report to: StatisticsCallback takes
 * income and expense summaries, the empty state, whether any accounts exist and chart data, and
 * also lends Resources; RecordsCallback takes loaded records.
 */
package com.lorvivo.app.xxj.account.presenter;

import android.content.res.Resources;

import com.galtavel.api.model.AccountStatistics;
import com.galtavel.api.model.Record;

import java.math.BigDecimal;
import java.util.List;

public interface AccountPresenterCallbacks
{
    interface StatisticsCallback
    {
        void showIncome(String content, double value);

        void showExpense(String content, double value);

        void showEmpty();

        void setHasBills(boolean hasBills);

        Resources getResources();

        void showChart(List<AccountStatistics> list, BigDecimal total);
    }

    interface RecordsCallback
    {
        void onRecordsLoaded(List<Record> records);
    }
}
