/*
 * Shows a repayment screen for the loan record passed in as an extra, lets the user pick a payment
 * channel, and submits the repayment through APIManager. After views bind, setDataToView fills the
 * amount and the channel list from repayModel's object type, and getAccountInfo loads the account
 * numbers and remark format that the picker's HTML panel uses. btn_submit submits at once for the
 * online channel or asks for a remark first. The success callback then opens a web page, or posts
 * a LoanEvent and, for object type 0, shows a contact dialog built from the kfQQ value fetched
 * earlier.
 */
package com.britevik.qbxy.activity.loan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.customview.NoScrollWebView;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.RepayModel;
import com.britevik.qbxy.utils.MatchUtil;
import com.britevik.qbxy.utils.MyToast;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_repayment_recharge)
public class RepaymentRechargeActivity extends BaseActivity {

	@ViewById ImageButton mToolbarLeftIB;
	@ViewById TextView mToolbarTitleTV,tv_money,tv_money_tip,tv_payStyle;
	@ViewById NoScrollWebView wv_detail;
	
	@Extra RepayModel repayModel;

	private OptionsPickerView payStylePicker;
	/**
	 * Filled asynchronously by getAccountInfo (the first three) and getQQServiceUrl (kfQQ), so
	 * each stays null until its response arrives.
	 */
	String wxAccount,zfbAccount,bzgeshi,kfQQ;
	int payStyle = 0; // 0 线上还款 1 支付宝 2 微信
	/**
	 * Names in picker order; how a picker index maps to payStyle depends on the object type, see
	 * ll_select_date.
	 */
	private ArrayList<String> payStyleNames = new ArrayList<>();


	@AfterViews
	void initView(){
		mToolbarLeftIB.setImageResource(R.mipmap.back);
		mToolbarTitleTV.setText("自助还款");
		
		// Runs first so payStyleNames is filled before the user can open the picker.
		setDataToView();
		
		getAccountInfo();
	}

	void setDataToView(){
		if (repayModel!=null) {
			if (repayModel.getObjectType()==0) {
				tv_money_tip.setText("应扣费用: ");
				// The shown total adds the fine, e.g. paymoney 100 plus fine 5 shows 105, while
				// the transfer amount in the HTML and in submitInfo uses getPaymoney alone.
				tv_money.setText(Global.fmtMoney(repayModel.getPaymoney()+repayModel.getFinePayable()));
				// Type 0 gets no online entry, so its first listed name is Alipay, payStyle 1;
				// only this type fetches the service QQ, because only it shows the contact dialog
				// after submit.
				payStyle = 1;
				getQQServiceUrl();
			}else{
				tv_money_tip.setText("还款费用: ");
				tv_money.setText(Global.fmtMoney(repayModel.getAdoptBackM()+repayModel.getFinePayable()));
				payStyleNames.add("线上还款");
				payStyle = 0;
			}
			payStyleNames.add("支付宝支付");
			payStyleNames.add("微信支付");
			tv_payStyle.setText(payStyleNames.get(0));
			
			// getAccountInfo shows the panel again for type 0 once account data arrives.
			wv_detail.setVisibility(View.GONE);
		}
	}

