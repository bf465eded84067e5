/*
 * Wraps two SharedPreferences files: the app's default preferences, which hold login state and
 * settings, and a private json_cache file for cached JSON responses. The logged-in user is kept as
 * one JSON string, which saveUserPhone edits in place and getUserInfo parses with GsonTools.
 * clearSp logs out by removing the fixed login keys from the default file, and the my-course and
 * course-detail entries from the JSON file. All writes use apply(), so the disk write happens in
 * the background.
 */
package cn.ixrevel.drmonline.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ixrevel.drmonline.bean.MUserInfo;

/**
 * SharedPreferences封装：
 * Default* 读写默认配置文件（登录状态、手机号、设备标识等）；
 * DefaultJson* 读写json缓存文件（课程详情、我的课程、播放设置）；
 * 登录用户以json保存在默认配置文件里。
 */
public class SPHelper {
    /**
     * 搜索历史（每条前加DRMHIS）
     */
    public static final String SEACH_HISTOTY = "seach_history";
    /**
     * 课程详情缓存，后接course_id
     */
    public static final String SEACH_DETAJSON = "seach_detajson_";
    /**
     * 我的课程（已购）缓存
     */
    public static final String SEACH_CHARGE_MYCOURSE_JSON = "seach_charge_mycourse_json";
    /**
     * 我的课程（免费）缓存
     */
    public static final String SEACH_FREE_MYCOURSE_JSON = "seach_free_mycourse_json";

    /**
     * This is a separate preferences file for cached JSON. clearSp scans all of its keys and none
     * of the default file's.
     */
    private static final String JSON_FILE = "json_cache";
    private static final String KEY_USER_INFO = "user_info";
    /**
     * 退出登录时清除的登录数据
     */
    private static final String[] LOGIN_KEYS = {KEY_USER_INFO, "user_phone", "pwd", "weixin_login", "unionid",
            "wxin_nickname", "headerimg_url", "avatar", "user_number"};

    private SPHelper() {
    }

    private static SharedPreferences getDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences getJson(Context context) {
        return context.getSharedPreferences(JSON_FILE, Context.MODE_PRIVATE);
    }

    public static String getDefaultString(Context context, String key, String defValue) {
        return getDefault(context).getString(key, defValue);
    }

    public static void putDefaultString(Context context, String key, String value) {
        // apply() updates the in-memory values at once, so a read right after the put already sees
        // the new value.
        getDefault(context).edit().putString(key, value).apply();
    }

    public static boolean getDefaultBoolean(Context context, String key, boolean defValue) {
        return getDefault(context).getBoolean(key, defValue);
    }

    public static void putDefaultBoolean(Context context, String key, boolean value) {
        getDefault(context).edit().putBoolean(key, value).apply();
    }

    public static void putDefaultInt(Context context, String key, int value) {
        getDefault(context).edit().putInt(key, value).apply();
    }

    public static String getDefaultJsonString(Context context, String key, String defValue) {
        return getJson(context).getString(key, defValue);
    }

    public static void putDefaultJsonString(Context context, String key, String value) {
        getJson(context).edit().putString(key, value).apply();
    }

    /**
     * 保存登录用户（服务器返回的用户json）
     */
    public static void saveUserInfo(Context context, String userJson) {
        getDefault(context).edit().putString(KEY_USER_INFO, userJson).apply();
    }

    /**
     * 绑定手机成功：手机号写入保存的登录用户
     */
    public static void saveUserPhone(Context context, String phone) {
        try {
            // When no user is stored, this starts from "{}", so the saved object then holds only
            // mobile_phone. Stored JSON that cannot be parsed throws JSONException and leaves the
            // saved user unchanged.
            saveUserInfo(context, new JSONObject(getDefault(context).getString(KEY_USER_INFO, "{}")).put("mobile_phone", phone).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取登录用户，从不返回null：未登录（或数据无法解析）时返回空的MUserInfo
     */
    public static MUserInfo getUserInfo(Context context) {
        String json = getDefault(context).getString(KEY_USER_INFO, "");
        MUserInfo userInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // Catching Exception covers Gson's parse errors, so malformed stored data yields
                // an empty MUserInfo instead of a crash.
                userInfo = GsonTools.changeGsonToBean(json, MUserInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Because null is never returned, callers must read the object's fields to tell whether
        // anyone is logged in.
        return userInfo == null ? new MUserInfo() : userInfo;
    }

    /**
     * 退出登录：清除用户、登录数据和该用户的课程缓存；设置项、设备标识和搜索历史保留
     */
    public static void clearSp(Context context) {
        // Only the keys in LOGIN_KEYS are removed; every other default preference stays.
        SharedPreferences.Editor editor = getDefault(context).edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        SharedPreferences json = getJson(context);
        SharedPreferences.Editor jsonEditor = json.edit();
        jsonEditor.remove(SEACH_CHARGE_MYCOURSE_JSON);
        jsonEditor.remove(SEACH_FREE_MYCOURSE_JSON);
        // Course-detail entries are stored under SEACH_DETAJSON plus a course id, so they are
        // found by prefix among all keys. Removals go through the editor, not through the map
        // being iterated.
        for (String key : json.getAll().keySet()) {
            if (key.startsWith(SEACH_DETAJSON)) {
                jsonEditor.remove(key);
            }
        }
        jsonEditor.apply();
    }
}
