/*
 * Stand-in for the Umeng social SDK (not served by any registry): only what the app calls.
 * DeviceConfig.context is the application context, set when the SDK is first got (UMShareAPI.get).
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
