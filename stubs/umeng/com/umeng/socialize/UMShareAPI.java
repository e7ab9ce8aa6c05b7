// Stand-in for the Umeng social SDK (not served): a sign-in service with no platform apps behind
// it. Asking for a user's profile answers on the main thread with a stand-in account of the chosen
// platform (one fixed account each, with the profile fields that platform's real answer carries);
// there is no sign-in screen, so nothing is ever cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /**
     * The action code of a profile request, handed back to the listener.
     */
    private static final int ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, account(platform));
            }
        });
    }

    /**
     * The stand-in account of a platform: Weibo names its user by "uid" and gives one "location"
     * ("province city"); QQ and WeChat give "openid", "province" and "city".
     */
    private static Map<String, String> account(SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<>();
        data.put("screen_name", "旅友" + platform.name());
        data.put("gender", "男");
        data.put("profile_image_url", "");
        if (platform == SHARE_MEDIA.SINA) {
            data.put("uid", "standin-sina-1");
            data.put("location", "浙江 杭州");
        } else {
            data.put("openid", "standin-" + platform.name().toLowerCase() + "-1");
            data.put("province", "浙江");
            data.put("city", "杭州");
        }
        return data;
    }

    /**
     * No platform screen is ever started, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
