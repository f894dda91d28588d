/*
 * Keeps the login flag, token, user id and user profile in shared preferences, with the profile
 * stored as Gson JSON. exit resets all four, which is how a 502 reply seen by GsonRequest logs the
 * user out.
 */
package com.dalnoza.utils;

import com.google.gson.Gson;
import com.dalnoza.bean.UserInfoBean;

public class UserUtils {

    public static boolean isLogin() {
        return (boolean) SharedPreferencesUtils.get("isLogin", false);
    }

    public static void setLogin() {
        SharedPreferencesUtils.set("isLogin", true);
    }


    public static void setUserToken(String token) {
        SharedPreferencesUtils.set("token", token);
    }

    public static String getUserToken() {
        return (String) SharedPreferencesUtils.get("token", "");
    }

    public static void exit() {
        SharedPreferencesUtils.set("isLogin", false);
        SharedPreferencesUtils.set("token", "");
        SharedPreferencesUtils.set("userId", "");
        setUserInfo(null);
    }

    public static void setUserId(String userId) {
        SharedPreferencesUtils.set("userId", userId);
    }

    public static String getUserId() {
        return (String) SharedPreferencesUtils.get("userId", "");
    }

    public static void setUserInfo(UserInfoBean userInfoBean) {
        SharedPreferencesUtils.set("userInfo", new Gson().toJson(userInfoBean));
    }

    public static UserInfoBean getUserInfo() {
        // The profile is read only while logged in; after exit it is stored as the JSON text null,
        // which parses back to null.
        if (isLogin()) {
            String userInfo = (String) SharedPreferencesUtils.get("userInfo", "");
            return new Gson().fromJson(userInfo, UserInfoBean.class);
        } else {
            return null;
        }
    }
}
