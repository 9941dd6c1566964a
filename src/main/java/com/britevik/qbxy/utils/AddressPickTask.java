/*
 * Converts the area list of ProvinceModel into the picker library's Province/City/County tree on a
 * background thread, then opens an AddressPicker on the UI thread. The caller builds the task with
 * an activity and the area list, sets the hide flags and callback, then executes it. The flags and
 * callback are read only in onPostExecute, so they must be set before the background work ends.
 * The picked province, city and county are passed straight on to the callback.
 */
package com.britevik.qbxy.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.britevik.qbxy.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Turns the Tool/Area tree into the picker's provinces in the background, then shows the address
 * picker; the callback gets the choice (county may be null), or onAddressInitFailed when there is
 * no area data.
 */
public class AddressPickTask extends AsyncTask<Void, Void, ArrayList<Province>> {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    /**
     * Used to build the picker and to skip showing it once the screen is finishing.
     */
    private final Activity activity;
    private final List<ProvinceModel> provinceModels;
    private Callback callback;
    private boolean hideProvince;
    private boolean hideCounty;

    public AddressPickTask(Activity activity, List<ProvinceModel> provinceModels) {
        this.activity = activity;
        this.provinceModels = provinceModels;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(Void... params) {
        ArrayList<Province> provinces = new ArrayList<>();
        // A null list yields an empty result, which onPostExecute turns into onAddressInitFailed
        // instead of an empty picker.
        if (provinceModels == null) return provinces;
        for (ProvinceModel pm : provinceModels) {
            Province province = new Province(pm.getAreaId(), pm.getAreaName());
            List<City> cities = new ArrayList<>();
            // Null city or county lists become empty lists, so a province with no cities is still
            // listed. Each level keeps the source order.
            if (pm.getCities() != null) {
                for (ProvinceModel.CityModel cm : pm.getCities()) {
                    City city = new City(cm.getAreaId(), cm.getAreaName());
                    List<County> counties = new ArrayList<>();
                    if (cm.getCounties() != null) {
                        for (ProvinceModel.CountyModel km : cm.getCounties()) {
                            counties.add(new County(km.getAreaId(), km.getAreaName()));
                        }
                    }
                    city.setCounties(counties);
                    cities.add(city);
                }
            }
            province.setCities(cities);
            provinces.add(province);
        }
        return provinces;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // This check comes before the isFinishing test, so a failure is reported even when the
        // activity is closing. A finishing activity with data gets no picker and no callback.
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        if (activity.isFinishing()) return;
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        // The listener only forwards the choice; with no callback set, the choice is dropped.
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (callback != null) callback.onAddressPicked(province, city, county);
            }
        });
        picker.show();
    }
}
