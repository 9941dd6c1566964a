/*
 * Checks the 借款 tab of the main screen for each status of the member's latest loan. applyForLoan
 * places a loan straight through APIManager, and the server then moves it on through approval,
 * pay-out or refusal. After each change pull makes the page request the status again, and the
 * tests wait for the status text, icons, buttons and sections that status shows. A final pull
 * after the server stops checks that a failed refresh still ends.
 */
package com.britevik.qbxy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.qbxy.activity.loan.RepaymentActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.fragment.main.MainFragment;
import com.britevik.qbxy.model.LoanModel;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 借款 tab (MainFragment) for each status of the member's latest loan. */
public class MainScreenTest extends AppTest {

    /** Logs a member in with the required items passed and applies for 1000 over 3 periods as LoanActivity does. */
    private int applyForLoan(String mobile) {
        server.passCerts(logIn(mobile));
        LoanModel loan = new LoanModel();
        loan.setMoney(1000);
        loan.setDays(3);
        loan.setLoanuse("日常消费");
        // Holds the reply for the callbacks: 0 means no reply yet, -1 a failure and a positive
        // value the new loan id, so waitFor ends on either reply and the assertion rejects a
        // failure.
        AtomicInteger id = new AtomicInteger();
        // The request goes straight through APIManager with the application context, without
        // opening the loan form.
        new APIManager().loan_applyLoan(RuntimeEnvironment.getApplication(), loan, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                id.set(response.optInt("data"));
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                id.set(-1);
            }
        });
        waitFor(() -> id.get() != 0);
        assertTrue(id.get() > 0);
        return id.get();
    }

    private static View home(MainActivity_ main) {
        // Finds the tab's view by fragment type and fails the test with an AssertionError when no
        // MainFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MainFragment");
    }

    private static String text(View home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Pulls the page down, as a user refreshes it. */
    private static void pull(View home) {
        View refresh = home.findViewById(R.id.refresh);
        // the page ignores a pull while it still refreshes, and that ends apart from the status reply
        waitFor(() -> !refreshing(refresh));
        // Down at y 10, then a move and an up at y 400, make a 390-pixel downward drag that the
        // layout takes as a pull to refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    private static boolean refreshing(View refresh) {
        try {
            // The layout's private "refreshing" flag is read through reflection; if the field
            // isn't there, the test fails with an AssertionError.
            Field refreshing = TwinklingRefreshLayout.class.getDeclaredField("refreshing");
            refreshing.setAccessible(true);
            return refreshing.getBoolean(refresh);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void applyingThenApprovedThenRepayment() throws Exception {
        int loanId = applyForLoan("13800000001");
        MainActivity_ main = open(MainActivity_.class);
        View home = home(main);
        // A freshly applied loan shows the reviewing state: the review icon, a grey button that
        // can't act, and no repay area.
        waitFor(() -> "审核中".equals(text(home, R.id.tv_status)));
        assertEquals("借款详情", text(home, R.id.mToolbarTitleTV));
        assertEquals(R.mipmap.icon_shenhe, resId(((ImageView) home.findViewById(R.id.img_shenhe)).getDrawable()));
        Button status = (Button) home.findViewById(R.id.btn_status);
        assertEquals("请耐心等候", status.getText().toString());
        assertEquals(R.drawable.common_btn_grapy_bg, resId(status.getBackground()));
        assertEquals(View.GONE, home.findViewById(R.id.rtl_unjk).getVisibility());

        // The page doesn't learn about the approval by itself; only the pull makes it fetch the
        // status again.
        server.approve(loanId);
        pull(home);
        waitFor(() -> "恭喜您审核成功".equals(text(home, R.id.tv_status)));
        assertEquals(R.mipmap.icon_shenhefinshed, resId(((ImageView) home.findViewById(R.id.img_shenhe)).getDrawable()));
        assertEquals("联系客服", status.getText().toString());
        status.performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing());
        // The contact dialog's qqBN button starts a view of the chat URI, with the number of the
        // service to contact.
        contact.findViewById(R.id.qqBN).performClick();
        Intent chat = started(main);
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", chat.getDataString());

        // After pay-out the page switches to repayment: the toolbar says 还款, the repay area shows,
        // the loan line hides and the button passes the loan id to the repayment screen.
        server.payOut(loanId);
        pull(home);
        waitFor(() -> "还款".equals(text(home, R.id.mToolbarTitleTV)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rtl_unjk).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.line_jk).getVisibility());
        Button loan = (Button) home.findViewById(R.id.btn_loan);
        assertEquals("我要还款", loan.getText().toString());
        loan.performClick();
        Intent repay = started(main);
        assertEquals(RepaymentActivity_.class.getName(), repay.getComponent().getClassName());
        assertEquals(loanId, repay.getIntExtra("loanid", 0));

        // a refresh whose requests fail still ends, so the page can be pulled again
        server.stop();
        pull(home);
        settle();
        // With the server stopped, every request of that pull fails; the flag must still return to
        // false, since pull waits on it before each drag.
        assertFalse(refreshing(home.findViewById(R.id.refresh)));
    }

    @Test
    public void refusedShowsFailureAndRecommendedProducts() {
        // A refused loan shows the failure icon, the tip, and a list of two recommended products
        // that loads apart from the status.
        server.refuse(applyForLoan("13800000002"));
        View home = home(open(MainActivity_.class));
        waitFor(() -> "很抱歉，审核失败".equals(text(home, R.id.tv_status)));
        assertEquals(R.mipmap.icon_shenhefailure, resId(((ImageView) home.findViewById(R.id.img_shenhe)).getDrawable()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_tip).getVisibility());
        ListView products = (ListView) home.findViewById(R.id.list_product);
        assertEquals(View.VISIBLE, products.getVisibility());
        waitFor(() -> products.getAdapter().getCount() == 2);
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("样例信用贷", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
    }
}
