/*
 * Lists the objects the app-wide component injects directly: the App, one fragment, several
 * adapters, the widget provider and two buttons. It also declares the Builder that AppInjector
 * uses to create the component through AppComponentImpl.
 */
package com.lorvivo.app.xxj.di;

import android.app.Application;

import com.lorvivo.app.xxj.App;
import com.lorvivo.app.xxj.account.AccountRecordsFragment;
import com.lorvivo.app.xxj.account.adapter.AccountAdapter;
import com.lorvivo.app.xxj.account.adapter.BillStatisticsAdapter;
import com.lorvivo.app.xxj.account.adapter.RecordsAdapter;
import com.lorvivo.app.xxj.appwidget.AccountAppWidgetProvider;
import com.lorvivo.app.xxj.component.CmptExportDatqButton;
import com.lorvivo.app.xxj.component.DataSyncButton;

public interface AppComponent
{
    void injectApp(App app);

    void injectAccountRecordsFragment(AccountRecordsFragment accountRecordsFragment);

    void injectAccountAdapter(AccountAdapter accountAdapter);

    void injectBillStatisticsAdapter(BillStatisticsAdapter billStatisticsAdapter);

    void injectRecordsAdapter(RecordsAdapter recordsAdapter);

    /**
     * The widget provider calls this on itself at the start of each onUpdate.
     */
    void injectAccountAppWidgetProvider(AccountAppWidgetProvider accountAppWidgetProvider);

    void injectExportDataButton(CmptExportDatqButton exportDataButton);

    void injectDataSyncButton(DataSyncButton dataSyncButton);

    /**
     * AppInjector calls setApplication and setPresenterModule before build(). The module passed in is
     * the same instance it later updates per activity.
     */
    interface Builder
    {
        Builder setApplication(Application application);

        Builder setPresenterModule(PresenterModule module);

        /**
         * AppInjector calls injectApp on the result right after building it.
         */
        AppComponent build();
    }
}
