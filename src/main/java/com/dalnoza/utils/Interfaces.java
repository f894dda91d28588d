/*
 * Holds the server endpoints as string constants, each built by appending a path to one private
 * base address, so changing that base moves every call at once. The list, favourite and category
 * endpoints serve the course screens; FAVORITE_ADD and FAVORITE_DELETE are chosen by a video's
 * current favourite flag.
 */
package com.dalnoza.utils;

public class Interfaces {
    private static final String HTTP = "http://course-api.example/";
    public static final String REG = HTTP + "user/register";
    public static final String LOGIN = HTTP + "user/login";
    public static final String NEWS = HTTP + "notice/list";
    public static final String JOIN_DATA = HTTP + "activity/list";
    public static final String JOIN_IN = HTTP + "activity/apply";
    public static final String ADS = HTTP + "advertisement/list";
    public static final String AUTH = HTTP + "auth/d.html";
    public static final String USER_INFO = HTTP + "user/userInfo";
    public static final String CODE = HTTP + "user/validateCode";
    public static final String USER_EDIT_HEAD = HTTP + "user/uploadHeadImg";
    public static final String USER_EDIT_NAME = HTTP + "user/updateNickName";
    public static final String JOB_LIST = HTTP + "recruit/list";
    /**
     * Paged with page and size, and filtered by key and cat_id in the JSON body.
     */
    public static final String VIDEO_LIST = HTTP + "course/list";
    public static final String FAVORITE_ADD = HTTP + "favourite/addFavourite";
    public static final String FAVORITE_DELETE = HTTP + "favourite/delFavourite";
    public static final String MY_FAVORITE_LIST = HTTP + "favourite/favouriteList";
    public static final String LINK_LIST = HTTP + "customer/list";
    public static final String VIDEO_SORT = HTTP + "course/cate";
    public static final String PROVINCE_LIST = HTTP + "user/getProvince";
    public static final String CITY_LIST = HTTP + "user/getCity";
    public static final String AREA_LIST = HTTP + "user/getArea";
}
