/*
 * Starts activities from any context: a web page screen, the login screen, or any activity class,
 * with one variant that falls back to login when no user is logged in.
 */
package com.dalnoza.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalnoza.activity.LoginActivity;
import com.dalnoza.activity.WebViewActivity;

public class JumpUtils {

    public static void jumpToBrowser(Context context, String url, String title) {
        // A null or empty URL opens nothing; the title is passed even when null.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra("url", url)
                    .putExtra("title", title));
        }
    }

    public static void jumpToLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void jumpToClassByLogin(Context context, Class<?> mClass) {
        if (UserUtils.isLogin()) {
            context.startActivity(new Intent(context, mClass));
        } else {
            jumpToLogin(context);
        }
    }

    public static void jumpToClass(Context context, Class<?> mClass) {
        context.startActivity(new Intent(context, mClass));
    }
}
