/*
 * Sets up process-wide state when the application starts: it stores itself and a new AppExecutors
 * in static fields, builds the Dagger component, then initializes the AVOSCloud SDK.
 * activityInjector() hands Dagger the field that AppMembersInjector.setActivityInjector assigns,
 * and returns null until that call has happened. sendAccountWidgetUpdate() broadcasts an update to
 * every placed AccountAppWidgetProvider widget.
 */
package com.lorvivo.app.xxj;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.lorvivo.app.xxj.appwidget.AccountAppWidgetProvider;
import com.lorvivo.app.xxj.di.AppComponent;
import com.lorvivo.app.xxj.di.AppInjector;
import com.lorvivo.app.xxj.utils.AppExecutors;
import com.avos.avoscloud.AVOSCloud;
import com.common.base.AppBaseApplication;
import com.common.base.utils.DebugUtils;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

/**
 * Application object. It publishes itself and the shared executors through static fields, and
 * gives Dagger the activity injector.
 */
public class App extends AppBaseApplication implements HasActivityInjector {

    /**
     * Six labels looked up by position, 0 through 5, as the trailing comments number them.
     */
    public static final String[] CATEGORY_NAMES = {
            "\u65e5\u5e38", // 0
            "\u5b9d\u5b9d", // 1
            "\u65c5\u884c", // 2
            "\u88c5\u4fee", // 3
            "\u7ed3\u5a5a", // 4
            "\u5176\u4ed6"// 5
    };
    /**
     * Set in onCreate, so it is null before the application object has been created.
     */
    public static App sInstance;
    public static AppExecutors sExecutors;
    public AppComponent appComponent;
    /**
     * Package-private so that AppMembersInjector, in the same package, can assign it.
     */
    DispatchingAndroidInjector<Activity> activityInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the component is built, so sInstance is already non-null for anything
        // that runs afterwards in onCreate.
        sInstance = this;
        DebugUtils.setDebug(false);
        sExecutors = new AppExecutors();
        appComponent = AppInjector.createAppComponent(this);

        //初始化参数依次为 this, AppId, AppKey
        AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    public void sendAccountWidgetUpdate() {
        Intent intent = new Intent(this, AccountAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Collects the ids of all instances of this widget provider; with none placed the array is
        // empty and the broadcast is still sent.
        int ids[] = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, AccountAppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }
}
