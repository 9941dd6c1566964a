/*
 * Runs the basic-information certification screen. The profile request, the area tree and two term
 * lists from tool_TermInfo load in parallel. The term lists back the education and income pickers,
 * and the area tree backs the home and work address pickers. Each picker and each accepted text
 * field writes into the shared userModel. submitBtn checks the fields in a fixed order and posts
 * that model. setDataToView shows whatever the loaded profile already holds, so a profile with
 * saved IDs can pass the checks without picking again.
 */
package com.britevik.qbxy.activity.certification;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

import com.britevik.common.Global;
import com.britevik.common.LoginEditText;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.BankCertModel;
import com.britevik.qbxy.model.ProvinceModel;
import com.britevik.qbxy.model.RelationModel;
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

/**
 * Screen for basic-information certification. The picked IDs and typed text are written straight
 * into the userModel that the member info request returned (an empty one until then), and then
 * that same object is submitted.
 */
@EActivity(R.layout.activity_baseinfo)
public class BaseInfoActivity extends BaseActivity {

    @ViewById
    TextView mToolbarTitleTV,mToolbarRightIB,tv_xl,tv_ysr,tv_zzss,tv_dwss,edt_dwmc,tv_khh;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    RelativeLayout zzss_area;

    @ViewById
    LoginEditText edt_IDCard,edt_name,edt_jtzz,edt_dwdz;

    UserModel userModel = new UserModel();
    BankCertModel bankCertModel = new BankCertModel();
    List<ProvinceModel> provinceModels = new ArrayList<>();
    /**
     * Education options, filled by getXueLiData and used by xueli_area. The picker index maps into
     * this list by position.
     */
    List<RelationModel> xueList = new ArrayList<>();
    /**
     * Income options, filled by getShouRuData and used by ysr_area.
     */
    List<RelationModel> shouryList = new ArrayList<>();

    @AfterViews
    void initView(){
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("基本信息认证");
        // The four requests run independently. userModel starts empty and loadData replaces it
        // with the member's saved profile.
        loadData();getArea();getXueLiData();getShouRuData();
    }

    @Click
    void submitBtn(){
        // A zero ID counts as "not picked". A value loaded from the profile or set by a picker
        // passes. For the home address only the district ID is tested, since zzss_area sets
        // province, city and district together.
        if (userModel.getEducationID() == 0) {
            MyToast.showToast(this, "请选择学历");
        } else if (userModel.getJTDisID() == 0) {
            MyToast.showToast(this, "请选择住址省市");
        } else if (edt_jtzz.getText().toString().isEmpty()) {
            MyToast.showToast(this, "请输入家庭地址");
        }  else {
            userModel.setJTAddress(edt_jtzz.getText().toString());
            if (userModel.getInComeID() == 0) {
                MyToast.showToast(this, "请选择月收入");
            } else if (userModel.getGZCityID() == 0) {
                MyToast.showToast(this, "请选择单位省市");
            } else if (edt_dwmc.getText().toString().isEmpty()) {
                MyToast.showToast(this, "请输入单位名称");
            } else {
                userModel.setCompanyName(edt_dwmc.getText().toString());
                if (edt_dwdz.getText().toString().isEmpty()) {
                    MyToast.showToast(this, "请输入单位地址");
                }else {
                    userModel.setGZAddress(edt_dwdz.getText().toString());
                    showBlackLoading("提交中...");
                    // The same userModel instance loaded from the profile is sent, carrying every
                    // field the profile returned plus the edits made here.
                    APIManager.getInstance().cert_MemberInfoCert(this, userModel, new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(Context context, JSONObject return_data, int returnCode) {
                            try {
                                hideProgressDialog();
                                // On success, the server's "message" is shown before reloadCert
                                // runs and the activity finishes. If "message" is missing, the
                                // JSONException toast appears instead, and the screen stays open
                                // with its dialog hidden.
                                MyToast.showToast(context,return_data.getString("message"));
                                reloadCert(context);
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

    public void loadData() {

        showBlackLoading();
        new APIManager().member_MemberInfo(this, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                hideProgressDialog();
                // This replaces the placeholder UserModel. From here on, the pickers and submitBtn
                // work on the server's object.
                userModel = (UserModel) model;
                setDataToView();
            }

            @Override
            public void Failure(Context context, org.json.JSONObject error) {
                hideProgressDialog();
            }
        });
    }

    void getXueLiData(){
        // Education and income both come from tool_TermInfo and differ only in the third argument
        // (5 here, 2 in getShouRuData). Both list callbacks append without clearing, and they
        // ignore failures, so a failed request leaves the picker empty.
        APIManager.getInstance().tool_TermInfo(this, 0, 5, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null){
                    xueList.addAll(list);
                }
            }

            @Override
            public void Failure(Context context, JSONObject return_data) {

            }
        });
    }

    void getShouRuData(){
        APIManager.getInstance().tool_TermInfo(this, 0, 2, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                if (list != null){
                    shouryList.addAll(list);
                }
            }

            @Override
            public void Failure(Context context, JSONObject return_data) {

            }
        });
    }

