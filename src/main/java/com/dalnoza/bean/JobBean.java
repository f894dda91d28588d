/*
 * Parses a job-list response into entries with title, creation time, company, content and contact.
 * Entries are serializable because the list adapter attaches a whole entry to the intent that
 * opens a job's details.
 */
package com.dalnoza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JobBean extends BaseBean implements Serializable {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String title;
        private String create_time;
        private String company;
        private String content;
        private String contact;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCompany() {
            return company;
        }

        public String getContent() {
            return content;
        }

        public String getContact() {
            return contact;
        }
    }
}
