/*
 * Models a three-level area tree: a province holds a list of cities and each city holds a list of
 * counties, each level with a String id and name. The nested classes are static, so city and
 * county objects can exist without a province instance.
 */
package com.britevik.qbxy.model;

import java.util.List;

/**
 * A province of Tool/Area with its cities and their counties.
 */
public class ProvinceModel {
    /**
     * AreaId is a String here, while BankCertModel and UserModel keep area ids as int, so moving
     * an id between them needs a conversion.
     */
    private String AreaId;
    private String AreaName;
    /**
     * Null until set, so code that iterates the cities must handle null.
     */
    private List<CityModel> Cities;

    public String getAreaId() {
        return AreaId;
    }
    public void setAreaId(String areaId) {
        AreaId = areaId;
    }
    public String getAreaName() {
        return AreaName;
    }
    public void setAreaName(String areaName) {
        AreaName = areaName;
    }
    public List<CityModel> getCities() {
        return Cities;
    }
    public void setCities(List<CityModel> cities) {
        Cities = cities;
    }

    public static class CityModel {
        private String AreaId;
        private String AreaName;
        /**
         * Null until set, like Cities, so it must be checked before iterating.
         */
        private List<CountyModel> Counties;

        public String getAreaId() {
            return AreaId;
        }
        public void setAreaId(String areaId) {
            AreaId = areaId;
        }
        public String getAreaName() {
            return AreaName;
        }
        public void setAreaName(String areaName) {
            AreaName = areaName;
        }
        public List<CountyModel> getCounties() {
            return Counties;
        }
        public void setCounties(List<CountyModel> counties) {
            Counties = counties;
        }
    }

    public static class CountyModel {
        private String AreaId;
        private String AreaName;

        public String getAreaId() {
            return AreaId;
        }
        public void setAreaId(String areaId) {
            AreaId = areaId;
        }
        public String getAreaName() {
            return AreaName;
        }
        public void setAreaName(String areaName) {
            AreaName = areaName;
        }
    }
}
