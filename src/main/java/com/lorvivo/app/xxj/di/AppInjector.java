/*
 * Builds the app-wide component and keeps one PresenterModule shared with it. It then registers
 * activity callbacks that point that module at the activity being created, so presenters built
 * during that activity's injection get its lifecycle. Only activities that extend
 * AppBaseCompatActivity or implement HasSupportFragmentInjector take part, and the module is
 * cleared when any such activity is destroyed.
 */
package com.lorvivo.app.xxj.di;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;

import com.lorvivo.app.xxj.App;
import com.common.base.AppBaseCompatActivity;

import dagger.android.AndroidInjection;
import dagger.android.support.HasSupportFragmentInjector;

public class AppInjector
{
    public static AppComponent createAppComponent(App instance)
    {
        // This same instance is captured by the callbacks below, which update it for each
        // activity.
        PresenterModule presenterModule = new PresenterModule();
        AppComponent appComponent = AppComponentImpl.builder()
                .setApplication(instance)
                .setPresenterModule(presenterModule)
                .build();
        appComponent.injectApp(instance);

        instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                // setLifecycle runs before inject, so the module already holds this activity when
                // injection runs. The cast assumes every activity passing this check is a LifecycleOwner; one
                // that is not throws ClassCastException.
                if (activity instanceof AppBaseCompatActivity || activity instanceof HasSupportFragmentInjector)
                {
                    // 每次创建的activity都设置presenter的live生命周期
                    presenterModule.setLifecycle((LifecycleOwner) activity);
                    // Activities that fail the check are neither handed to the module nor injected
                    // here.
                    AndroidInjection.inject(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity)
            {

            }

            @Override
            public void onActivityResumed(Activity activity)
            {

            }

            @Override
            public void onActivityPaused(Activity activity)
            {

            }

            @Override
            public void onActivityStopped(Activity activity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                // Clearing happens for whichever qualifying activity is destroyed, so if one
                // activity is destroyed after another has been created, the module holds null
                // until the next qualifying activity is created.
                if (activity instanceof AppBaseCompatActivity
                        || activity instanceof HasSupportFragmentInjector){
                    // 清除生命周期
                    presenterModule.setLifecycle(null);
                }
            }
        });
        return  appComponent;
    }
}
