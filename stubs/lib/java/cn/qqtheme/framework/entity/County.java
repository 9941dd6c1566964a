// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a county (district).
package cn.qqtheme.framework.entity;

public class County extends Area {

    public County() {
    }

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
