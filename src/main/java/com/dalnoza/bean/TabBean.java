/*
 * Parses a category list into id and name pairs. Unlike the other list beans it is not
 * serializable, so its entries cannot be put in an intent as they are.
 */
package com.dalnoza.bean;

import java.util.ArrayList;

public class TabBean extends BaseBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String cat_id;
        private String cat_name;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
