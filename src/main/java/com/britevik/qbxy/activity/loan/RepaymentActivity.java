/*
 * Runs a loan's repayment screen with two modes, paying off the whole loan or renewing it by
 * paying the current installment period. Setup builds two list adapters and then sends two
 * separate requests. One loads the whole-loan model into the header fields. The other loads the
 * installment model and picks the first period whose loan status is 0. The shared detailList backs
 * a fee-breakdown overlay that either the whole-loan button or the installment list's click fills,
 * and the pay and renew buttons send the matching model onward, opening the recharge screen when
 * the server answers with result 1.
 */
package com.britevik.qbxy.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.FQBackCheckAdapter;
import com.britevik.qbxy.adapter.RepaymentDetailAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.customview.NoScrollListView;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.FQItemModel;
import com.britevik.qbxy.model.RepayModel;
import com.britevik.qbxy.model.RepaymentDetailModel;
import com.britevik.qbxy.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_repayment)
public class RepaymentActivity extends BaseActivity {


    /**
     * Loan id passed in by the starting screen; both requests use it, and it is written onto both
     * models before they are sent on.
     */
    @Extra
    int loanid;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    /**
     * Renders detailList; both the whole-loan button and the installment click refill that list
     * and then notify this adapter.
     */
    RepaymentDetailAdapter repaymentDetailAdapter;
    private RepayModel repayModel;
    @ViewById
    TextView tv_date_diff;
    @ViewById
    TextView tv_money;
    @ViewById
    TextView tv_date;
    @ViewById
    NoScrollListView nscroll_detail;
    @ViewById
    LinearLayout ll_huan;
    @ViewById
    Button btn_wen_daoqi;

    @ViewById
    Button btnHuan;
    @ViewById
    Button btnXu;
    @ViewById
    LinearLayout ll_xu;

    @ViewById
    RelativeLayout rlt_fyxq;




    int type = 0;

    @ViewById
    NoScrollListView fqscrollView;

    FQBackCheckAdapter fqBackCheckAdapter;
    /**
     * Rows for the installment list: always topItem first, then at most one period, because the
     * loop in getXuJieAll stops after adding the current one.
     */
    List<FQItemModel> dataList = new ArrayList<>();



    /**
     * Header row marked with isTop; it is created once and re-added at the head each time dataList
     * is rebuilt.
     */
    FQItemModel topItem;


    @ViewById
    TextView tv_fqqs;





    @AfterViews
    void initView() {
        // detailList is a field initialised where it is declared, so it already exists here even
        // though it is declared further down.
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, detailList, R.layout.item_repayment_detail);
        nscroll_detail.setAdapter(repaymentDetailAdapter);
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("还款");


        topItem = new FQItemModel();
        topItem.setIsTop(true);

