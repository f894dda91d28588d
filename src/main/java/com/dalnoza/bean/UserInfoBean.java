/*
 * Parses a user-profile response with id, token, avatar, nickname, mobile and a VIP flag stored as
 * an int. The login response reuses this shape, and login reads the session id and token from it.
 * setVip_flag is the only setter, so the VIP flag is the only field the client can change after
 * parsing.
 */
package com.dalnoza.bean;

public class UserInfoBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String user_id;
        private String user_token;
        private String head_img;
        private String nickname;
        private String mobile;
        private int vip_flag;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getHead_img() {
            return head_img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public int getVip_flag() {
            return vip_flag;
        }

        public void setVip_flag(int vip_flag) {
            this.vip_flag = vip_flag;
        }
    }
}
