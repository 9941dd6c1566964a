// Stand-in for the AndroidPicker library (cn.qqtheme.framework): picks province, then city, then county,
// each from a dialog list.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideProvince, hideCounty;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** Hidden province: the first province is used without asking. */
    public void setHideProvince(boolean hide) {
        hideProvince = hide;
    }

    /** Hidden county: the callback gets a null county. */
    public void setHideCounty(boolean hide) {
        hideCounty = hide;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Each level opens its own list dialog and reports on the tap, unlike AndroidPicker, which
     * shows all columns as wheels in one popup with a confirm button.
     */
    public void show() {
        if (provinces == null || provinces.isEmpty()) return;
        if (hideProvince) pickCity(provinces.get(0));
        else choose(provinces, (d, i) -> pickCity(provinces.get(i)));
    }

    private void pickCity(final Province province) {
        final List<City> cities = province.getCities();
        if (cities == null || cities.isEmpty()) done(province, null, null);
        else choose(cities, (d, i) -> pickCounty(province, cities.get(i)));
    }

    private void pickCounty(final Province province, final City city) {
        final List<County> counties = city.getCounties();
        if (hideCounty || counties == null || counties.isEmpty()) done(province, city, null);
        else choose(counties, (d, i) -> done(province, city, counties.get(i)));
    }

    private void done(Province province, City city, County county) {
        if (listener != null) listener.onAddressPicked(province, city, county);
    }

    private void choose(List<? extends Area> areas, DialogInterface.OnClickListener onPick) {
        CharSequence[] names = new CharSequence[areas.size()];
        for (int i = 0; i < names.length; i++) names[i] = areas.get(i).getAreaName();
        new AlertDialog.Builder(activity).setItems(names, onPick).show();
    }
}
