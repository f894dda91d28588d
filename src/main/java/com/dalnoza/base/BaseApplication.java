/*
 * Keeps the application context in a static field when the process starts, so other code can reach
 * it through getContext(), and initialises the Umeng SDK at launch.
 */
package com.dalnoza.base;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {

    private static Context context;
    public static boolean REFRESH_HOME = false;  //是否刷新首页数据

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        UMConfigure.init(context, 0, "");
    }

    public static Context getContext() {
        return context;
    }
}
