/*
 * Startup screen that, once its views are ready, opens the main screen and closes itself.
 */
package com.britevik.qbxy.activity.launch;

import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.activity.main.MainActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 欢迎
 */

@EActivity(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {

    @AfterViews
    void init() {

        MainActivity_.intent(this).start();
        // Finishing right after the start means back from the main screen does not return here.
        finish();
    }
}
