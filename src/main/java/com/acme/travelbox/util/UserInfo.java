package com.acme.travelbox.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.LoginActivity;

public class UserInfo {

    private static String     token;

    private static String     mobile;

    private static String     uid;

    private static String     fameId;

    private static final int  REQUST_LOGIN = 100;

    static {
        init();
    }

    public static String getToken() {
        return token;
    }

    public static String getUId() {
        return uid;
    }

    public static String getMobile() {
        return mobile;
    }

    public static String getFameId() {
        return fameId;
    }

    public static boolean isDaren() {
        return !TextUtils.isEmpty(fameId) && !"-1".equals(fameId);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public static String getNickName() {
        return PreferenceUtil.getInstance().getStringPreference("nickname");
    }

    public static int getFollowNum() {
        return PreferenceUtil.getInstance().getIntPreference("key_follow_num");
    }

    public static int getFansNum() {
        return PreferenceUtil.getInstance().getIntPreference("key_fans_num");
    }

    public static int getCouponNum() {
        return PreferenceUtil.getInstance().getIntPreference("key_coupon_num");
    }

    public static String getHeadUrl() {
        return PreferenceUtil.getInstance().getStringPreference("head_url");
    }

    public static String getBackgroundUrl() {
    	return PreferenceUtil.getInstance().getStringPreference("background_url");
    }
    
    public static String getPwd() {
        return PreferenceUtil.getInstance().getStringPreference("key_pwd");
    }

    public static void setPwd(String pwd) {
        PreferenceUtil.getInstance().savePreference("key_pwd", pwd);
    }

    public static void refresh() {
        init();
    }

    private static void init() {
        token = PreferenceUtil.getInstance().getStringPreference("token");
        mobile = PreferenceUtil.getInstance().getStringPreference("mobile");
        uid = PreferenceUtil.getInstance().getStringPreference("uid");
        fameId = PreferenceUtil.getInstance().getStringPreference("key_fame_id");
    }

    public static void clear() {
        PreferenceUtil.getInstance().savePreference("token", "");
        PreferenceUtil.getInstance().savePreference("uid", "");
        PreferenceUtil.getInstance().savePreference("nickname", "");
        PreferenceUtil.getInstance().savePreference("head_url", "");
        PreferenceUtil.getInstance().savePreference("key_fame_id", "");
        PreferenceUtil.getInstance().savePreference("key_pwd", "");
        refresh();
    }

    /**
     * 验证登录
     */
    public static boolean checkLogin(Activity context) {
        boolean isTrue = true;
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Intent intent = new Intent(TravelboxApplication.getAppContext(), LoginActivity.class);
            context.startActivityForResult(intent, REQUST_LOGIN);
            isTrue = false;
        }

        return isTrue;
    }
}
