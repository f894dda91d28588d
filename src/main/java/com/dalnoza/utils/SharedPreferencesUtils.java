/*
 * Reads, writes and removes single values in one shared-preferences file, opened each time through
 * a package context for the app's own package in multi-process mode. The value type is chosen by
 * the runtime class name of the value or default: String, Integer, Boolean, Float or Long.
 * UserUtils and PriceUtils keep all their state through get and set.
 */
package com.dalnoza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dalnoza.base.BaseApplication;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "dalnoza";
    private static final String PACK_NAME = "com.dalnoza";

    /**
     * 存储
     *
     * @param key   key值
     * @param value 需要存储的value值
     * @return 是否提交成功
     */
    public static boolean set(String key, Object value) {
        // A null key writes nothing and reports false.
        if (key == null) {
            return false;
        }

        try {
            SharedPreferences.Editor editor = BaseApplication.getContext()
                    .createPackageContext(PACK_NAME, Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS)
                    .edit();
            if (null == value) { // 如果是null的话，代表的是需要去移除
                editor.remove(key);
                editor.commit();
                return true;
            }

            // Any other type, such as Double, is not written, but the empty edit is still
            // committed and its result returned.
            String type = value.getClass().getSimpleName();
            if ("String".equals(type)) {
                editor.putString(key, (String) value);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) value);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) value);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) value);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) value);
            }
            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 移除存储key对应的值
     *
     * @param key 需要移除的key值
     * @return 是否提交成功
     */
    public static boolean remove(String key) {
        try {
            SharedPreferences.Editor editor = BaseApplication.getContext()
                    .createPackageContext(PACK_NAME, Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS)
                    .edit();
            editor.remove(key);
            return editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取保存的数据
     *
     * @param key          key值
     * @param defaultValue 默认值
     * @return 返回的结果值
     */
    public static Object get(String key, Object defaultValue) {
        try {
            // The default decides which typed getter runs, so a stored value of another type
            // throws ClassCastException, caught below, and the default comes back; a null default
            // also lands there and returns null.
            String type = defaultValue.getClass().getSimpleName();
            SharedPreferences sharedPreferences = BaseApplication.getContext().createPackageContext(PACK_NAME,
                    Context.CONTEXT_IGNORE_SECURITY)
                    .getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);

            if ("String".equals(type)) {
                return sharedPreferences.getString(key, (String) defaultValue);
            } else if ("Integer".equals(type)) {
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if ("Boolean".equals(type)) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if ("Float".equals(type)) {
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if ("Long".equals(type)) {
                return sharedPreferences.getLong(key, (Long) defaultValue);
            }
            // Defaults of other types are returned as they are, without reading the file.
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
