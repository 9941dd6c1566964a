/*
 * Covers the member's loan orders: the list reached from the 我的 tab, the detail rows, cancelling
 * with confirmation, repayment, and the contract page. It also covers asking again for a page
 * whose load-more failed, and a reload event posted while the list's fragment has no view. orders
 * waits until the list's first row shows the expected status, and the tests act on fresh row views
 * built by the adapter. The last test calls CashOrderAdapter directly for loan statuses 0 to 6 and
 * checks which status text and buttons each row shows and which listener each button reaches.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.qbxy.activity.loan.RepaymentActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.activity.person.CashOrderActivity_;
import com.britevik.qbxy.activity.person.CashOrderDetailActivity_;
import com.britevik.qbxy.adapter.CashOrderAdapter;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.BorrowModel;
import com.britevik.qbxy.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new view for the row on each call, so it reflects the adapter's current data; views
     * returned earlier are not updated.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Clicks the row's button and returns the screen it starts. */
    private static Intent click(Activity a, ListView list, int i, int button) {
        row(list, i).findViewById(button).performClick();
        return started(a);
    }

    private static ListView orders(Activity a, String firstStatus) {
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Waits for the first row's status as well as a non-empty list, because after an action
        // the list may still show the old status for a while.
        waitFor(() -> list.getAdapter().getCount() > 0 && firstStatus.equals(text(row(list, 0), R.id.statusTV)));
        return list;
    }

    @Test
    public void myLoansListDetailCancelAndContract() {
        server.passCerts(logIn("13800000021"));
        applyLoan(1000, 3, 0);
        MainActivity_ main = open(MainActivity_.class);
        main.findViewById(R.id.my).performClick();
        waitFor(() -> "138****0021".equals(text(main.findViewById(android.R.id.content), R.id.login_text)));
        main.findViewById(R.id.MyBorrowings_Rela).performClick();
        Intent toOrders = started(main);
        assertEquals(CashOrderActivity_.class.getName(), toOrders.getComponent().getClassName());
        CashOrderActivity_ orders = open(CashOrderActivity_.class, toOrders);
        ListView list = orders(orders, "审核中");
        View first = row(list, 0);
        // The row shows 1050.0元, not the 1000 applied for; the adapter test below shows this text
        // coming from the BackM value.
        assertEquals("1050.0元", text(first, R.id.money));
        assertEquals("3期", text(first, R.id.deadline));
        assertEquals("取消借款", text(first, R.id.cancelBN));

        CashOrderDetailActivity_ detail = open(CashOrderDetailActivity_.class, click(orders, list, 0, R.id.lookBN));
        ListView rows = (ListView) detail.findViewById(R.id.listView);
        // The detail rows are read by fixed position, so adding or reordering rows moves 3, 5 and
        // 13.
        assertEquals("借款金额 1000.00", text(row(rows, 3), R.id.tv_name) + " " + text(row(rows, 3), R.id.tv_detail));
        assertEquals("打款日 ----", text(row(rows, 5), R.id.tv_name) + " " + text(row(rows, 5), R.id.tv_detail));
        assertEquals("借款状态 审核中", text(row(rows, 13), R.id.tv_name) + " " + text(row(rows, 13), R.id.tv_detail));

        row(list, 0).findViewById(R.id.cancelBN).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling asks first; the positive button cancels, the list then reads 已取消, the server
        // stores status 6 and the cancel button is hidden.
        assertEquals("确定要取消订单么?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        orders(orders, "已取消");
        assertEquals(6, server.loan(1).getIntValue("LoanStatus"));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cancelBN).getVisibility());

        // a second loan, paid out: repay and contract from the list
        applyLoan(2000, 1, 0);
        server.payOut(2);
        // Reopening from the same intent loads the list again: it now holds both loans, and row 0
        // is loan 2.
        CashOrderActivity_ again = open(CashOrderActivity_.class, toOrders);
        list = orders(again, "待还款");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("还款", text(row(list, 0), R.id.cancelBN));
        // For a loan awaiting repayment the same cancelBN button reads 还款 and starts the repayment
        // screen with loan id 2.
        Intent repay = click(again, list, 0, R.id.cancelBN);
        assertEquals(RepaymentActivity_.class.getName(), repay.getComponent().getClassName());
        assertEquals(2, repay.getIntExtra("loanid", 0));

        Intent contract = click(again, list, 0, R.id.ht);
        assertEquals(WebActivity.PagePolicyCode.HT, contract.getSerializableExtra("pagePolicyCode"));
        assertEquals(2, contract.getIntExtra("loanID", 0));
        WebActivity_ page = open(WebActivity_.class, contract);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The contract arrives as HTML through loadDataWithBaseURL, so the test waits for that
        // call and checks it for the loan number and the amount with two decimals.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertEquals("借款合同", text(page.findViewById(android.R.id.content), R.id.mToolbarTitleTV));
        assertTrue(html, html.contains(server.loan(2).getString("LoanNo")) && html.contains("借款金额：2000.00元"));
    }

    /** A failed load-more asks for the same page again; a reload event while the list has no view waits for the view. */
    @Test
    public void failedLoadMoreIsAskedAgainAndReloadWaitsForTheView() {
        // 11 loans are one more than the first page of ten, so exactly one row remains for the
        // load-more.
        String token = refusedLoans("13800000022", 11);
        CashOrderActivity_ orders = open(CashOrderActivity_.class);
        ListView list = orders(orders, "审核失败");
        assertEquals(10, list.getAdapter().getCount());
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        // Without a token the load-more at the list's end fails; after settle, the token is put
        // back and the same drag gives 11 rows, so the failed page is asked for again instead of
        // skipped.
        PrefsUtil.setString(orders, "token", null);
        PersonTest.drag(orders.findViewById(R.id.refresh), -400);
        settle();
        PrefsUtil.setString(orders, "token", token);
        PersonTest.drag(orders.findViewById(R.id.refresh), -400);
        waitFor(() -> list.getAdapter().getCount() == 11);

        Fragment fragment = orders.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching removes the fragment's view; the event posted meanwhile must not touch the
        // list, and after attach the list reloads its first page of ten.
        orders.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        EventBus.getDefault().post(new LoanEvent.paymennted());
        settle();
        orders.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView shown = (ListView) fragment.getView().findViewById(R.id.listView);
        waitFor(() -> shown.getAdapter().getCount() == 10);
    }

    @Test
    public void orderRowsShowStatusTextAndTheButtonsOfThatStatus() {
        Context context = RuntimeEnvironment.getApplication();
        List<BorrowModel> loans = new ArrayList<>();
        for (int status = 0; status <= 6; status++) {
            BorrowModel b = new BorrowModel();
            b.setID(100 + status);
            b.setLoanStatus(status);
            // Only status 1 gets loan type 0, so only row 1 says 借款 and every other row says 分期.
            b.setLoanType(status == 1 ? 0 : 1);
            b.setBackM(1050);
            loans.add(b);
        }
        List<String> clicks = new ArrayList<>();
        CashOrderAdapter adapter = new CashOrderAdapter(context, loans, R.layout.item_cash_order,
                m -> clicks.add("detail " + m.getID()), m -> clicks.add("cancel " + m.getID()), m -> clicks.add("ht " + m.getID()));
        ListView parent = new ListView(context);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < loans.size(); i++) {
            View row = adapter.getView(i, null, parent);
            Button cancel = (Button) row.findViewById(R.id.cancelBN);
            seen.append(i).append(':').append(text(row, R.id.type)).append(' ').append(text(row, R.id.statusTV))
                    .append(cancel.getVisibility() == View.VISIBLE ? " [" + cancel.getText() + "]" : "")
                    .append(row.findViewById(R.id.ht).getVisibility() == View.VISIBLE ? " [合同]" : "").append('\n');
            // Every button is clicked, hidden ones too, and each row adds three entries, so row 3
            // (ID 103) fills positions 9 to 11.
            for (int id : new int[]{R.id.lookBN, R.id.cancelBN, R.id.ht}) {
                row.findViewById(id).performClick();
            }
        }
        // Status 0 shows no status text; the cancel button shows only for 1 (取消借款) and 3 (还款), and
        // the contract only for 3 and 4.
        assertEquals("0:分期 \n1:借款 审核中 [取消借款]\n2:分期 待放款\n3:分期 待还款 [还款] [合同]\n"
                + "4:分期 已还款 [合同]\n5:分期 审核失败\n6:分期 已取消\n", seen.toString());
        assertEquals("[detail 103, cancel 103, ht 103]", clicks.subList(9, 12).toString());
        assertEquals("1050.0元", text(adapter.getView(3, null, parent), R.id.money));
    }
}
