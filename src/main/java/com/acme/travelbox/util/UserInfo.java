/*
 * Keeps the signed-in user's token, mobile, uid and fameId as static copies of stored preferences,
 * loaded when the class is first initialized and reloaded by refresh or clear. Other profile
 * values such as nickname, counts, URLs and the password go straight to PreferenceUtil on every
 * call, so only the four cached fields can lag behind the store. Login state depends only on
 * whether the cached token is empty, and checkLogin opens LoginActivity when it is.
 */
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

    /**
     * Request code that checkLogin passes to startActivityForResult; the calling activity receives
     * it back in onActivityResult.
     */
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

    /**
     * True only when fameId is non-empty and not the literal string "-1"; a null or empty value
     * gives false.
     */
    public static boolean isDaren() {
        return !TextUtils.isEmpty(fameId) && !"-1".equals(fameId);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public static String getNickName() {
        return PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_NICK_NAME);
    }

    public static int getFollowNum() {
        return PreferenceUtil.getInstance().getIntPreference(PreferenceUtil.KEY_FOLLOW_NUM);
    }

    public static int getFansNum() {
        return PreferenceUtil.getInstance().getIntPreference(PreferenceUtil.KEY_FANS_NUM);
    }

    public static int getCouponNum() {
        return PreferenceUtil.getInstance().getIntPreference(PreferenceUtil.KEY_COUPON_NUM);
    }

    public static String getHeadUrl() {
        return PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_HEAD_URL);
    }

    public static String getBackgroundUrl() {
    	return PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_BACKGROUND_URL);
    }
    
    public static String getPwd() {
        return PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_PWD);
    }

    public static void setPwd(String pwd) {
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD, pwd);
    }

    /**
     * Call this after anything writes the token, mobile, uid or fame id preferences, because those
     * four getters return the cached static copies rather than reading the store.
     */
    public static void refresh() {
        init();
    }

    private static void init() {
        token = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_TOKEN);
        mobile = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_MOBILE);
        uid = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_UID);
        fameId = PreferenceUtil.getInstance().getStringPreference(PreferenceUtil.KEY_FAME_ID);
    }

    /**
     * Blanks the stored keys with empty strings, then refreshes so the cached token becomes empty
     * and isLogin reports false at once.
     */
    public static void clear() {
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_TOKEN, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_UID, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_NICK_NAME, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_HEAD_URL, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_FAME_ID, "");
        PreferenceUtil.getInstance().savePreference(PreferenceUtil.KEY_PWD, "");
        refresh();
    }

    /**
     * 验证登录
     */
    public static boolean checkLogin(Activity context) {
        // Returns true when a token is present; otherwise starts LoginActivity for result on the
        // given activity and returns false without waiting for the login outcome.
        boolean isTrue = true;
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Intent intent = new Intent(TravelboxApplication.getAppContext(), LoginActivity.class);
            context.startActivityForResult(intent, REQUST_LOGIN);
            isTrue = false;
        }

        return isTrue;
    }
}
