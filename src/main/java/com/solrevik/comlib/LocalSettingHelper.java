/*
 * Reads and writes string, int and boolean settings, and removes keys, in the private
 * SharedPreferences file named by setLocalSaveParam, reached through local_context. Each call
 * looks the file up again. Writes go through apply, so they return before the value reaches disk,
 * while later reads in the process see it at once.
 */
package com.solrevik.comlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in one SharedPreferences file. local_context and setLocalSaveParam must be set
 * before the first read or write.
 */
public class LocalSettingHelper {

    /**
     * getPreferences dereferences this on every call, so a read or write while it is null throws
     * NullPointerException.
     */
    public static Context local_context;
    private static String local_save_param;

    /**
     * Names the SharedPreferences file that every setting goes to.
     */
    public static void setLocalSaveParam(String name) {
        local_save_param = name;
    }

    private static SharedPreferences getPreferences() {
        return local_context.getSharedPreferences(local_save_param, Context.MODE_PRIVATE);
    }

    public static String getStringSharePreferValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setStringSharePreferValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static int getIntSharePreferValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setIntSharePreferValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static boolean getBooleanSharePreferValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * Stores a boolean; read it back with getBooleanSharePreferValue under the same key.
     */
    public static void setBooleanIntSharePreferValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * All keys are removed in one edit applied together; an empty array applies an empty edit, and
     * a null array throws NullPointerException.
     */
    public static void removeLocalSettings(String[] keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
