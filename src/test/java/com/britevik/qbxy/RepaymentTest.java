/*
 * Covers repaying an instalment loan: the repayment screen's figures, renewal and online repayment
 * through the recharge screen, and the period list adapter. Server-backed tests first set up a
 * paid-out loan with paidOutLoan. They then open RepaymentActivity with a loanid extra and wait
 * until its amount and period texts are filled. Clicks that wait on a server answer are followed
 * by polling started, and payments are confirmed on the server between steps so the next screen
 * sees the new state. The adapter test feeds hand-built FQItemModel rows and needs no server.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.qbxy.activity.loan.RepaymentActivity_;
import com.britevik.qbxy.activity.loan.RepaymentRechargeActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.activity.person.CashOrderActivity_;
import com.britevik.qbxy.adapter.FQBackCheckAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.FQItemModel;
import com.britevik.qbxy.model.RepayModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepaymentTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A paid-out 1000 yuan loan in 3 periods (fee 30 + 20, periods due 349.99, 349.99, 350.02). */
    private void paidOutLoan(String mobile, int couponId) {
        server.passCerts(logIn(mobile));
        applyLoan(1000, 3, couponId);
        server.payOut(1);
    }

    private static RepaymentActivity_ openRepayment(Intent intent) {
        RepaymentActivity_ repay = open(RepaymentActivity_.class, intent);
        // The amount shows -- and the period line stays empty until the loan info answers; waiting
        // on both avoids reading half-filled figures.
        waitFor(() -> !text(repay, R.id.tv_money).equals("--") && !text(repay, R.id.tv_fqqs).isEmpty());
        return repay;
    }

    /** Clicks the button and returns the recharge screen it opens once the server answered. */
    private static RepaymentRechargeActivity_ recharge(Activity repay, int button) {
        repay.findViewById(button).performClick();
        // The array lets the lambda keep the intent it found. started is polled because the screen
        // starts the next one only after its server call.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(repay)) != null);
        assertEquals(RepaymentRechargeActivity_.class.getName(), next[0].getComponent().getClassName());
        return open(RepaymentRechargeActivity_.class, next[0]);
    }

    /** Submits a transfer: the remark dialog, typed remark, 确认. */
    private static void submitTransfer(Activity recharge, String remark) {
        recharge.findViewById(R.id.btn_submit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(remark);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void repayAndRenewThroughTheRechargeScreen() {
        paidOutLoan("13800000011", 0);
        MainActivity_ main = open(MainActivity_.class);
        Button loanButton = (Button) main.findViewById(R.id.btn_loan);
        // The home button turns into the repay label only once the paid-out loan is known, and its
        // intent carries loanid 1.
        waitFor(() -> "我要还款".equals(loanButton.getText().toString()));
        loanButton.performClick();
        Intent toRepay = started(main);
        assertEquals(1, toRepay.getIntExtra("loanid", 0));
        RepaymentActivity_ repay = openRepayment(toRepay);
        assertEquals("1050.00", text(repay, R.id.tv_money));
        assertEquals("您选择3期分期，当前应还第1期", text(repay, R.id.tv_fqqs));
        assertEquals(2, ((ListView) repay.findViewById(R.id.fqscrollView)).getAdapter().getCount());

        // renewal of period 1 by WeChat transfer
        repay.findViewById(R.id.btnXu).performClick();
        // btnXu only reveals the renewal block; btn_goxu inside it opens the recharge screen.
        assertEquals(View.VISIBLE, repay.findViewById(R.id.ll_xu).getVisibility());
        RepaymentRechargeActivity_ renew = recharge(repay, R.id.btn_goxu);
        settle(); // the service QQ the contact dialog needs arrives
        // Renewing period 1 costs 349.99, its due amount, and pay-style item 1 is the WeChat
        // transfer.
        assertEquals("349.99", text(renew, R.id.tv_money));
        renew.findViewById(R.id.ll_select_date).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("微信支付", text(renew, R.id.tv_payStyle));
        // Unregistering in finally keeps this subscriber from seeing later tests' events even if
        // the wait fails; exactly one loan event is expected.
        LoanEvents events = new LoanEvents();
        EventBus.getDefault().register(events);
        try {
            submitTransfer(renew, "JK 张三 13800000011");
            waitFor(() -> events.got.size() == 1);
            assertTrue(events.got.get(0) instanceof LoanEvent.paymennted);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("已提交微信还款申请，等待确认到账", toast());
        // Submitting closes the repayment screen as well and leaves the contact dialog with the QQ
        // button as the latest dialog.
        assertTrue(repay.isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.qqBN));
        // The transfer is stored as payment 1 with PayType 2 and the typed remark, and it stays
        // unconfirmed.
        com.alibaba.fastjson.JSONObject pay = server.payment(1);
        assertEquals(2, pay.getIntValue("PayType"));
        assertEquals("JK 张三 13800000011", pay.getString("Remark"));
        assertFalse(pay.getBooleanValue("Confirmed"));

        // Confirming the renewal settles period 1: the current period becomes 2 and the amount
        // drops to 349.99 + 350.02 = 700.01.
        server.confirmPayment(1);
        repay = openRepayment(toRepay);
        assertEquals("您选择3期分期，当前应还第2期", text(repay, R.id.tv_fqqs));
        assertEquals("700.01", text(repay, R.id.tv_money));

        // repayment of the rest online, on the stand-in's pay page
        RepaymentRechargeActivity_ online = recharge(repay, R.id.btn_repayment);
        assertEquals("700.01", text(online, R.id.tv_money));
        assertEquals("线上还款", text(online, R.id.tv_payStyle));
        online.findViewById(R.id.btn_submit).performClick();
        Intent[] web = new Intent[1];
        waitFor(() -> (web[0] = started(online)) != null);
        assertEquals(WebActivity.PagePolicyCode.Pay, web[0].getSerializableExtra("pagePolicyCode"));
        WebActivity_ page = open(WebActivity_.class, web[0]);
        assertEquals("在线支付", text(page, R.id.mToolbarTitleTV));
        // The online pay page is loaded by URL, and payment 2 is already recorded as PayType 3,
        // unconfirmed.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8866/Pages/Pay/"));
        assertEquals(3, server.payment(2).getIntValue("PayType"));
        assertFalse(server.payment(2).getBooleanValue("Confirmed"));

        server.confirmPayment(2);
        ListView orders = (ListView) open(CashOrderActivity_.class).findViewById(R.id.listView);
        // The row view is rebuilt from the adapter on each poll, so the wait sees the status once
        // the order list reloads.
        waitFor(() -> orders.getAdapter().getCount() == 1
                && "已还款".equals(text(orders.getAdapter().getView(0, null, orders), R.id.statusTV)));
    }

    @Test
    public void currentPeriodIsTheFirstUnpaidOneAndItsFiguresGoToRenewal() {
        paidOutLoan("13800000012", 1);
        // period 2 (record id 2) renewed and confirmed, period 1 still open
        RepayModel model = new RepayModel();
        model.setLoanid(1);
        model.setRecordid(2);
        // renewId stays 0 until a callback runs. Success stores the new payment id from data and
        // Failure stores -1, so the wait ends either way.
        int[] renewId = new int[1];
        APIManager.getInstance().loan_ApplyRenew(RuntimeEnvironment.getApplication(), model, new APIManager.APIManagerInterface.baseBlock() {
            public void Success(Context c, JSONObject r, int i) {
                renewId[0] = r.optInt("data");
            }

            public void Failure(Context c, JSONObject r, int i) {
                renewId[0] = -1;
            }
        });
        waitFor(() -> renewId[0] != 0);
        server.confirmPayment(renewId[0]);

        RepaymentActivity_ repay = openRepayment(new Intent(RuntimeEnvironment.getApplication(), RepaymentActivity_.class).putExtra("loanid", 1));
        // The current period is the first unpaid one, 1, even though the later period 2 is
        // settled.
        assertEquals("您选择3期分期，当前应还第1期", text(repay, R.id.tv_fqqs));
        ListView periods = (ListView) repay.findViewById(R.id.fqscrollView);
        // Index 1 is period 1, since index 0 is the header row.
        View row = periods.getAdapter().getView(1, null, periods);
        assertEquals("￥333.33", text(row, R.id.tv_bj));
        assertEquals("￥343.33", text(row, R.id.tv_lx));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_checked).getVisibility());
        // open periods 1 and 3, coupon share already taken off
        assertEquals("686.67", text(repay, R.id.tv_money));
        repay.findViewById(R.id.btn_wen_daoqi).performClick();
        ListView detail = (ListView) repay.findViewById(R.id.nscroll_detail);
        // The detail list has four rows: principal, fees, coupon and total.
        assertEquals(4, detail.getAdapter().getCount());
        assertEquals("本金 666.67, 息费 33.34, 优惠券 13.34, 合计 686.67", rows(detail));

        repay.findViewById(R.id.btnXu).performClick();
        RepaymentRechargeActivity_ renew = recharge(repay, R.id.btn_goxu);
        // The request handed to the recharge screen names record 1, the current period, and its
        // fee of 343.33 is the amount charged.
        RepayModel sent = (RepayModel) renew.getIntent().getSerializableExtra("repayModel");
        assertEquals(1, sent.getRecordid());
        assertEquals("应扣费用: ", text(renew, R.id.tv_money_tip));
        assertEquals("343.33", text(renew, R.id.tv_money));
        assertEquals("支付宝支付", text(renew, R.id.tv_payStyle));
        // an empty remark is refused before anything is sent
        ShadowToast.reset();
        submitTransfer(renew, "");
        settle();
        assertEquals("请输入转账备注", toast());
        assertEquals(0, server.payment(sent.getRenewid()).getIntValue("PayType"));
        assertFalse(renew.isFinishing());
    }

    @Test
    public void detailsRepayAndRenewWaitForTheLoanInfo() {
        // With the server stopped, the loan info never arrives. Once its loading dialog closes,
        // none of the four buttons may show the detail block or start a screen.
        server.stop();
        RepaymentActivity_ repay = open(RepaymentActivity_.class, new Intent(RuntimeEnvironment.getApplication(), RepaymentActivity_.class).putExtra("loanid", 1));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int button : new int[]{R.id.btn_wen_daoqi, R.id.btn_repayment, R.id.btnXu, R.id.btn_goxu}) {
            repay.findViewById(button).performClick();
        }
        settle();
        assertEquals(View.GONE, repay.findViewById(R.id.rlt_fyxq).getVisibility());
        assertNull(started(repay));
    }

    /**
     * Joins each row as "name detail", separated by ", ", inflating every row fresh from the
     * adapter.
     */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(i > 0 ? ", " : "").append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.tv_detail));
        }
        return b.toString();
    }

    @Test
    public void periodRowsColourPaidPeriodsAndShowTheOverdueBlock() {
        Context context = RuntimeEnvironment.getApplication();
        // Three rows: the header, a paid period and the current overdue period.
        FQItemModel top = new FQItemModel();
        top.setIsTop(true);
        FQItemModel paid = new FQItemModel();
        paid.setLoanStatus(1);
        paid.setBackTime("2026-01-05 10:00:00");
        paid.setApplyMoney(333.33f);
        paid.setBackM(349.99f);
        paid.setYQDays(2);
        FQItemModel overdue = new FQItemModel();
        overdue.setIsNow(true);
        overdue.setYQDays(3);
        overdue.setApplyMoney(333.33f);
        overdue.setBackM(349.99f);
        overdue.setFinePayable(5f);
        List<FQItemModel> items = Arrays.asList(top, paid, overdue);
        FQBackCheckAdapter adapter = new FQBackCheckAdapter(context, items, R.layout.item_fq_back_check, null);
        ListView parent = new ListView(context);

        View header = adapter.getView(0, null, parent);
        // The header row holds the column titles, hides the last view and uses the money colour.
        assertEquals("还款日期 本期本金 本期费用", text(header, R.id.tv_date) + " " + text(header, R.id.tv_bj) + " " + text(header, R.id.tv_lxtop));
        assertEquals(View.GONE, header.findViewById(R.id.last).getVisibility());
        assertColour(context, header, R.color.my_order_list_money);

        View paidRow = adapter.getView(1, null, parent);
        assertEquals("2026-01-05", text(paidRow, R.id.tv_date));
        // A paid row hides the overdue block and the check mark even with YQDays 2, and it uses
        // the paid colour.
        assertEquals(View.GONE, paidRow.findViewById(R.id.lnl_yq).getVisibility());
        assertEquals(View.GONE, paidRow.findViewById(R.id.img_checked).getVisibility());
        assertColour(context, paidRow, R.color.fq_back_payed);

        View overdueRow = adapter.getView(2, null, parent);
        // The fee column adds the fine: 349.99 + 5.00 = 354.99. The overdue block shows 3 days and
        // the fine with two decimals.
        assertEquals("￥354.99", text(overdueRow, R.id.tv_lx));
        assertEquals(View.VISIBLE, overdueRow.findViewById(R.id.lnl_yq).getVisibility());
        assertEquals("逾期3天", text(overdueRow, R.id.tv_yq_day));
        assertEquals("违约金5.00元", text(overdueRow, R.id.tv_yq_money));
        assertEquals(View.VISIBLE, overdueRow.findViewById(R.id.img_checked).getVisibility());
        assertColour(context, overdueRow, R.color.fq_back_normal);
    }

    /**
     * All three figure columns of the row must carry the same colour, read from resources.
     */
    private static void assertColour(Context context, View row, int colour) {
        int expected = context.getResources().getColor(colour);
        for (int id : new int[]{R.id.tv_date, R.id.tv_bj, R.id.tv_lx}) {
            assertEquals(expected, ((TextView) row.findViewById(id)).getCurrentTextColor());
        }
    }
}
