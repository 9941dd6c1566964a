/*
 * Declares a picker type whose constructor takes option titles, a context and an options-selection
 * listener.
 */
package com.britevik.common.base;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

public class AHXBPicker {

    public AHXBPicker(List<String> titleList, Context mActivity, OptionsPickerView.OnOptionsSelectListener mListener){
    }
}
