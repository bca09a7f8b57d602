/*
 * Switches the status bar to dark icons by trying three ways in order: setMiuiStatusBar, then
 * setMeizuStatusBar, then the standard light-status-bar flag on Android M and above.
 * setStatusBarLightMode stops at the first that succeeds and returns its type code, or 0 when none
 * applies or the API level is below KitKat. Both reflective helpers return false on any exception
 * inside their try blocks, which is what lets the next way be tried.
 */
package com.lorvivo.app.xxj.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置状态栏文字颜色工具类
 * <p>
 * 主要针对小米、魅族、Android M以上系统
 */
public class StatusBarUtils {

    /**
     * 已知系统类型
     */
    private static final int SYSTEM_TYPE_UNSUPPORTED = 0;
    private static final int SYSTEM_TYPE_MIUI = 1;
    private static final int SYSTEM_TYPE_FLYME = 2;
    private static final int SYSTEM_TYPE_M = 3;

    /**
     * 设置状态栏深色浅色切换
     *
     * @param activity activity
     * @return 0:不支持
     *         1:MIUI
     *         2:Flyme
     *         3:Android M
     */
    public static int setStatusBarLightMode(Activity activity) {
        int result = SYSTEM_TYPE_UNSUPPORTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBar(activity, true)) {
                result = SYSTEM_TYPE_MIUI;
            } else if (setMeizuStatusBar(activity.getWindow(), true)) {
                result = SYSTEM_TYPE_FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LAYOUT_FULLSCREEN is set along with the light flag, so content is laid out
                // behind the status bar; this call replaces every earlier system UI flag on the
                // decor view.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                result = SYSTEM_TYPE_M;
            }
        }
        return result;
    }

    /**
     * 设置Flyme系统状态栏深色浅色切换
     */
    public static boolean setMeizuStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up on the platform LayoutParams class; where either is
                // absent, getDeclaredField throws and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag field is static, so getInt(null) reads it; the per-window value then
                // has that bit set or cleared. Example: with bit 4 and value 1, dark gives 5 and
                // light gives 1.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? bit | value : ~bit & value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置MIUI系统状态栏深色浅色切换
     */
    public static boolean setMiuiStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both branches pass darkModeFlag as the second argument; the first is
                    // darkModeFlag to turn dark mode on and 0 to turn it off.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                return result;
            }

            // Android M 及以上同时通过系统API设置，异常时忽略
            try {
                // Reached only after the reflective call has succeeded, so the true result does
                // not depend on this block.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag,
                        // including ones set elsewhere.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {
            }

        }
        return result;
    }
}
