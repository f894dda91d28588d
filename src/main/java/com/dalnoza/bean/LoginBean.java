package com.dalnoza.bean;

/**
 * 登录返回：用户信息，data 中另有 user_id 与 user_token
 */
public class LoginBean extends UserInfoBean {
}
