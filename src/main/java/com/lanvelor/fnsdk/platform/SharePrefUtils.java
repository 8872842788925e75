/*
 * Thin wrappers over private SharedPreferences that store and fetch string, boolean and long
 * values by file name and key. When the context is null or the file name or key is empty, setters
 * do nothing, the boolean and long getters return their default, and the string getter returns
 * null. Setters use apply, so later getters see the new value at once while the disk write happens
 * in the background.
 */
package com.lanvelor.fnsdk.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePrefUtils {

    public static void setStringParam(Context context, String fileName, String nodeName, String nodeValue) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
        	return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(nodeName, nodeValue);
        ed.apply();
    }

    public static String getStringParam(Context context, String fileName, String nodeName, String defaultValue) {
        String rlt = null;
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
            // Unlike the other getters, this guard path returns null rather than defaultValue.
            return rlt;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Reading with a null fallback means a missing key comes back as null, which is then
        // replaced by defaultValue.
        rlt = sp.getString(nodeName, null);
        if (rlt == null) {
        	rlt = defaultValue;
        }
        
        return rlt;
    }

    public static boolean getBooleanParam(Context context, String fileName, String nodeName, boolean defaultValue) {
        boolean rlt = defaultValue;
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
            return rlt;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // getBoolean throws ClassCastException if the key holds a different type, and nothing here
        // catches it; getLong behaves the same way.
        rlt = sp.getBoolean(nodeName, defaultValue);
        return rlt;
    }

    public static void setBooleanParam(Context context, String fileName, String nodeName, boolean value) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(nodeName, value);
        ed.apply();
    }

    public static long getLongParam(Context context, String fileName, String nodeName, long defaultValue) {
        long rlt = defaultValue;
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
            return rlt;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        rlt = sp.getLong(nodeName, defaultValue);
        return rlt;
    }

    public static void setLongParam(Context context, String fileName, String nodeName, long value) {
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(nodeName)) {
            return;
        }
        
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(nodeName, value);
        ed.apply();
    }

}
