/*
 * Wraps the app's "defaultSpfName" SharedPreferences file for typed reads and writes, and stores
 * Serializable objects there as text: putObject runs serialize (Java serialization, then Base64
 * without line wraps) and getObject runs deserialize in reverse. Every write goes through apply,
 * so it returns before the data reaches disk. Serialization failures are logged and reported as
 * null or false instead of thrown. A UTF-8 URL-encoding helper is included as well.
 */
package com.mivevio.parkcharge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.mivevio.parkcharge.ClientApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PreferenceUtil {

    /**
     * Returns null for a missing or empty entry; the unchecked cast means a wrong T only surfaces
     * as a ClassCastException where the caller assigns the result.
     */
    public static <T> T getObject(String key) {
        SharedPreferences preferences = getSharedPreferences2("defaultSpfName");
        String personBase64Str = preferences.getString(key, null);
        if (TextUtils.isEmpty(personBase64Str)) {
            return null;
        }

        return (T) deserialize(personBase64Str);
    }

    /**
     * Returns false without writing when obj is null or cannot be serialized; true means the write
     * was queued.
     */
    public static <T> boolean putObject(String key, T obj) {
        SharedPreferences.Editor editor = getSharedPreferences2("defaultSpfName").edit();
        String objStr = serialize(obj);
        if(TextUtils.isEmpty(objStr)) {
            return false;
        }
        editor.putString(key, objStr);
        editor.apply();

        return true;
    }

    /**
     * Any file name may be passed; every helper in this class uses "defaultSpfName", the same file
     * getDefaultPreferences opens.
     */
    public static SharedPreferences getSharedPreferences2(String mName) {
        return ClientApplication.getInstance().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPreferences() {
        return ClientApplication.getInstance().getSharedPreferences("defaultSpfName", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defaultLength when the key is absent; a value stored under another type there makes
     * getInt throw ClassCastException.
     */
    public static Integer getInt2(String key, int defaultLength) {
        SharedPreferences preferences = getDefaultPreferences();

        return preferences.getInt(key, defaultLength);
    }

    public static Long getLong2(String key, long defaultLength) {
        SharedPreferences preferences = getDefaultPreferences();

        return preferences.getLong(key, defaultLength);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getDefaultPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key yields an empty string, never null.
     */
    public static String getString2(String key) {
        SharedPreferences preferences = getDefaultPreferences();

        return preferences.getString(key, "");
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences preferences = getDefaultPreferences();
        return preferences.getBoolean(key, defaultValue);
    }

    public static <T> String serialize(T obj) {

        ObjectOutputStream oos = null;
        String strResault;

        try {
            // A null object returns null before any stream is opened; the finally block still runs
            // but has nothing to close.
            if (obj == null) {
                return null;
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            oos = new ObjectOutputStream(baos);

            oos.writeObject(obj);

            oos.flush();
            byte[] bytes = baos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line; deserialize decodes with the same flag.
            strResault = new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            // Reached for any failure, including NotSerializableException when the object's class
            // does not implement Serializable.
            LogUtils.e("PreferenceUtil", "error occurred while read ObjectOutputStream " + e.toString());
            return null;
        } finally {
            // Closing is attempted whether serialization succeeded or failed; a close error is
            // only logged.
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                LogUtils.e("PreferenceUtil", "error occurred while close objectInputStream " + ActivityUtils.getStackTraceString(e));
            }
        }

        return strResault;
    }

    /**
     * Returns null for empty input and for I/O, class-lookup or Base64 errors.
     */
    public static <T> T deserialize(String obj) {
        ObjectInputStream objectInputStream = null;
        T t;
        try {
            if (TextUtils.isEmpty(obj)) {
                return null;
            }

            // Malformed Base64 makes decode throw IllegalArgumentException, caught below and
            // turned into null.
            ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(obj.getBytes(), Base64.NO_WRAP));
            objectInputStream = new ObjectInputStream(bais);
            t = (T) objectInputStream.readObject();
        } catch (IOException e) {
            LogUtils.e("PreferenceUtil", "error occurred while read ObjectInputStream, " +  e.toString());
            return null;
        } catch (ClassNotFoundException e) {
            LogUtils.e("PreferenceUtil", "class not found " +  e.toString());
            return null;
        } catch (IllegalArgumentException e) {
            LogUtils.e("PreferenceUtil", "illegal params " +  e.toString());
            return null;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    LogUtils.e("PreferenceUtil", "error occurred while close objectInputStream, " +  e.toString());
                }
            }
        }
        return t;
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getSharedPreferences2("defaultSpfName").edit();
        editor.remove(key);
        editor.apply();
    }

    public static String urlEncode(String url) {
        String inputurl = null;
        try {
            // Form encoding: spaces become "+", not "%20".
            inputurl = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return inputurl;
    }

    public static void putBoolean(String key, boolean value) {
        // A null or empty key is ignored silently.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences2("defaultSpfName").edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
