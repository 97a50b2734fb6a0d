/*
 * Paints the status bar of an activity's window with a color resource.
 */
package com.example.a11860_000.myschool.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {
    //设置状态栏颜色
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // The window draws the status bar color set below only while it owns the system bar
        // backgrounds, so this flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
