/*
 * Lets code outside App assign App's package-private activity injector field, which
 * App.activityInjector() then returns.
 */
package com.lorvivo.app.xxj;

import android.app.Activity;

import dagger.android.DispatchingAndroidInjector;

// Sets the activity injector field of App.
public final class AppMembersInjector {
    public static void setActivityInjector(App app,
                                           DispatchingAndroidInjector<Activity> activityInjector) {
        app.activityInjector = activityInjector;
    }
}
