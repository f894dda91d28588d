/*
 * Parses a region-list response into entries of id and name. Each entry also keeps a client-side
 * checked flag that drives the picker's highlight. CityInfo gathers the chosen province, city and
 * area ids and names, each starting as an empty string. Both inner classes are non-static, so each
 * instance is tied to an enclosing CityBean.
 */
package com.dalnoza.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityBean extends BaseBean implements Serializable {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data implements Serializable {
        private String id;
        private String cityname;
        /**
         * Defaults to false. The picker adapter sets it on tap and keeps at most one entry true
         * per list.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * 选中的省、市、区
     */
    public class CityInfo implements Serializable {
        /**
         * These fields start empty rather than null, so a getter returns an empty string for any
         * level not yet chosen.
         */
        private String provinceId = "";
        private String provinceName = "";
        private String cityId = "";
        private String cityName = "";
        private String areaId = "";
        private String areaName = "";

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
