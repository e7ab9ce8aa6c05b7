/*
 * Singleton wrapper over Android SharedPreferences for the app's user, editor and message
 * settings. Most getters and setters go to the default preferences returned by PreferenceManager.
 * Only the block-list methods use the separate saveInfo file, held in a static field set by the
 * constructor. getInstance builds the single object from the application instance on first call.
 * Plain values and Serializable objects, turned into strings by SerializeUtils, share the same
 * default store.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.acme.travelbox.TravelboxApplication;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PreferenceUtil {

    /**
     * Created lazily in getInstance without any locking.
     */
    private static PreferenceUtil instance = null;

    /**
     * The string values below are the stored keys, so changing one makes values saved under the
     * old text unreachable.
     */
    public static final String KEY_NICK_NAME = "nickname";

    public static final String KEY_HEAD_URL = "head_url";

    public static final String KEY_FAME_ID = "key_fame_id";

    public static final String KEY_COUPON_NUM = "key_coupon_num";

    public static final String KEY_FOLLOW_NUM = "key_follow_num";

    public static final String KEY_FANS_NUM = "key_fans_num";

    public static final String KEY_INTRODUCTION = "introduction";

    public static final String KEY_BACKGROUND_URL = "background_url";

    public static final String KEY_MOBILE = "mobile";

    public static final String KEY_DISPLAY_GUIDE = "dispaly_guide";

    public static final String KEY_MESSAGE_ALERT = "key_message_alert";

    public static final String KEY_HOME_PAGE_JUMP_INDEX = "home_page_jump_index";

    public static final String KEY_PWD = "key_pwd";

    public static final String KEY_ACTIVITY_INFO = "activity_info";

    public static final String KEY_IP_ADDRESS = "key_ip_address";

    /**
     * Name of the separate preferences file, not a key.
     */
    public static final String PREFERENCE_NAME = "saveInfo";

    public static final String KEY_UID = "uid";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_NEW_MESSAGE = "have_new_notification_message";

    public static final String KEY_EDIT_TRAVELS_UID = "key_edit_travels_uid";

    public static final String KEY_EDIT_NEW_FIND_UID = "key_edit_new_find_uid";

    public static final String KEY_TRAVELS_EDITOR_REMARK = "key_travels_editor_remark";

    public static final String KEY_TRAVELS_EDITOR = "key_travels_editor";

    public static final String KEY_TRAVELS_UPLOAD_PARENT_ID = "key_travels_upload_parent_id";

    public static final String KEY_NEW_FIND_UPLOAD_PARENT_ID = "key_new_find_upload_parent_id";

    public static final String KEY_NEW_FIND_PHONE_NUM = "key_new_find_phone_num";

    public static final String KEY_NEW_FIND_LOCATION = "key_new_find_location";

    public static final String KEY_NEW_FIND_DESCRIBE = "key_new_find_describe";

    public static final String KEY_NEW_FIND_ADDRESS_DETAIL = "key_new_find_address_detail";

    public static final String KEY_NEW_FIND_IMAGES = "key_new_find_images";

    private static String SHARED_KEY_BLOCK_LIST = "SHARED_KEY_BLOCK_LIST";

    private static String SHARED_KEY_BLOCK_ALL = "SHARED_KEY_BLOCK_ALL";

    public Context context;

    /**
     * Opened on the saveInfo file, private to the app; separate from the default preferences every
     * other method uses.
     */
    private static SharedPreferences mSharedPreferences;

    private PreferenceUtil(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    public static PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil(TravelboxApplication.getAppInstance());
        }
        return instance;
    }

    public void clearPreference() {
        // Clears only the default preferences; the block-list values in the saveInfo file remain.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    public void clearPreference(String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    public void savePreference(String key, String value) {
        // commit writes to disk synchronously on the calling thread; the int overload uses apply
        // instead, which updates memory at once and writes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }


    public void savePreference(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void savePreference(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }


    public String getStringPreference(String key) {
        // A missing key yields an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public Set<String> getListPreference(String key) {

        // null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, null);
    }


    public void insertStringset(String key, String item) {
        // A missing key starts a new one-item set; otherwise the stored set is copied, extended
        // and written back. Adding an item already present leaves the set unchanged.
        if (PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, null) == null) {
            Set<String> stringSet = new HashSet<String>();
            stringSet.add(item);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(key, stringSet).commit();
        } else {
            // copy the stored set, the instance returned by getStringSet must not be modified
            Set<String> stringSet = new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, null));
            stringSet.add(item);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(key, stringSet).commit();
        }
    }

    public int getIntPreference(String key) {

        return getIntPreference(key, 0);
    }

    public int getIntPreference(String key, int defaultValue) {

        // Reading a key saved with another type, for example a long, throws ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public boolean getBooleanPreference(String key, boolean defualt) {

        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defualt);
    }
    public void saveBooleanPreference(String key, boolean value) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public long getLongPreference(String key) {
        // A missing key yields 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    public void saveSerilize(String key, Serializable serializable) throws IOException {
        String serialStr = SerializeUtils.serialize(serializable);
        // Uses apply, so the disk write happens later; any exception from SerializeUtils.serialize
        // happens before anything is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, serialStr).apply();
    }

    public Serializable getSerilize(String key) throws IOException, ClassNotFoundException {
        String serialStr = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        // A missing key and a stored empty string both give null.
        if(TextUtils.isEmpty(serialStr)){
            return null;
        }
        return SerializeUtils.deSerialization(serialStr);
    }

    public String getBlockList(){
        // Read from the saveInfo file; null when never set.
        return mSharedPreferences.getString(SHARED_KEY_BLOCK_LIST, null);
    }
    public void setBlockList(String blockListStr){
        mSharedPreferences.edit().putString(SHARED_KEY_BLOCK_LIST, blockListStr).commit();
    }
    public boolean isBlockAll(boolean defaultValue){
        return  mSharedPreferences.getBoolean(SHARED_KEY_BLOCK_ALL, defaultValue);
    }
    public void setBlockAll(boolean blockAll){
        mSharedPreferences.edit().putBoolean(SHARED_KEY_BLOCK_ALL, blockAll).commit();
    }

}
