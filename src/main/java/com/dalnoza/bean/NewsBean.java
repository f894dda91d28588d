/*
 * Parses a news-list response into entries of title, HTML content and creation time. An entry is
 * passed whole to the news detail screen, hence Serializable.
 */
package com.dalnoza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsBean extends BaseBean implements Serializable {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String title;
        private String content;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
