/*
 * Records the display size, status bar height and package name in statics when the process starts,
 * before any screen runs, for code that sizes views or builds file names.
 */
package com.w.wp;

import android.app.Application;
import android.util.DisplayMetrics;

import config.AppConfig;

public class ZApplication extends Application {
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimension exists, which gives a height of 0.
        statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        AppConfig.packageName = getPackageName();
    }
}
