/*
 * Static device and app helpers: a device identifier, the app version code, the package name, a
 * brand-model-release string, a mobile-number format check, and opening the dialer with a number.
 */
package com.velrerio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class BaseUtils {

    /**
     * 设备号；系统不给 IMEI 时用 ANDROID_ID，都没有时返回空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Starts null, so a failed lookup falls through to the ANDROID_ID fallback.
        String imei = null;
        try {
            // Any exception here, such as a missing phone permission, is caught, and the fallback
            // below takes over.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 stands for an unreadable version, for example when the package lookup throws.
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPhoneInfo() {
        // Joins three values with single spaces: brand, then model, then OS release.
        return Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNO(String mobile) {
        // matches tests the whole string. "12345678901" passes, while a 12-digit string or one
        // starting with 2 fails. Null returns false.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
