/*
 * Holds a response whose data field is a list of video courses; MineFragment shows that list as
 * favourites, reads vip_flag to decide access and is_favourite to pick the favourite endpoint, and
 * passes single Data items to VideoPlayActivity as a Serializable extra.
 */
package com.dalnoza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBean extends BaseBean implements Serializable {

    /**
     * List handed straight to MineAdapter.setData by MineFragment; stays null until set.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so Java serialization writes its hidden reference to the
     * enclosing VideoBean too; putting one Data into an Intent also serializes the outer bean and
     * its whole list.
     */
    public class Data implements Serializable {
        private String course;
        private String id;
        private String course_url;
        private String create_time;
        /**
         * MineFragment never reads this flag.
         */
        private int recommend_flag;
        /**
         * MineFragment treats 1 as a VIP-only video that needs a logged-in VIP user; any other
         * value plays freely.
         */
        private int vip_flag;
        private String visit;
        private String cover;
        private String course_length;
        /**
         * MineFragment treats 1 as already favourited and sends the delete request; any other
         * value sends the add request.
         */
        private int is_favourite;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCourse_length() {
            return course_length;
        }

        public void setCourse_length(String course_length) {
            this.course_length = course_length;
        }

        public int getIs_favourite() {
            return is_favourite;
        }

        public void setIs_favourite(int is_favourite) {
            this.is_favourite = is_favourite;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getCourse_url() {
            return course_url;
        }

        public void setCourse_url(String course_url) {
            this.course_url = course_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getRecommend_flag() {
            return recommend_flag;
        }

        public void setRecommend_flag(int recommend_flag) {
            this.recommend_flag = recommend_flag;
        }

        public int getVip_flag() {
            return vip_flag;
        }

        public void setVip_flag(int vip_flag) {
            this.vip_flag = vip_flag;
        }

        public String getVisit() {
            return visit;
        }

        public void setVisit(String visit) {
            this.visit = visit;
        }
    }
}
