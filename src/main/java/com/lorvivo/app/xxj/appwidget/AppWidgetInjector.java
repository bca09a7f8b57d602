/*
 * Assigns the repository straight to the widget provider's package-private api field.
 */
package com.lorvivo.app.xxj.appwidget;

import com.galtavel.api.StatisticsRepository;

public final class AppWidgetInjector
{
    /**
     * 需要注入Api的控件
     */
    public static void injectApi(AccountAppWidgetProvider target, StatisticsRepository api)
    {
        target.api = api;
    }
}
