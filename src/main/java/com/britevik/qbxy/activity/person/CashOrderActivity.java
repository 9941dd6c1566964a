/*
 * Hosts a single CashOrderFragment in R.id.container with order status 0, under a toolbar whose
 * back button closes the screen.
 */
package com.britevik.qbxy.activity.person;

import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.fragment.person.CashOrderFragment;
import com.britevik.qbxy.fragment.person.CashOrderFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的借款: one CashOrderFragment listing all of the member's orders (status 0).
 */
@EActivity(R.layout.activity_cash_order)
public class CashOrderActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("我的借款");
        CashOrderFragment fragment = CashOrderFragment_.builder().build();
        // Set before the fragment's views are built: its init() loads straight away.
        fragment.setOrderStatus(0);
        // commit runs later, so the fragment's views, and its load, come after init returns.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
