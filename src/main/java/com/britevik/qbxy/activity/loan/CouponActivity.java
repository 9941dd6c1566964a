/*
 * Lists coupons fetched from the API and hands the one tapped back to the screen that started this
 * one for a result. The list loads on opening, on pull-to-refresh and from the blank view's retry,
 * each time through getCouponData, which refills the shared couponModels list that the adapter
 * displays. A tap checks the coupon against the money extra, which is the loan amount sent by the
 * caller. It then either shows a toast or returns the coupon as the result and closes.
 */
package com.britevik.qbxy.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.CouponAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.CouponModel;
import com.britevik.qbxy.utils.MyToast;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    View blankLayout;

    /**
     * Amount sent by the caller; a coupon is returned only when this is at least the coupon's
     * fullmoney, so 800 against a fullmoney of 1000 is refused with a toast.
     */
    @Extra
    float money;

    @ViewById
    ListView coupon_LV;

    @ViewById
    TwinklingRefreshLayout refresh;

    /*****
     * 优惠券
     *******/
    CouponAdapter couponAdapter;
    /**
     * The adapter is built over this same list object, so it is changed in place; reassigning it
     * would leave the adapter showing the old contents.
     */
    private List<CouponModel> couponModels = new ArrayList<>();


    @AfterViews
    void initCoupon() {
        mToolbarTitleTV.setText("优惠券");
        couponAdapter = new CouponAdapter(this, couponModels, R.layout.item_coupon);
        coupon_LV.setAdapter(couponAdapter);
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh reloads through the same method as the first load.
                getCouponData();
            }
        });
        coupon_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("优惠券----",i+"heheh"+l);
                // Position i indexes couponModels directly because the adapter was built over that
                // list.
                CouponModel model = couponModels.get(i);
                // Only a coupon with isOver and state both other than 1 reaches the amount check.
                if (model.getIsOver()==1){

                }else {
                    if (model.getState()==1){


                    }else {
                        if (money<model.getFullmoney()){

                            MyToast.showToast(CouponActivity.this,"该借款金额不足以使用该优惠券!");
                        }else {
                            Intent intent=new Intent();
                            intent.setClass(CouponActivity.this, LoanActivity.class);
                            Bundle bundle=new Bundle();
                            // The key "CouponModel" must match the one read in
                            // LoanActivity.yhqBack.
                            bundle.putSerializable("CouponModel",model);
                            intent.putExtras(bundle);
                            // RESULT_OK is what LoanActivity.yhqBack requires before it reads the
                            // coupon.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        });
        getCouponData();
    }


    void getCouponData() {
        APIManager.getInstance().getCouponInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                Log.e("优惠券----", list.toString());
                refresh.finishRefreshing();
                // Clearing before adding makes each load replace the list rather than append to
                // it, so refreshing twice does not duplicate entries.
                couponModels.clear();
                couponModels.addAll(list);
                couponAdapter.notifyDataSetChanged();
                // Called after the list is refilled so the size passed is the new one; true marks
                // a successful load.
                BlankViewDisplay.setBlank(couponModels.size(), CouponActivity.this, true, blankLayout, onClickRetry);
            }

            // On failure the refresh ends, the list stays as it was and the blank view offers a retry.
            @Override
            public void Failure(Context context, JSONObject response) {
                refresh.finishRefreshing();
                BlankViewDisplay.setBlank(couponModels.size(), CouponActivity.this, false, blankLayout, onClickRetry);
            }
        });
    }

    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getCouponData();
        }
    };

    @Click
    void mToolbarLeftIB() {
        // Closing without setResult returns RESULT_CANCELED, which LoanActivity.yhqBack ignores,
        // so the caller keeps its current coupon.
        finish();
    }


}
