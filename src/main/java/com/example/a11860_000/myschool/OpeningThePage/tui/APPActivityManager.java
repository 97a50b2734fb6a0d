/*
 * Keeps a static list of registered activities; exitApp finishes each one and empties the list.
 */
package com.example.a11860_000.myschool.OpeningThePage.tui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下打开的页面，退出时一起关闭
 */
public class APPActivityManager {
    /**
     * Shared across the process; activities stay listed until exitApp runs.
     */
    static List<Activity> mActivityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public static void exitApp(Context context) {
        for (Activity activity : mActivityList) {
            activity.finish();
        }
        mActivityList.clear();
    }
}
