/*
 * Tests the certification flow against BackendServer: the 认证 tab on MainActivity_, the
 * required-items screen that gates loans, the basic-info and bank-card forms with their pickers,
 * and how both adapters show each state. Each test logs in with its own mobile number. Screens are
 * driven through clicks, and replies are awaited with waitFor. The helpers at the end read rows by
 * asking the adapter for fresh views, compare icons and backgrounds by the resource id they were
 * loaded from, wait for loading dialogs and drive the picker dialogs.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.qbxy.activity.certification.BankCardActivity_;
import com.britevik.qbxy.activity.certification.BaseInfoActivity_;
import com.britevik.qbxy.activity.certification.NecessaryActivity_;
import com.britevik.qbxy.activity.loan.LoanActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.adapter.CertificationAdapter;
import com.britevik.qbxy.adapter.NecessaryAdapter;
import com.britevik.qbxy.fragment.certification.CertificationFragment;
import com.britevik.qbxy.fragment.main.MainFragment;
import com.britevik.qbxy.model.CertificationModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends AppTest {

    @Test
    public void certificationTabListsItemsWithStateAndOpensTheirScreens() {
        // With no stored token, tapping the first row asks for login in a dialog instead of
        // opening a screen.
        MainActivity_ guest = open(MainActivity_.class);
        ListView guestList = certList(guest);
        guestList.performItemClick(row(guestList, 0), 0, 0);
        assertEquals("您还未登录，是否立即登录？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.textView_title_mydialog)).getText().toString());
        assertNull(started(guest));

        // The token is stored before a second MainActivity_ is opened, so that instance loads the
        // member's items while the guest one stays as it was.
        logIn("13800000011");
        MainActivity_ main = open(MainActivity_.class);
        ListView list = certList(main);
        assertEquals("基本信息", text(row(list, 0), R.id.cert_nameTV));
        // A new member has passed nothing, so both rows show gray icons: icon_rengray9 for the
        // first item and icon_rengray1 for the second.
        assertEquals(R.mipmap.icon_rengray9, icon(row(list, 0), R.id.cert_IV));
        assertEquals("银行卡", text(row(list, 1), R.id.cert_nameTV));
        assertEquals(R.mipmap.icon_rengray1, icon(row(list, 1), R.id.cert_IV));
        list.performItemClick(row(list, 0), 0, 0);
        // started() takes the next started intent off the queue, so each assert sees only the
        // intent from the click just before it.
        assertEquals(BaseInfoActivity_.class.getName(), started(main).getComponent().getClassName());
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(BankCardActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void requiredItemsRefuseTheLoanUntilBothPassed() throws Exception {
        String token = logIn("13800000012");
        MainActivity_ main = open(MainActivity_.class);
        // authenModel is private, so it is read by reflection. Waiting until it is non-null
        // ensures the home screen's data has arrived before the loan button is tapped.
        Field authen = MainFragment.class.getDeclaredField("authenModel");
        authen.setAccessible(true);
        Fragment home = fragment(main, MainFragment.class);
        waitFor(() -> {
            try {
                return authen.get(home) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        main.findViewById(R.id.btn_loan).performClick();
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<NecessaryActivity_> c = Robolectric.buildActivity(NecessaryActivity_.class, started(main)).setup();
        NecessaryActivity_ necessary = c.get();
        ListView list = (ListView) necessary.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        assertEquals("基本信息", text(row(list, 0), R.id.name));
        assertEquals("去认证 >", text(row(list, 0), R.id.certification));
        assertEquals("银行卡", text(row(list, 1), R.id.name));
        assertEquals("去认证 >", text(row(list, 1), R.id.certification));
        // With neither item passed, next is refused with the first item's message and no screen
        // starts.
        necessary.findViewById(R.id.btn_next).performClick();
        assertEquals("请先完成基本信息", toast());
        assertNull(started(necessary));

        server.passCerts(token);
        // Pausing and resuming makes the screen fetch its list again, which picks up the passes
        // just made on the server.
        c.pause().resume();
        waitFor(() -> "认证成功".equals(text(row(list, 1), R.id.certification)));
        assertEquals("认证成功", text(row(list, 0), R.id.certification));
        necessary.findViewById(R.id.btn_next).performClick();
        assertEquals(LoanActivity_.class.getName(), started(necessary).getComponent().getClassName());
        // Moving on to LoanActivity_ also finishes the required-items screen.
        assertTrue(necessary.isFinishing());
    }

    @Test
    public void basicInfoCertificationPassesTheItem() {
        logIn("13800000013");
        MainActivity_ main = open(MainActivity_.class);
        ListView list = certList(main);
        list.performItemClick(row(list, 0), 0, 0);
        BaseInfoActivity_ info = open(BaseInfoActivity_.class, started(main));
        loaded(info);
        // The numbers are positions in each picker dialog's list. For example, 3 on the education
        // picker gives "本科", and 0, 0, 1 on the address picker choose 北京市, 北京市 and 西城区 in three
        // dialogs, one after another.
        pick(info, R.id.xueli_area, 3);
        pick(info, R.id.ysr_area, 4);
        pick(info, R.id.zzss_area, 0, 0, 1);
        pick(info, R.id.dwss_area, 2, 1, 0);
        assertEquals("本科", text(info, R.id.tv_xl));
        assertEquals("8000元以上", text(info, R.id.tv_ysr));
        assertEquals("北京市北京市西城区", text(info, R.id.tv_zzss));
        String work = text(info, R.id.tv_dwss);
        // Only the province and city are fixed for the work address; the county part is left open.
        assertTrue(work, work.startsWith("广东省深圳市"));
        type(info, R.id.edt_jtzz, "长安街1号");
        type(info, R.id.edt_dwmc, "某某科技");
        type(info, R.id.edt_dwdz, "深南大道2号");
        info.findViewById(R.id.submitBtn).performClick();
        // The form finishes itself once the server accepts the submit.
        waitFor(info::isFinishing);
        assertEquals("基本信息认证成功", toast());
        // reloadCert's event reloads the 认证 tab, which stayed open behind
        waitFor(() -> icon(row(list, 0), R.id.cert_IV) == R.mipmap.icon_ren9);
        assertEquals(R.mipmap.icon_rengray1, icon(row(list, 1), R.id.cert_IV));

        // the stand-in kept the choices: the form opens filled with them
        BaseInfoActivity_ again = open(BaseInfoActivity_.class);
        loaded(again);
        assertEquals("本科", text(again, R.id.tv_xl));
        assertEquals("8000元以上", text(again, R.id.tv_ysr));
        assertEquals("北京市北京市西城区", text(again, R.id.tv_zzss));
        assertEquals(work, text(again, R.id.tv_dwss));
        assertEquals("长安街1号", text(again, R.id.edt_jtzz));
        assertEquals("某某科技", text(again, R.id.edt_dwmc));
        assertEquals("深南大道2号", text(again, R.id.edt_dwdz));
    }

    @Test
    public void bankCardCertificationBindsTheCard() throws Exception {
        logIn("13800000014");
        // The controller is kept so the main screen can be paused and resumed later to refresh the
        // 认证 list.
        ActivityController<MainActivity_> c = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ main = c.get();
        ListView list = certList(main);
        list.performItemClick(row(list, 1), 1, 1);
        BankCardActivity_ bank = open(BankCardActivity_.class, started(main));
        loaded(bank);
        // name and ID come from MemberInfo (submit waits for them); nothing in the app sets them, the stand-in answers ""
        pick(bank, R.id.khh_area, 3);
        pick(bank, R.id.khss_area, 2, 0, 2);
        assertEquals("中国建设银行", text(bank, R.id.tv_khh));
        assertEquals("广东省广州市天河区", text(bank, R.id.tv_khss));
        type(bank, R.id.edt_khhmc, "天河支行");
        type(bank, R.id.edt_khhdz, "天河路1号");
        type(bank, R.id.edt_phone, "13800000014");
        type(bank, R.id.edt_card, "6217001234567890");
        bank.findViewById(R.id.submitBtn).performClick();
        waitFor(bank::isFinishing);
        // After binding, the form hands over to WebActivity_ with the Bank policy page.
        Intent web = started(bank);
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(WebActivity.PagePolicyCode.Bank, web.getSerializableExtra("pagePolicyCode"));
        String page;
        // The page is fetched straight from the test thread. It must contain the bank, the card's
        // last four digits, the branch, the region joined with the street address, and the phone
        // number.
        try (InputStream in = new URL(web.getStringExtra("url")).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String shown : new String[]{"中国建设银行", "7890", "天河支行", "广东省广州市天河区天河路1号", "13800000014"}) {
            assertTrue(shown, page.contains(shown));
        }
        c.pause().resume();
        // icon_ren1 on the second row shows that the bank item now counts as passed.
        waitFor(() -> icon(row(list, 1), R.id.cert_IV) == R.mipmap.icon_ren1);
    }

    @Test
    public void submitsCheckTheFirstFieldBeforeSending() {
        logIn("13800000015");
        BankCardActivity_ bank = open(BankCardActivity_.class);
        // The loading dialog is kept so the test can check that submit did not reopen it, because
        // the first empty field fails before any request is sent.
        Dialog loading = loaded(bank);
        bank.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择开户行", toast());
        assertFalse(loading.isShowing());
        BaseInfoActivity_ info = open(BaseInfoActivity_.class);
        loading = loaded(info);
        info.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择学历", toast());
        assertFalse(loading.isShowing());
    }

    /** The saved profile did not load (here: no member): choices and the submit's checks still work. */
    @Test
    public void basicInfoFormWorksWithoutTheSavedProfile() {
        BaseInfoActivity_ info = open(BaseInfoActivity_.class);
        loaded(info);
        pick(info, R.id.xueli_area, 3);
        pick(info, R.id.zzss_area, 0, 0, 1);
        assertEquals("本科", text(info, R.id.tv_xl));
        assertEquals("北京市北京市西城区", text(info, R.id.tv_zzss));
        // No picks were made for income or the typed fields, and the submit still answers with a
        // toast instead of sending.
        info.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入家庭地址", toast());
    }

    @Test
    public void adaptersShowEachStateWithItsTextAndIcon() {
        Context app = RuntimeEnvironment.getApplication();
        // Column s pairs a state with the expected text, background and icons. For example, s=2
        // (state 1) expects "认证成功", btn_cut and colored icons, while state 2 shows the gray icon,
        // the same as state -1.
        int[] states = {-1, 0, 1, 2};
        String[] texts = {"去认证 >", "已提交", "认证成功", "认证失败"};
        int[] backgrounds = {R.drawable.btn_cut_30dp, R.drawable.btn_cut, R.drawable.btn_cut, R.drawable.btn_cut_30dp};
        // The outer index is the row position k, which holds the item with ID k+1. The inner index
        // is the state column.
        int[][] icons = {{R.mipmap.icon_rengray9, R.mipmap.icon_ren9, R.mipmap.icon_ren9, R.mipmap.icon_rengray9},
                {R.mipmap.icon_rengray1, R.mipmap.icon_ren1, R.mipmap.icon_ren1, R.mipmap.icon_rengray1}};
        for (int s = 0; s < states.length; s++) {
            List<CertificationModel> items = Arrays.asList(item(1, states[s]), item(2, states[s]));
            NecessaryAdapter necessary = new NecessaryAdapter(app, items, R.layout.item_necessary);
            CertificationAdapter cert = new CertificationAdapter(app, items, R.layout.item_certification);
            for (int k = 0; k < 2; k++) {
                View row = necessary.getView(k, null, null);
                assertEquals(texts[s], text(row, R.id.certification));
                // getCreatedFromResId gives the resource a drawable was loaded from, so
                // backgrounds and icons are compared by resource id.
                assertEquals(backgrounds[s], shadowOf(row.findViewById(R.id.certification).getBackground()).getCreatedFromResId());
                assertEquals(icons[k][s], icon(row, R.id.leftIcon));
                assertEquals(icons[k][s], icon(cert.getView(k, null, null), R.id.cert_IV));
            }
        }
    }

    /**
     * Only the ID, name and state are set; the name is item1 or item2.
     */
    private static CertificationModel item(int id, int state) {
        CertificationModel m = new CertificationModel();
        m.setID(id);
        m.setName("item" + id);
        m.setIsTiJiao(state);
        return m;
    }

    /**
     * Returns the first attached fragment of that class, or fails the test when there is none.
     */
    private static Fragment fragment(MainActivity_ main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Goes to the 认证 tab and waits for its list of both items. */
    private static ListView certList(MainActivity_ main) {
        main.findViewById(R.id.certification).performClick();
        // The list lives in the fragment's view, so the tab has to be opened first, as the line
        // above does.
        ListView list = fragment(main, CertificationFragment.class).getView().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    /**
     * Builds a fresh row from the adapter instead of reading a child of the ListView. Each call
     * therefore reflects the adapter's current data, which is why waitFor can poll through row().
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Waits until the screen's loading dialog (member info) has gone; returns it. */
    private static Dialog loaded(Activity a) {
        // Takes the newest dialog at the moment of the call, so this must run right after the
        // screen opens and before any other dialog appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        return loading;
    }

    /** Taps the row until its picker shows (its list has arrived), then chooses the items in the dialogs in turn. */
    private static void pick(Activity a, int rowId, int... items) {
        // AsyncTasks, such as AddressPickTask's conversion, then run inline on the calling thread,
        // so the picker shows during the idle that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        waitFor(() -> {
            // The click is repeated on every poll because the row opens no picker until its list
            // has loaded.
            a.findViewById(rowId).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return picker() != null;
        });
        for (int item : items) {
            // Passing the index as both position and id chooses that item. For a three-level
            // address, each index goes to the next dialog that appears.
            picker().getListView().performItemClick(null, item, item);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AlertDialog picker() {
        AlertDialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The loop keeps the last match, which is the most recently shown list dialog that is
            // still open.
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
                shown = (AlertDialog) d;
            }
        }
        return shown;
    }
}
