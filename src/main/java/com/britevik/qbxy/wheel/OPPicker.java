package com.britevik.qbxy.wheel;

import android.app.Activity;

import cn.qqtheme.framework.picker.OptionPicker;

public class OPPicker {

    /**
     * A one-column picker over items; listener gets the chosen index and text.
     */
    public static void showPicker(Activity activity, String[] items, OptionPicker.OnOptionPickListener listener) {
        // Nothing is kept: each call builds and shows a new picker.
        OptionPicker picker = new OptionPicker(activity, items);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }
}
