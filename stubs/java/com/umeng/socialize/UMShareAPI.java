/*
 * Stand-in for the Umeng social SDK (not served by any registry). The real SDK signs in through
 * the QQ or WeChat app; this plain stand-in asks nothing and hands back at once an id for this
 * device ("openid" for QQ, "unionid" for WeChat) and a name, as a sign-in does.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> data = new HashMap<>();
        data.put(platform == SHARE_MEDIA.QQ ? "openid" : "unionid", platform.name().toLowerCase() + "-" + device);
        data.put("name", (platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "用户");
        listener.onComplete(platform, 0, data);
    }
}
