/*
 * Parses an ad-list response: the base code and message, plus a list of entries. Each entry has a
 * picture, a type number, a title and content that the detail screen renders as HTML. Entries are
 * serializable so one can travel in an intent to that screen.
 */
package com.dalnoza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdsBean extends BaseBean implements Serializable {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String pic;
        private int type;
        private String title;
        private String content;

        public String getPic() {
            return pic;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
