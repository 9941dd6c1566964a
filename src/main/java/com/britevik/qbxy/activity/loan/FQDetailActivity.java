/*
 * Screen that only inflates its layout; its after-views hook leaves the views as the layout
 * defines them.
 */
package com.britevik.qbxy.activity.loan;

import android.app.Activity;

import com.britevik.qbxy.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_fqdetail)
public class FQDetailActivity extends Activity {

    @AfterViews
    void initView() {


    }


}
