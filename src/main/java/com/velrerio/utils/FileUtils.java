/*
 * Gives a named subdirectory of the app's cache directory, creating it and any missing parents
 * first when it is absent.
 */
package com.velrerio.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * 缓存目录下的子目录，不存在时创建
     */
    public static File getCachePath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
