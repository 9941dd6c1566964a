/*
 * Loan application form: it fetches amount, term and loan-use options, lets the user pick each
 * through a picker, and submits the filled loanModel. loanModel is the one record that pickers,
 * server replies and the coupon result all write into. setLoanInfoToView recomputes interest,
 * coupon discount and repayment total from it and from the two interest values lx_money and
 * lx_term. A coupon comes back from CouponActivity under request code 170. Submitting needs a
 * non-zero amount and term and the policy box checked, and on success it posts LoanEvent.applyed
 * and closes.
 */
package com.britevik.qbxy.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.CouponModel;
import com.britevik.qbxy.model.LoanModel;
import com.britevik.qbxy.model.LoanTermModel;
import com.britevik.qbxy.model.RelationModel;
import com.britevik.qbxy.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_loan)
public class LoanActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    TextView tv_phone;

    @ViewById
    TextView total;
    @ViewById
    TextView tb_yhq;
    @ViewById
    TextView tv_xf;
    @ViewById
    TextView tv_yhq;

    @ViewById
    TextView txt_money;
    @ViewById
    TextView txt_day;
    @ViewById
    TextView txt_used;

    @ViewById
    RadioButton allowPolicy;


    private LoanModel loanModel;
    /**
     * Interest of the chosen amount option and of the chosen term option; their sum is the loan's
     * interest, so each picker or default replaces only its own part.
     */
    float lx_money, lx_term;
    /**
     * Coupon returned by CouponActivity, or null; setLoanInfoToView drops it once the amount falls
     * below its fullmoney.
     */
    CouponModel couponModel;
    /**
     * A picker index maps straight into these lists because the labels are built from them in the
     * same order.
     */
    List<LoanTermModel> loanList = new ArrayList<>();
    List<LoanTermModel> termList = new ArrayList<>();
    List<RelationModel> usedList = new ArrayList<>();
    /**
     * Rebuilt on every tap, so the labels reflect whatever has loaded by then; an empty list gives
     * an empty picker.
     */
    private OptionsPickerView moneyPicker, termPicker, usedpicker;
    private ArrayList<String> moneyLabels = new ArrayList<String>();
    private ArrayList<String> termLabels = new ArrayList<String>();
    private ArrayList<String> usedLabels = new ArrayList<String>();

    @AfterViews
    void initView() {
        loanModel = new LoanModel();
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("借款");
        // The three requests run independently; the amount and term replies each recalculate the
        // view as they return.
        getInfo();
    }

    void getInfo() {
        getLoanInfo();
        getTermInfo();
        getUsedInfo();
    }

    @Click
    void submitButton(View v) {
        // Money and days are set only by the amount and term replies or by the pickers, so a zero
        // in either means no amount or term has been set yet.
        if (loanModel.getMoney() == 0 || loanModel.getDays() == 0) {
            MyToast.showToast(this, "请选择金额，周期!");
            return;

        }
        if (allowPolicy.isChecked() == false) {
            MyToast.showToast(this, "请查看并同意借款协议!");
            return;
        }
        // The loading dialog is hidden in both callbacks, so every reply path must reach
        // hideProgressDialog.
        showBlackLoading("借款提交中...");
        new APIManager().loan_applyLoan(LoanActivity.this, loanModel, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                hideProgressDialog();
                try {
                    // If the reply has no message field, the JSONException branch shows the error
                    // text and the screen stays open without posting the event.
                    MyToast.showToast(context, response.getString("message"));
                    // Announces the new application on the default EventBus before this screen
                    // closes.
                    EventBus.getDefault().post(new LoanEvent.applyed());
                    finish();
                } catch (JSONException e) {
                    MyToast.showToast(context, e.getMessage());
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });
    }

    void setLoanInfoToView() {
        // Example: amount interest 5 and term interest 3 give interestfee 8, stored as the loan's
        // interest.
        float interestfee = lx_money + lx_term;
        loanModel.setInterest(interestfee);
        tv_xf.setText("总息费:" + Global.fmtMoney(interestfee));
        // A coupon whose fullmoney exceeds the current amount is dropped here; with fullmoney
        // 1500, picking an amount of 1000 clears it.
        if (couponModel != null) {
            if (loanModel.getMoney() < couponModel.getFullmoney()) {
                couponModel = null;
            }
        }
        if (couponModel != null) {
            tb_yhq.setText("优惠券:-" + couponModel.getMoney() + "元");
            tv_yhq.setText(couponModel.getMoney() + "元");
            loanModel.setCouponid(couponModel.getID());
            loanModel.setComoney(couponModel.getMoney());
        } else {
            tv_yhq.setText("请选择");
            tb_yhq.setText("优惠券:--元");
            // Resets the coupon fields so a coupon chosen earlier is not submitted after being
            // dropped.
            loanModel.setCouponid(0);
            loanModel.setComoney(0);
        }
        // Repayment total is amount plus interest minus coupon: 1000 + 8 - 20 gives 988, stored as
        // backm and shown in total.
        float tot = loanModel.getMoney() + loanModel.getInterest() - (couponModel != null ? couponModel.getMoney() : 0);
        loanModel.setBackm(tot);

        total.setText(Global.fmtMoney(tot) + "元");

    }

    @Click
    void policyWrapper() {
        allowPolicy.setChecked(!allowPolicy.isChecked());
    }

    @Click
    void policy() {
        WebActivity_.intent(this).pagePolicyCode(WebActivity.PagePolicyCode.LoanPolicy).start();
    }

    @Click
    void yhq_area(View v) {
        // The current amount goes along so CouponActivity can refuse coupons it does not reach;
        // 170 must match the request code on yhqBack.
        CouponActivity_.intent(this).money(loanModel.getMoney()).startForResult(170);
    }

    @OnActivityResult(170)
    void yhqBack(int result_code, Intent data) {
        // A cancelled return, such as leaving the coupon screen by its back button, leaves the
        // present coupon untouched.
        if (result_code == RESULT_OK) {
            couponModel = (CouponModel) data.getSerializableExtra("CouponModel");
            // Recalculating applies the coupon's discount and rechecks its fullmoney against the
            // amount.
            setLoanInfoToView();
        }
    }

    @Click
    void money_area(View v) {
        moneyLabels.clear();
        for (LoanTermModel model : loanList) {
            moneyLabels.add(model.getMoney() + "");
        }
        moneyPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // An index beyond the list shows an error toast instead of throwing.
                if (options1 > loanList.size() - 1) {
                    MyToast.showToast(LoanActivity.this, "选择出错");
                } else {
                    // Only the amount part of the interest changes here; lx_term keeps the term
                    // choice.
                    lx_money = loanList.get(options1).getInterest();
                    loanModel.setMoney(loanList.get(options1).getMoney());
                    txt_money.setText(loanList.get(options1).getMoney() + "元");
                    setLoanInfoToView();
                }
            }
        }).build();
        moneyPicker.setPicker(moneyLabels);
        moneyPicker.show();
    }


    @Click
    void day_area(View v) {
        termLabels.clear();
        for (LoanTermModel model : termList) {
            termLabels.add(model.getNum() + "");
        }
        termPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 > termList.size() - 1) {
                    MyToast.showToast(LoanActivity.this, "选择出错");
                } else {
                    lx_term = termList.get(options1).getInterest();
                    loanModel.setDays(termList.get(options1).getNum());
                    txt_day.setText(termList.get(options1).getNum() + "期");
                    setLoanInfoToView();
                }
            }
        }).build();
        termPicker.setPicker(termLabels);
        termPicker.show();
    }


    @Click
    void used_area(View v) {
        usedLabels.clear();
        for (RelationModel model : usedList) {
            usedLabels.add(model.getName() + "");
        }
        usedpicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (options1 > usedList.size() - 1) {
                    MyToast.showToast(LoanActivity.this, "选择出错");
                } else {
                    // Loan use does not affect the totals, so no recalculation follows.
                    loanModel.setLoanuse(usedList.get(options1).getName());
                    txt_used.setText(usedList.get(options1).getName() );
                }
            }
        }).build();
        usedpicker.setPicker(usedLabels);
        usedpicker.show();
    }

    void getLoanInfo() {
        new APIManager().load_getLoanInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    // The reply is appended to loanList, and its first option becomes the default
                    // amount and amount interest.
                    loanList.addAll(list);
                }
                if (loanList != null && loanList.size() > 0) {
                    lx_money = loanList.get(0).getInterest();
                    loanModel.setMoney(loanList.get(0).getMoney());
                    txt_money.setText(loanList.get(0).getMoney() + "元");
                }
                // Runs even when no options came back, so the totals reflect whatever amount and
                // term are set.
                setLoanInfoToView();

            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }

    void getTermInfo() {
        new APIManager().load_getTermInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    termList.addAll(list);
                }
                if (termList != null && termList.size() > 0) {
                    lx_term = termList.get(0).getInterest();
                    loanModel.setDays(termList.get(0).getNum());
                    txt_day.setText(termList.get(0).getNum() + "期");
                }
                // The amount and term replies may arrive in either order, so each recalculates on
                // its own and the later one yields the full total.
                setLoanInfoToView();
            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }

    void getUsedInfo() {
        // Loan purposes are the term-info list of property 10 (type 0).
        APIManager.getInstance().tool_TermInfo(this, 0, 10, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    // Clearing first means a repeat call replaces the purposes rather than
                    // appending; the first purpose becomes the default.
                    usedList.clear();
                    usedList.addAll(list);
                    if (usedList.size() > 0) {
                        loanModel.setLoanuse(usedList.get(0).getName());
                        txt_used.setText(usedList.get(0).getName() );
                    }

                }
            }

            @Override
            public void Failure(Context context, JSONObject response) {

            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

}