        // The click fills the overlay from the period at nowPayIndex. detailList is cleared before
        // the check, so a click before the installment data arrives leaves the list empty and the
        // overlay hidden.
        fqBackCheckAdapter = new FQBackCheckAdapter(this, dataList, R.layout.item_fq_back_check, new FQBackCheckAdapter.ClickBlock() {
            @Override
            public void Click() {
                detailList.clear();
                if (null != xqRepayModel && null != xqRepayModel.getDataList() && xqRepayModel.getDataList().size() != 0) {
                    FQItemModel tempItem = xqRepayModel.getDataList().get(nowPayIndex);
                    detailList.add(new RepaymentDetailModel("应还本金", Global.fmtMoney(tempItem.getApplyMoney())));
                    detailList.add(new RepaymentDetailModel("本期息费",
                            Global.fmtMoney(tempItem.getInterest()))
                    );
                    detailList.add(new RepaymentDetailModel("线下打赏",
                            Global.fmtMoney(tempItem.getUserfee()))
                    );
                    if (tempItem.getFinePayable() > 0) {
                        detailList.add(new RepaymentDetailModel("逾期费用",
                                Global.fmtMoney(tempItem.getFinePayable()))
                        );
                    }
                    // The overdue row only appears when the fine is above 0, but the total always
                    // adds it; backM 1050 with fine 20 shows a total of 1070.
                    detailList.add(new RepaymentDetailModel("总计",
                            Global.fmtMoney(tempItem.getBackM() + tempItem.getFinePayable())));
                    repaymentDetailAdapter.notifyDataSetChanged();
                    rlt_fyxq.setVisibility(View.VISIBLE);
                }
            }
        });
        fqscrollView.setAdapter(fqBackCheckAdapter);
        // The two requests are not chained, so their responses may arrive in either order; each
        // one hides the loading dialog on its own.
        getRepayInfo();
        getXuJieAll();
    }


    void getRepayInfo() {
        showBlackLoading("获取借款信息中...");
        APIManager.getInstance().loan_MyApplyLoan(this, loanid, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                // The callback hands back a plain Object, which is cast to the whole-loan model
                // before the header is filled.
                repayModel = (RepayModel) model;
                setRepayInfoToView();
            }

            @Override
            public void Failure(Context context, JSONObject error) {
                hideProgressDialog();
            }
        });
    }

    void setRepayInfoToView() {
        if (null != repayModel) {
            repayModel.setLoanid(loanid);
            tv_money.setText(Global.fmtMoney(repayModel.getAdoptBackM() + repayModel.getFinePayable()));
            // Keeps only the text before the first space of the timestamp, dropping the time part;
            // a value with no space is shown whole.
            tv_date.setText(repayModel.getAdoptBackTime().split(" ")[0]);
            tv_date_diff.setText("下期还款日\n" + repayModel.getXCAddTime().split(" ")[0]);
        }
    }


    /**
     * Shared by both overlay fill paths; whichever ran last decides what the overlay shows.
     */
    List<RepaymentDetailModel> detailList = new ArrayList<>();

    @Click
    void btn_wen_daoqi() {
        // Does nothing until the loan info has loaded.
        if (repayModel == null) return;
        Global.amotView(btn_wen_daoqi);
        detailList.clear();
        detailList.add(new RepaymentDetailModel("本金", Global.fmtMoney(repayModel.getAdoptMoney())));
        detailList.add(new RepaymentDetailModel("息费", Global.fmtMoney(repayModel.getAdoptInterest())));
        detailList.add(new RepaymentDetailModel("优惠券", Global.fmtMoney(repayModel.getCoMoney())));
        if (repayModel.getFinePayable() > 0.00) {
            detailList.add(new RepaymentDetailModel("逾期费用", Global.fmtMoney(repayModel.getFinePayable())));
        }
        // The total is the server's back amount plus any fine, not the sum of the rows above it,
        // so the coupon row does not change it.
        detailList.add(new RepaymentDetailModel("合计", Global.fmtMoney(repayModel.getAdoptBackM() + repayModel.getFinePayable()), R.color.common_light_color));

        repaymentDetailAdapter.notifyDataSetChanged();
        rlt_fyxq.setVisibility(View.VISIBLE);


    }

    /**
     * Tapping the overlay background and tapping its close button both hide it the same way.
     */
    @Click
    void rlt_fyxq() {
        rlt_fyxq.setVisibility(View.GONE);
    }

    @Click
    void btn_close_fyxq() {
        rlt_fyxq.setVisibility(View.GONE);
    }



    /**
     * Index into xqRepayModel's period list, not into dataList, which has topItem at position 0.
     */
    int nowPayIndex = 0;

    void getXuJieAll() {
        showBlackLoading();
        APIManager.getInstance().member_MyInstallmentApply(this, loanid, new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject obj, int result) {
                try {
                    hideProgressDialog();
                    String json = obj.getString("data");

                    // Parses the "data" field into the same model type that the whole-loan request
                    // returns.
                    xqRepayModel = com.alibaba.fastjson.JSONObject.parseObject(json, RepayModel.class);
                    xqRepayModel.setLoanid(loanid);
                    boolean isOK = false;
                    // Reset before each rebuild so the index from an earlier load does not carry
                    // over.
                    nowPayIndex = 0;
                    dataList.clear();
                    dataList.add(topItem);
                    // Copies the first period with status 0 into the model's amount fields, so the
                    // renewal request sends that period's figures. With statuses 1, 1, 0, 0 the
                    // index is 2 and the text reads period 3. If no period has status 0, the index
                    // stays 0, the model fields are left unchanged and only topItem is listed.
                    for (int i = 0; i < xqRepayModel.getDataList().size(); i++) {
                        FQItemModel tempModel = xqRepayModel.getDataList().get(i);
                        if (!isOK && tempModel.getLoanStatus() == 0) {
                            nowPayIndex = i;
                            xqRepayModel.setRecordid(tempModel.getID());
                            xqRepayModel.setAdoptMoney(tempModel.getApplyMoney());
                            xqRepayModel.setPaymoney(tempModel.getBackM());
                            xqRepayModel.setXxds(tempModel.getUserfee());
                            xqRepayModel.setAdoptInterest(tempModel.getInterest());
                            xqRepayModel.setFinePayable(tempModel.getFinePayable());
                            tempModel.setIsNow(true);
                            dataList.add(tempModel);
                            break;
                        }
                    }
                    // Shows the total period count and the current period, numbered from 1.
                    tv_fqqs.setText("您选择" + xqRepayModel.getDataList().size() + "期分期，当前应还第" + (nowPayIndex + 1) + "期");
                    fqBackCheckAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // hideProgressDialog already ran at the top of the try block, so a parse error
                    // here leaves no dialog open.
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject error, int result) {
                hideProgressDialog();
            }
        });

    }

    private RepayModel xqRepayModel;

    void setXuInfoToView() {

    }

    /**
     * Switches to the full-repayment panel.
     */
    @Click
    void btnHuan() {
        changeType(0);
    }

    /**
     * Switches to the renewal panel.
     */
    @Click
    void btnXu() {
        changeType(1);
    }

    @Click
    void btn_goxu() {//去续期
        // Sends the per-period model built in getXuJieAll, so it does nothing until the
        // installment list has loaded.
        if (xqRepayModel == null) return;
        showBlackLoading("验证续期信息...");
        // On success, "data" is stored as the renew id and the object type is set to 0 before the
        // per-period model is passed to the recharge screen.
        APIManager.getInstance().loan_ApplyRenew(this, xqRepayModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(final Context context, JSONObject obj, int result) {
                hideProgressDialog();
                // The recharge screen opens only when result is 1. Any other result just closes
                // the loading dialog and stays on this screen.
                if (result == 1) {
                    try {
                        xqRepayModel.setRenewid(obj.getInt("data"));
                        xqRepayModel.setObjectType(0);
                        RepaymentRechargeActivity_.intent(context).repayModel(xqRepayModel).start();
                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject error, int result) {
                hideProgressDialog();
            }
        });
    }

    @Click
    void btn_repayment() {
        // Sends the whole-loan model from getRepayInfo, not the per-period one, once it has loaded.
        if (repayModel == null) return;
        showBlackLoading("验证还款信息...");
        // Same flow as renewal, but the object type is set to 1 and the whole-loan model is passed
        // on.
        APIManager.getInstance().loan_RepaymentLoan(this, repayModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(final Context context, JSONObject obj, int result) {
                hideProgressDialog();
                if (result == 1) {
                    try {
                        repayModel.setRenewid(obj.getInt("data"));
                        repayModel.setObjectType(1);
                        RepaymentRechargeActivity_.intent(context).repayModel(repayModel).start();

                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject error, int result) {
                hideProgressDialog();
            }
        });
    }


    /**
     * 0 highlights the repay button and shows its panel; any other value highlights the renew
     * button and shows the renewal panel.
     */
    void changeType(int index) {
        if (index == 0) {
            btnHuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_checked40dp));
            btnHuan.setTextColor(getResources().getColor(R.color.white));
            btnXu.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_normal40dp));
            btnXu.setTextColor(getResources().getColor(R.color.common_light_color));
            ll_huan.setVisibility(View.VISIBLE);
            ll_xu.setVisibility(View.GONE);
        } else {
            btnHuan.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_normal40dp));

            btnHuan.setTextColor(getResources().getColor(R.color.common_light_color));

            btnXu.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_checked40dp));
            btnXu.setTextColor(getResources().getColor(R.color.white));
            ll_xu.setVisibility(View.VISIBLE);
            ll_huan.setVisibility(View.GONE);
        }

    }


    /**
     * Closes this screen when a paid event is posted, so the user does not return to stale
     * repayment figures.
     */
    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events stop reaching
        // this screen once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
