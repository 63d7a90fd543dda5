/*
 * Stores app settings and a list of MemoData records in one private SharedPreferences file. The
 * public getters and setters for each setting delegate to private typed put and get helpers. Each
 * put opens a new editor and commits synchronously, so the value is on disk when the setter
 * returns. The memo list is stored as a single JSON array string and rebuilt into MemoData objects
 * when it is read.
 */
package com.project.jjan.maskalarm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.jjan.maskalarm.data.MemoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {

    /**
     * Every key below lives in this file; changing the name leaves values saved earlier unread in
     * the old file.
     */
    private static final String FILE_NAME = "maskalarm";
    private static final String KEY_NOTICE = "notice"; // 공지사항
    private static final String KEY_VERSION = "version"; // 버전
    private static final String KEY_SORT_REMAIN = "sort_remain"; // 재고순 정렬
    private static final String KEY_MAP_HIDE = "map_hide"; // 지도 화면 숨기기
    private static final String KEY_FAVORITE_STORE = "favorite_store"; // 즐겨찾기 여부
    private static final String KEY_STORE_MEMO = "store_memo"; // 공적마스크 약국 메모

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        // commit blocks the calling thread until the write finishes, and each setter pays this
        // cost on every call.
        editor.commit();
    }

    private static String getString(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    /**
     * An absent key reads as the empty string, so an unset version comes back as "" rather than
     * null.
     */
    private static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    private static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    private static int getInt(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    private static int getInt(Context context, String key) {
        // An absent key reads as -1, so a stored -1 and a missing key look the same.
        return getInt(context, key, -1);
    }

    private static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    private static float getFloat(Context context, String key, float defValue) {
        return getSharedPreferences(context).getFloat(key, defValue);
    }

    private static float getFloat(Context context, String key) {
        // An absent key reads as -1.0f, which cannot be told apart from a stored -1.0f.
        return getFloat(context, key, -1.0f);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    private static boolean getBoolean(Context context, String key) {
        // Absent flags read as false, so the notice, sort and map-hide settings are all off until
        // they are first set.
        return getBoolean(context, key, false);
    }

    public static boolean isNotice(Context context) {
        return getBoolean(context, KEY_NOTICE);
    }

    public static void setNotice(Context context, boolean isNotice) {
        putBoolean(context, KEY_NOTICE, isNotice);
    }

    public static String getVersion(Context context) {
        return getString(context, KEY_VERSION);
    }

    public static void setVersion(Context context, String version) {
        putString(context, KEY_VERSION, version);
    }

    public static boolean isSortRemain(Context context) {
        return getBoolean(context, KEY_SORT_REMAIN);
    }

    public static void setSortRemain(Context context, boolean isSortRemain) {
        putBoolean(context, KEY_SORT_REMAIN, isSortRemain);
    }

    public static boolean isMapHide(Context context) {
        return getBoolean(context, KEY_MAP_HIDE);
    }

    public static void setMapHide(Context context, boolean isMapHide) {
        putBoolean(context, KEY_MAP_HIDE, isMapHide);
    }

    public static List<MemoData> getStoreMemo(Context context) {
        // When nothing has been saved this is the empty string, which JSONArray rejects, so the
        // method returns null rather than an empty list; callers must check for null.
        String jsonString = getString(context, KEY_STORE_MEMO);
        try {
            List<MemoData> memoList = new ArrayList<>();
            // Each element needs all four string fields; a single missing field throws, and the
            // whole list is discarded as null.
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String code = jsonObject.getString("code");
                String name = jsonObject.getString("name");
                String type = jsonObject.getString("type");
                String memo = jsonObject.getString("memo");
                memoList.add(new MemoData(code, name, type, memo));
            }
            return memoList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setStoreMemo(Context context, List<MemoData> memoList) {
        try {
            JSONArray jsonArray = new JSONArray();
            // The entire list is written each time and replaces the stored array; an empty list
            // saves "[]", which later reads back as an empty list.
            for (MemoData data : memoList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", data.getCode());
                jsonObject.put("name", data.getName());
                jsonObject.put("type", data.getType());
                jsonObject.put("memo", data.getMemo());
                jsonArray.put(jsonObject);
            }
            // The array is saved as one string under the memo key in list order, so getStoreMemo
            // returns the memos in that same order.
            putString(context, KEY_STORE_MEMO, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
