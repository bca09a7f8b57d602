/*
 * Renders the home-screen widget. On each update it asks the app component to inject it, points
 * the add button at the record editor when any account exists or at AccountActivity otherwise, and
 * fills the income and expense slots with the current month's bill totals. The DAO is queried
 * synchronously inside onUpdate, and the one RemoteViews built there is pushed to every widget id
 * in the update. Every other override only forwards to AppWidgetProvider.
 */
package com.lorvivo.app.xxj.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.R;
import com.lorvivo.app.xxj.account.AccountActivity;
import com.lorvivo.app.xxj.account.AddAndEditRecordsActivity;
import com.lorvivo.app.xxj.utils.NumberFormatUtils;
import com.galtavel.api.StatisticsRepository;
import com.galtavel.api.model.StatisticsBill;
import com.common.base.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class AccountAppWidgetProvider extends AppWidgetProvider
{
    /**
     * Package-private so that AppWidgetInjector, in the same package, can assign it directly.
     */
    StatisticsRepository api;

    /**
     * onUpdate fills api through the app component before it reads it: the host may create the
     * receiver before App.onCreate has built the component.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        App.sInstance.appComponent.injectAccountAppWidgetProvider(this);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.account_app_widget_provider);
        Intent defaultIntent = new Intent(context, AccountActivity.class);

        // This runs on the broadcast's thread and waits for the DAO to return; an empty account
        // list sends the click to AccountActivity.
        boolean hasBooks = api.getBillDao().loadAccounts().size() > 0;
        // The target is fixed when the views are pushed, so it does not follow later account
        // changes until the widget is updated again.
        remoteViews.setOnClickPendingIntent(R.id.add_record, PendingIntent.getActivity(context, 0,
                hasBooks ? new Intent(context, AddAndEditRecordsActivity.class) : defaultIntent, 0));

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March yields 2, and that value goes to DateUtils
        // unchanged.
        int month = c.get(Calendar.MONTH);

        List<StatisticsBill> bills = api.getBillDao().loadBillsBetween(DateUtils.getMonthStart(year, month), DateUtils.getMonthEnd(year, month));

        // 有记录
        if (bills != null && bills.size() > 0)
        {
            boolean loadedIncome = false;
            boolean loadedExpense = false;

            for(StatisticsBill bill: bills)
            {
                // For a row with category 支出 and num 3, this builds 本月支出 3笔.
                String title = "本月" + bill.category + " " + bill.num + "笔";
                String value = "¥" + NumberFormatUtils.formatDouble(bill.totalMoney);

                // Any non-income category, null included, lands in the expense slots; if several
                // such rows come back, the last row's text remains.
                if ("收入".equalsIgnoreCase(bill.category))
                {
                    loadedIncome = true;
                    remoteViews.setTextViewText(R.id.earning_value, value);
                    remoteViews.setTextViewText(R.id.earning_title, title);
                }
                else
                {
                    loadedExpense = true;
                    remoteViews.setTextViewText(R.id.expense_value, value);
                    remoteViews.setTextViewText(R.id.expense_title, title);
                }
            }

            // Each update builds a new RemoteViews, so a side with no row is given explicit zero
            // text instead of whatever the layout itself holds.
            if(!loadedIncome)
            {
                remoteViews.setTextViewText(R.id.earning_value, "¥0.00");
                remoteViews.setTextViewText(R.id.earning_title,"本月收入 0笔");
            }

            if(!loadedExpense)
            {
                remoteViews.setTextViewText(R.id.expense_value, "¥0.00");
                remoteViews.setTextViewText(R.id.expense_title,"本月支出 0笔");
            }
        } else
        {
            // A null or empty result sets zero text on both sides.
            remoteViews.setTextViewText(R.id.earning_value, "¥0.00");
            remoteViews.setTextViewText(R.id.earning_title, "本月收入0笔");
            remoteViews.setTextViewText(R.id.expense_value, "¥0.00");
            remoteViews.setTextViewText(R.id.expense_title, "本月支出0笔");
        }

        // The same RemoteViews instance is applied to each id, so all widgets in this update show
        // identical figures and click targets.
        for (int appWidgetId : appWidgetIds)
        {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Forwarding to AppWidgetProvider keeps its dispatch of update broadcasts to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds)
    {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
