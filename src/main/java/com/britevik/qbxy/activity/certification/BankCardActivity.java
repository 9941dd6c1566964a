/*
 * Runs the bank-card certification screen. On start it requests the member's profile, the bank
 * list and the area tree in parallel; the profile fills the read-only name and ID fields and seeds
 * bankCertModel. The two pickers write the chosen bank and province/city/county IDs into
 * bankCertModel. submitBtn then checks the fields in a fixed order, copying each accepted text
 * into the same model. Once every field passes and a name is present, it posts the model and opens
 * the web page whose URL the server returns.
 */
package com.britevik.qbxy.activity.certification;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

import com.britevik.common.LoginEditText;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.BankCertModel;
import com.britevik.qbxy.model.BankModel;
import com.britevik.qbxy.model.ProvinceModel;
import com.britevik.qbxy.model.UserModel;
import com.britevik.qbxy.utils.AddressPickTask;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.wheel.OPPicker;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_bankcard)
public class BankCardActivity extends BaseActivity {

    @ViewById
    TextView mToolbarTitleTV, tv_khh, tv_khss, mToolbarRightIB;
    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    LoginEditText edt_phone, edt_IDCard, edt_name, edt_khhmc, edt_khhdz, edt_card;

    UserModel userModel;
    /**
     * Filled by getBankData. It is not cleared first, so a second successful response would append
     * to it. khh_area maps a picker index back into this list by position.
     */
    List<BankModel> bankModelList = new ArrayList<>();
    List<ProvinceModel> provinceModels = new ArrayList<>();
    /**
     * The request body for cert_bankCert. Its int IDs stay 0 until a picker sets them, and
     * submitBtn reads 0 as "not chosen yet".
     */
    BankCertModel bankCertModel = new BankCertModel();

    @Click
    void submitBtn() {
        // Only the district ID is tested, because khss_area sets the province, city and district
        // IDs together, and only after it has a non-null county. Text fields that passed before a
        // later check fails have already been written into bankCertModel; the next attempt
        // overwrites them.
        if (bankCertModel.getBankID() == 0) {
            MyToast.showToast(this, "请选择开户行");
        } else if (bankCertModel.getDisID() == 0) {
            MyToast.showToast(this, "请选择开户省市");
        } else if (edt_khhmc.getText().toString().isEmpty()) {
            MyToast.showToast(this, "请输入开户行名称");
        } else {
            bankCertModel.setOpenBankName(edt_khhmc.getText().toString());
            if (edt_khhdz.getText().toString().isEmpty()) {
                MyToast.showToast(this, "请输入开户行地址");
            } else {
                bankCertModel.setAddress(edt_khhdz.getText().toString());
                if (edt_phone.getText().toString().isEmpty()) {
                    MyToast.showToast(this, "请输入预留手机号");
                } else {
                    bankCertModel.setMobile(edt_phone.getText().toString());
                    if (edt_card.getText().toString().isEmpty()) {
                        MyToast.showToast(this, "请输入本人名下借记卡");
                    } else {
                        bankCertModel.setBankNo(edt_card.getText().toString());
                        // The name is set only in loadData's success callback. Until that arrives,
                        // a submit starts another profile fetch and sends nothing, so the user has
                        // to press submit again.
                        if (bankCertModel.getName() == null) {
                            MyToast.showToast(this, "个人信息获取中...");
                            loadData();
                        } else {
                            showBlackLoading("提交中...");
                            APIManager.getInstance().cert_bankCert(this, bankCertModel, new APIManager.APIManagerInterface.baseBlock() {
                                @Override
                                public void Success(Context context, JSONObject return_data, int returnCode) {
                                    try {
                                        hideProgressDialog();
                                        // The response's "data" string is used as the page URL. If
                                        // it is missing, the JSONException is shown as a toast and
                                        // the activity does not finish; the dialog has already
                                        // been hidden.
                                        WebActivity_.intent(context).url(return_data.getString("data")).pagePolicyCode(WebActivity.PagePolicyCode.Bank).start();
                                        finish();
                                    } catch (JSONException e) {
                                        MyToast.showToast(context, e.getMessage());
                                    }
                                }

                                @Override
                                public void Failure(Context context, JSONObject return_data, int returnCode) {
                                    hideProgressDialog();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("银行卡认证");
        // The three requests are independent, and their callbacks may arrive in any order.
        loadData();
        getBankData();
        getArea();
    }

    void getArea() {
        APIManager.getInstance().getArea(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                // Clearing first means a later response replaces the provinces rather than
                // appending to them. An empty or null result leaves the list empty, and
                // AddressPickTask receives that empty list.
                provinceModels.clear();
                if (list != null && list.size() > 0) {
                    provinceModels.addAll(list);
                }
            }

            @Override
            public void Failure(Context context, JSONObject jsonObject) {

            }
        });
    }

    public void loadData() {

        showBlackLoading();
        // The loading indicator shown above is hidden in both callbacks, so it never stays up
        // after the response.
        new APIManager().member_MemberInfo(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                userModel = (UserModel) model;
                bankCertModel.setName(userModel.getTrueName());
                bankCertModel.setCardno(userModel.getCardNo());
                setDataToView();
            }

            @Override
            public void Failure(Context context, org.json.JSONObject error) {
                hideProgressDialog();
            }
        });
    }

    void getBankData() {
        APIManager.getInstance().getBankInfo(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null) {
                    bankModelList.addAll(list);
                }
            }

            @Override
            public void Failure(Context context, JSONObject return_data) {
                try {
                    MyToast.showToast(context, return_data.getString("message"));
                } catch (JSONException e) {
                    MyToast.showToast(context, e.getMessage());
                }
            }
        });
    }

    @Click
    void khh_area() {

        // If the banks have not arrived yet, or the request failed, a tap does nothing.
        if (bankModelList == null || bankModelList.size() == 0) {
            return;
        }

        // The labels are built in list order, so the picker's index is also the index in
        // bankModelList. Example: banks [A, B, C], the user picks "B", index 1 is returned, and
        // bankModelList.get(1) supplies the ID.
        String[] strList = new String[bankModelList.size()];
        for (int i = 0; i < bankModelList.size(); i++) {
            strList[i] = bankModelList.get(i).getName();
        }
        OPPicker.showPicker(this, strList, new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int index, String item) {
                BankModel bankModel = bankModelList.get(index);
                bankCertModel.setBankID(bankModel.getID());
                bankCertModel.setBankName(bankModel.getName());
                tv_khh.setText(bankModel.getName());
            }
        });
    }

    @Click
    void khss_area() {

        AddressPickTask task = new AddressPickTask(this, provinceModels);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(final Province province, final City city, final County county) {
                // A pick without a district is refused with a toast, and nothing is stored. This
                // keeps the three IDs set as a group.
                if (county == null) {
                    MyToast.showToast(BankCardActivity.this, "请选择省市区");
                    return;
                }
                // The area IDs are turned into Integers with Integer.valueOf, and the label shows
                // the three names joined without separators.
                bankCertModel.setProvinceID(Integer.valueOf(province.getAreaId()));
                bankCertModel.setProName(province.getAreaName());
                bankCertModel.setCityID(Integer.valueOf(city.getAreaId()));
                bankCertModel.setCityName(city.getAreaName());
                bankCertModel.setDisID(Integer.valueOf(county.getAreaId()));
                bankCertModel.setDisName(county.getAreaName());
                tv_khss.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
            }
        });
        task.execute();

    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    void setDataToView() {
        if (userModel != null) {
            edt_name.setText(userModel.getTrueName());
            edt_IDCard.setText(userModel.getCardNo());
        }
    }

}
