/*
 * Drives the loan application form and the coupon screen through Robolectric, using the inherited
 * server and helpers to log in, open screens and wait for replies. The form asks for a coupon with
 * request code 170 and passes the amount as float extra "money". The test opens that request
 * itself and feeds the result back with receiveResult, or replays a prepared result intent. The
 * tests check the totals for each choice, whether the coupon screen accepts or refuses a coupon,
 * the submission with the loan the server stores, and the retry after a failed coupon load.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevik.qbxy.activity.loan.CouponActivity_;
import com.britevik.qbxy.activity.loan.LoanActivity_;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.CouponModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanTest extends AppTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the row's picker (the OptionsPickerView dialog) and chooses the given row. */
    private static void pick(Activity a, int area, int row) {
        a.findViewById(area).performClick();
        // clickOnItem takes a zero-based row: row 2 of the amount picker gives 2000元 and row 0
        // gives the first amount, 500.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    private static LoanActivity_ openForm() {
        LoanActivity_ loan = open(LoanActivity_.class);
        // The form counts as loaded only when the total is a real amount ending in 元 rather than
        // the "--" placeholder, and a purpose is preselected; picking before that would race the
        // loading replies.
        waitFor(() -> text(loan, R.id.total).endsWith("元") && !text(loan, R.id.total).startsWith("--")
                && !text(loan, R.id.txt_used).isEmpty());
        return loan;
    }

    private static void tapCoupon(ListView list) {
        // Builds a fresh view for row 0 and clicks position 0 with id 0, as a tap on the first
        // coupon would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    }

    @Test
    public void applyForLoanWithAmountTermPurposeAndCoupon() {
        server.passCerts(logIn("13800000001"));
        LoanActivity_ loan = openForm();
        pick(loan, R.id.money_area, 2);
        pick(loan, R.id.day_area, 1);
        pick(loan, R.id.used_area, 1);
        assertEquals("2000元", text(loan, R.id.txt_money));
        assertEquals("3期", text(loan, R.id.txt_day));
        assertEquals("教育培训", text(loan, R.id.txt_used));

        loan.findViewById(R.id.yhq_area).performClick();
        // Robolectric does not run the started activity, so the test opens the coupon screen from
        // this recorded intent and later hands its result back to the form.
        ShadowActivity.IntentForResult request = shadowOf(loan).getNextStartedActivityForResult();
        assertEquals(170, request.requestCode);
        CouponActivity_ coupons = open(CouponActivity_.class, request.intent);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_LV);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tapCoupon(list);
        // Choosing a usable coupon finishes the coupon screen, and its result code and intent
        // carry the coupon back to the form.
        assertTrue(coupons.isFinishing());
        shadowOf(loan).receiveResult(request.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        assertEquals("20.0元", text(loan, R.id.tv_yhq));
        assertEquals("优惠券:-20.0元", text(loan, R.id.tb_yhq));
        assertEquals("总息费:80.00", text(loan, R.id.tv_xf));
        // 2000 amount + 80 fee − 20 coupon = 2060.00元; the coupon shows one decimal, while fees
        // and total show two.
        assertEquals("2060.00元", text(loan, R.id.total));

        // Without this click on the agreement, submit is refused with a toast, as the second test
        // shows.
        loan.findViewById(R.id.policyWrapper).performClick();
        LoanEvents events = new LoanEvents();
        // Registering before the submit click catches the event it posts, and the finally block
        // removes the listener so a failed assertion doesn't leave it on the shared default bus
        // for later tests.
        EventBus.getDefault().register(events);
        try {
            loan.findViewById(R.id.submitButton).performClick();
            waitFor(loan::isFinishing);
            assertEquals(1, events.got.size());
            assertTrue(events.got.get(0) instanceof LoanEvent.applyed);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("借款申请已提交，请等待审核", toast());
        // The stored loan keeps the chosen amount, term, purpose and coupon; money fields are
        // doubles, hence the 0.001 tolerance.
        JSONObject stored = server.loan(1);
        assertEquals(1, stored.getIntValue("LoanStatus"));
        assertEquals(2000, stored.getDoubleValue("ApplyMoney"), 0.001);
        assertEquals(3, stored.getIntValue("ApplyDay"));
        assertEquals(20, stored.getDoubleValue("CoMoney"), 0.001);
        assertEquals("教育培训", stored.getString("LoanUse"));
    }

    @Test
    public void formTotalsFollowAmountTermAndCouponThresholdAndNeedTheAgreement() {
        server.passCerts(logIn("13800000002"));
        LoanActivity_ loan = openForm();
        // first amount (500, fee 15) and first term (1, fee 0) preselected
        assertEquals("总息费:15.00", text(loan, R.id.tv_xf));
        // With nothing picked yet, 500 + 15 fee = 515.00元 and no coupon is applied.
        assertEquals("515.00元", text(loan, R.id.total));

        CouponModel coupon = new CouponModel();
        coupon.setID(1);
        coupon.setMoney(20);
        coupon.setFullmoney(1000);
        // This one result intent is replayed to the form three times below, without opening the
        // coupon screen.
        Intent result = new Intent().putExtra("CouponModel", coupon);
        loan.findViewById(R.id.yhq_area).performClick();
        Intent request = shadowOf(loan).getNextStartedActivityForResult().intent;
        // The request carries the current amount, 500, so the coupon screen can compare it with
        // each coupon's threshold.
        assertEquals(500f, request.getFloatExtra("money", 0), 0.001);
        // below the threshold: refused
        shadowOf(loan).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("优惠券:--元", text(loan, R.id.tb_yhq));
        assertEquals("515.00元", text(loan, R.id.total));

        pick(loan, R.id.money_area, 1);
        pick(loan, R.id.day_area, 2);
        // At amount row 1 the same coupon now passes: 1000 + 80 fee − 20 = 1060.00元.
        shadowOf(loan).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("总息费:80.00", text(loan, R.id.tv_xf));
        assertEquals("1060.00元", text(loan, R.id.total));
        // a cancelled coupon screen keeps the coupon
        shadowOf(loan).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("优惠券:-20.0元", text(loan, R.id.tb_yhq));
        // a smaller amount drops it again
        pick(loan, R.id.money_area, 0);
        assertEquals("请选择", text(loan, R.id.tv_yhq));
        assertEquals("565.00元", text(loan, R.id.total));

        // The agreement was never clicked, so submit stops at the toast; settle lets pending work
        // finish before the test checks that nothing was stored and the form stays open.
        loan.findViewById(R.id.submitButton).performClick();
        assertEquals("请查看并同意借款协议!", toast());
        settle();
        assertNull(server.loan(1));
        assertFalse(loan.isFinishing());
    }

    @Test
    public void couponScreenRefusesUsedExpiredAndBelowThresholdCoupons() {
        logIn("13800000003");
        // Opens the coupon screen directly with the same "money" extra the form would send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity_.class).putExtra("money", 500f);
        CouponActivity_ coupons = open(CouponActivity_.class, intent);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_LV);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满1000.0元可用", ((TextView) row.findViewById(R.id.limit_TV)).getText().toString());
        // A coupon that is neither used nor expired has no stamp, even though its threshold still
        // blocks it.
        assertEquals(View.GONE, row.findViewById(R.id.status_IV).getVisibility());

        tapCoupon(list);
        // Threshold 1000 against money 500: refused with a toast, and the screen stays open.
        assertEquals("该借款金额不足以使用该优惠券!", toast());
        assertFalse(coupons.isFinishing());

        // The test edits the model the adapter returned, and checkRefused rebuilds row 0 from it,
        // so no reload is needed.
        CouponModel coupon = (CouponModel) list.getAdapter().getItem(0);
        coupon.setFullmoney(500);
        // Lowering fullmoney to 500 leaves the state as the only reason to refuse; state 1 then
        // shows the used stamp, and isOver 1 the expired one.
        coupon.setState(1);
        checkRefused(coupons, list, R.mipmap.used);
        coupon.setState(0);
        coupon.setIsOver(1);
        checkRefused(coupons, list, R.mipmap.out_datetime);

        // at the threshold exactly the coupon is handed back
        coupon.setIsOver(0);
        // fullmoney 500 equals money 500, so a coupon exactly at its threshold is accepted.
        tapCoupon(list);
        assertTrue(coupons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        assertEquals(coupon.getID(), ((CouponModel) shadowOf(coupons).getResultIntent().getSerializableExtra("CouponModel")).getID());
    }

    /** A failed coupon load (here: no member yet) shows the retry view; its retry loads the coupons. */
    @Test
    public void couponLoadFailureOffersARetry() {
        // No member is logged in here, which makes the first coupon load fail.
        CouponActivity_ coupons = open(CouponActivity_.class);
        TextView blank = (TextView) coupons.findViewById(R.id.blankLayout);
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", blank.getText().toString());
        logIn("13800000004");
        // The blank view's click is the retry; logging in just before it lets the reload succeed,
        // which hides the blank view again.
        blank.performClick();
        ListView list = (ListView) coupons.findViewById(R.id.coupon_LV);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, blank.getVisibility());
    }

    /**
     * Expects the given stamp on row 0, then clears earlier toasts so that a null toast proves the
     * tap is refused silently, unlike the threshold refusal.
     */
    private static void checkRefused(Activity coupons, ListView list, int stamp) {
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.status_IV).getVisibility());
        assertEquals(stamp, shadowOf(((ImageView) row.findViewById(R.id.status_IV)).getDrawable()).getCreatedFromResId());
        ShadowToast.reset();
        tapCoupon(list);
        assertNull(toast());
        assertFalse(coupons.isFinishing());
    }
}