	@Click
	void ll_select_date(){
		payStylePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				if (options1 > payStyleNames.size() - 1) {
					MyToast.showToast(RepaymentRechargeActivity.this,"选择出错");
					return;
				}
				tv_payStyle.setText(payStyleNames.get(options1));
				
				String bzString;
				// Type 0's list lacks the online entry, so its index shifts by one: index 0 gives
				// payStyle 1, index 1 gives 2. For other types the index is payStyle directly.
				if (repayModel.getObjectType()==0) {
					payStyle = options1+1;
					bzString = "亲 ，您好，分期还款仅支持微信、支付宝还款，请提交微信或支付宝还款申请，并将应还款项转账官方账户。";
				}else{
					payStyle = options1;
					bzString = "请将应还款打入到指定的官方账号中，转账时请务必按照备注格式添加备注";
				}
				
				if (payStyle!=0) {
					// payStyle 1 shows zfbAccount and any other non-zero value shows wxAccount;
					// the amount leaves out the fine in both object types.
					String msg = "<span style='color:#45B39C;font-size:15px;'>"+"1."+bzString+"<br/><br/>"+"2.转账完成后，请回到APP进行下步操作"+"</span><br/>"+
							"官方账号:  "+(payStyle==1 ? zfbAccount : wxAccount) + "<br/><br/>"+
							"转账金额:  "+"<span style='color:#45B39C;font-size:15px;'>"+(repayModel.getObjectType() ==0?  Global.fmtMoney(repayModel.getPaymoney()) : Global.fmtMoney(repayModel.getAdoptBackM()) )+"元"+"</span>" + "<br/><br/>"+
							"转账格式备注:  "+Global.clearNull(bzgeshi);
					wv_detail.loadDataWithBaseURL(null,msg, "text/html",  "utf-8", null);
					wv_detail.setVisibility(View.VISIBLE);
				}else{
					wv_detail.setVisibility(View.GONE);
				}
			}
		}).build();
		payStylePicker.setPicker(payStyleNames);
		payStylePicker.show();

	}

	@Click
	void btn_submit(){
		if (payStyle == 0) { // 在线还款
			submitInfo("在线还款");
		}else{
			// Non-online channels need a remark; the EditText is final so the confirm listener can
			// read it.
			final EditText remarkInput = new EditText(this);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("还款确认").setIcon(android.R.drawable.ic_dialog_info)
				.setView(remarkInput).setNegativeButton("取消", null);
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					submitInfo(remarkInput.getText().toString());
				}
			});
			builder.show();
		}
	}

	void submitInfo(String info){
		// The online branch passes fixed text, so only an empty remark from the dialog stops here,
		// before any API call.
		if (info.isEmpty()) {
			MyToast.showToast(this, "请输入转账备注");
		}else {
			
			float back;
			if (repayModel.getObjectType()==0) {
				back = repayModel.getPaymoney();
			}else{
				// Only here is the fine added, e.g. adoptBackM 200 and fine 10 send 210; type 0
				// sends paymoney without its fine.
				back = repayModel.getAdoptBackM() + repayModel.getFinePayable();
			}
			
			showBlackLoading("正在提交...");
			// The channel sent to the server maps payStyle 0 to 3 and sends 1 and 2 unchanged.
			APIManager.getInstance().loan_RenewPayWithRenewid(this, repayModel.getRenewid(),back, payStyle == 0 ? 3 : payStyle, info, (int)repayModel.getObjectType(), new APIManager.APIManagerInterface.baseBlock() {
				
				@Override
				public void Success(Context context, JSONObject response, int result) {
					try {
						if(payStyle == 0){ // 线上还款 跳转
							// For the online channel the response's data string is the URL loaded
							// in the payment web page.
							String data = response.getString("data");
							WebActivity_.intent(RepaymentRechargeActivity.this).pagePolicyCode(WebActivity.PagePolicyCode.Pay).url(data).start();
						}else{
							MyToast.showToast(context, response.getString("message"));
							// This post also reaches this activity's onMessage, which finishes it
							// for object type 1.
							EventBus.getDefault().post(new LoanEvent.paymennted());
							
							if (repayModel.getObjectType()==0) { // 分期付款，需要联系客服QQ
								
								// kfQQ is only set if getQQServiceUrl's response arrived and
								// parsed before this callback.
								if (kfQQ==null||kfQQ.isEmpty()) {
									showButtomToast("获取客服QQ失败");
									finish();
									return;
								}
								setDialog();
								
							}else{
								finish();
							}
						}
					} catch (JSONException e) {
						MyToast.showToast(context, e.getMessage());
					}
					// Runs after both branches and after a JSON error; only the return above,
					// taken when the service QQ is missing, skips it.
					hideProgressDialog();
				}
				
				@Override
				public void Failure(Context context, JSONObject response, int result) {
					hideProgressDialog();
				}
			});
		}
	}
	
	void getAccountInfo(){
		showBlackLoading();
		APIManager.getInstance().getBasicInfo(this, new APIManager.APIManagerInterface.baseBlock() {
			
			@Override
			public void Success(Context context, JSONObject response, int result) {
				hideProgressDialog();
				try {
					String data = response.getString("data");
					// The data field holds JSON as a string, so it is read as text and parsed a
					// second time.
					JSONObject dataJson = new JSONObject(data);
					wxAccount = Global.clearNull(dataJson.getString("GFWXZH"));
					zfbAccount = Global.clearNull(dataJson.getString("GFZFBZH"));
					bzgeshi = Global.clearNull(dataJson.getString("RemarkGS"));
					
					// Type 0 starts with payStyle 1, so the panel shows the Alipay account before
					// any pick, matching the first list entry.
					if (repayModel.getObjectType()==0) { // 分期代扣
						String str = "<span style='color:#45B39C;font-size:15px;'>"+"1.亲 ，您好，分期还款仅支持微信、支付宝还款，请提交微信或支付宝还款申请，并将应还款项转账官方账户。<br/><br/>"+"2.转账完成后，请回到APP进行下步操作"+"</span><br/>"+
								"官方账号:  "+zfbAccount + "<br/><br/>"+
								"转账金额:  "+"<span style='color:#45B39C;font-size:15px;'>"+Global.fmtMoney(repayModel.getPaymoney())+"元"+"</span>" + "<br/><br/>"+
								"转账格式备注:  "+Global.clearNull(bzgeshi);
						
						wv_detail.loadDataWithBaseURL(null,str, "text/html",  "utf-8", null);
						wv_detail.setVisibility(View.VISIBLE);
					}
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

	void getQQServiceUrl(){
		APIManager.getInstance().tool_QQ(this,new APIManager.APIManagerInterface.baseBlock() {
			@Override
			public void Success(Context context, JSONObject response, int result) {
				try {
					String data = response.getString("data");
					JSONObject json = new JSONObject(data);
					kfQQ = json.getString("ServiceUrl");
				} catch (JSONException e) {}
			}
			
			@Override
			public void Failure(Context context, JSONObject response, int result) {
			}
		});
	}
	
	void setDialog(){
		// The content view is set on the window after show(), replacing the dialog's default
		// layout; the buttons are then looked up in that window.
		final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();  
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.contact_service);

		// With outside touches ignored, the user must press a button, and each button finishes the
		// activity.
		alertDialog.setCanceledOnTouchOutside(false);

		Button cancel = (Button) window.findViewById(R.id.cancelBN);

		Button qqBn = (Button) window.findViewById(R.id.qqBN);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				finish();
			}
		});

		Log.e("咨询客服",""+kfQQ);
		qqBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value accepted by MatchUtil.isQQ becomes the uin of a mqqwpa chat intent;
				// anything else is opened as a URL in WebActivity with the QQ policy.
				if (MatchUtil.isQQ(kfQQ)) {
					String url="mqqwpa://im/chat?chat_type=wpa&uin="+kfQQ;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					alertDialog.dismiss();
					finish();
				}else {
					WebActivity_.intent(RepaymentRechargeActivity.this).url(kfQQ).pagePolicyCode(WebActivity.PagePolicyCode.QQ).start();
					alertDialog.dismiss();
					finish();
				}
			}
		});
	}
	
	@Click
	void mToolbarLeftIB() {
		finish();
	}

	@Subscribe
	public void onMessage(LoanEvent.paymennted event) {
		// Only type 1 closes on the event; type 0 stays open so submitInfo can show the contact
		// dialog.
		if (repayModel.getObjectType()==1) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onMessage receives events for the
		// activity's whole lifetime.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