    void getArea() {
        APIManager.getInstance().getArea(this, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo pageInfo) {
                // Both address pickers share this one list. Clearing it first keeps a repeated
                // response from duplicating provinces.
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

    @Click
    void zzss_area() {

        AddressPickTask task = new AddressPickTask(this,provinceModels);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(final Province province, final City city, final County county) {
                // Without a district nothing is stored, which keeps the home province, city and
                // district IDs consistent with one another.
                if (county == null) {
                    MyToast.showToast(BaseInfoActivity.this, "请选择省市区");
                    return;
                }

                // Home-address IDs go into the JT* fields. dwss_area writes the same kind of data
                // into the GZ* fields.
                userModel.setJTProvinceID(Integer.valueOf(province.getAreaId()));
                userModel.setJTProvinceName(province.getAreaName());
                userModel.setJTCityID(Integer.valueOf(city.getAreaId()));
                userModel.setJTCityName(city.getAreaName());
                userModel.setJTDisID(Integer.valueOf(county.getAreaId()));
                userModel.setJTDisName(county.getAreaName());
                tv_zzss.setText(province.getAreaName()+ city.getAreaName()+ county.getAreaName());
            }
        });
        task.execute();

    }

    @Click
    void dwss_area() {
        AddressPickTask task = new AddressPickTask(this,provinceModels);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(final Province province, final City city, final County county) {
                if (county == null) {
                    MyToast.showToast(BaseInfoActivity.this, "请选择省市区");
                    return;
                }

                userModel.setGZProvinceID(Integer.valueOf(province.getAreaId()));
                userModel.setGZProvinceName(province.getAreaName());
                userModel.setGZCityID(Integer.valueOf(city.getAreaId()));
                userModel.setGZCityName(city.getAreaName());
                userModel.setGZDisID(Integer.valueOf(county.getAreaId()));
                userModel.setGZDisName(county.getAreaName());
                tv_dwss.setText(province.getAreaName()+ city.getAreaName()+ county.getAreaName());
            }
        });
        task.execute();
    }

    @Click
    void xueli_area() {
        // Until the education list has loaded, tapping does nothing.
        if (xueList == null || xueList.size() == 0) {
            return;
        }
        String[] strList = new String[xueList.size()];
        for (int i = 0; i < xueList.size(); i++) {
            strList[i] = xueList.get(i).getName();
        }
        OPPicker.showPicker(this, strList, new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int index, String item) {
                // The label is updated before the guard. The ID and name are stored only for a
                // non-negative index.
                tv_xl.setText(item);
                if (index >= 0 && xueList.size() > 0) {
                    userModel.setEducationID(xueList.get(index).getID());
                    userModel.setEducationName(xueList.get(index).getName());
                }
            }
        });
    }
    @Click
    void ysr_area() {
        // Until the income list has loaded, tapping does nothing.
        if (shouryList == null || shouryList.size() == 0) {
            return;
        }
        String[] strList = new String[shouryList.size()];
        for (int i = 0; i < shouryList.size(); i++) {
            strList[i] = shouryList.get(i).getName();
        }
        OPPicker.showPicker(this, strList, new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int index, String item) {
                tv_ysr.setText(item);
                if (index >= 0 && shouryList.size() > 0) {
                    userModel.setInComeID(shouryList.get(index).getID());
                    userModel.setInComeName(shouryList.get(index).getName());
                }
            }
        });
    }
    @Click
    void mToolbarLeftIB() {
        finish();
    }

    void setDataToView() {
        if (userModel != null) {
            edt_name.setText(userModel.getTrueName());
            edt_IDCard.setText(userModel.getCardNo());
            // Each picker label is replaced only when the profile has a name for it, so an unset
            // choice keeps the layout's default text. The address labels are the three names
            // joined without separators.
            if (userModel.getEducationName() != null) {
                tv_xl.setText(Global.clearNull(userModel.getEducationName()));
            }
            if (userModel.getJTProvinceName() != null) {
                tv_zzss.setText(Global.clearNull(userModel.getJTProvinceName()) + Global.clearNull(userModel.getJTCityName()) + Global.clearNull(userModel.getJTDisName()));
            }
            // The free-text fields are always overwritten, with each value passed through
            // Global.clearNull first.
            edt_jtzz.setText(Global.clearNull(userModel.getJTAddress()));

            if (userModel.getInComeName() != null) {
                tv_ysr.setText(Global.clearNull(userModel.getInComeName()));
            }
            if (userModel.getGZProvinceName() != null) {
                tv_dwss.setText(Global.clearNull(userModel.getGZProvinceName()) + Global.clearNull(userModel.getGZCityName()) + Global.clearNull(userModel.getGZDisName()));
            }
            edt_dwmc.setText(Global.clearNull(userModel.getCompanyName()));
            edt_dwdz.setText(Global.clearNull(userModel.getGZAddress()));
        }
    }

}
