/*
 * Exercises three screens of the 我的 tab (messages, suggestion with service phone, and FAQ) and the
 * refusals of the password and suggestion forms. Lists are read through fresh adapter row views,
 * and the drag, text and type helpers come from PersonTest. Loading more and refreshing are driven
 * by dragging the refresh layout at the end or the top of the list. The call permission is
 * answered by hand through onRequestPermissionsResult. Empty form fields must be refused with a
 * toast while the screen stays open.
 */
package com.britevik.qbxy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.qbxy.activity.person.FAQActivity_;
import com.britevik.qbxy.activity.person.MessageActivity_;
import com.britevik.qbxy.activity.person.ModifyPasswordActivity_;
import com.britevik.qbxy.activity.person.SuggestActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.britevik.qbxy.PersonTest.drag;
import static com.britevik.qbxy.PersonTest.text;
import static com.britevik.qbxy.PersonTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, suggestion, FAQ (screens of the 我的 tab) and the refusals of their forms. */
public class PersonScreensTest extends AppTest {

    /**
     * Builds a new row view for the position, so it shows the adapter's current data.
     */
    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesPageByTenLoadMoreAndShowBlankWhenEmpty() {
        // Five refused loans leave the member 11 messages: the first page shows ten, and the
        // load-more brings the eleventh, 注册成功.
        String token = refusedLoans("13800000011", 5);
        MessageActivity_ messages = open(MessageActivity_.class);
        ListView list = (ListView) messages.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("审核失败", cell(list, 0, R.id.tv_title));
        assertTrue(cell(list, 0, R.id.tv_content).startsWith("您的借款（编号"));
        // Message times show as yyyy-MM-dd HH:mm:ss.
        assertTrue(cell(list, 0, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("借款申请已提交", cell(list, 9, R.id.tv_title));
        View refresh = messages.findViewById(R.id.refresh);
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        // At the list's end, an upward drag of 400 asks for the next page.
        drag(refresh, -400);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("注册成功", cell(list, 10, R.id.tv_title));
        View blank = messages.findViewById(R.id.blankLayout);
        assertEquals(View.GONE, blank.getVisibility());

        // Once the server has no messages left, a downward pull from the top empties the list and
        // shows the blank view with its retry text.
        server.clearMessages(token);
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        drag(refresh, 400);
        waitFor(() -> blank.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("暂无数据，点击重试", ((TextView) blank).getText().toString());
    }

    @Test
    public void suggestionShowsServiceInfoSendsMessageAndCallsWithPermission() {
        logIn("13800000012");
        SuggestActivity_ suggest = open(SuggestActivity_.class);
        // The phone row and service time come from a reply, hence the wait before the checks.
        waitFor(() -> "400-000-0000".equals(text(suggest, R.id.tv_phone)));
        assertEquals(View.VISIBLE, suggest.findViewById(R.id.ll_phone).getVisibility());
        assertEquals("服务时间:工作日 9:00-18:00", text(suggest, R.id.tv_service_time));

        suggest.findViewById(R.id.ll_phone).performClick();
        // Without the permission, the phone tap requests CALL_PHONE; Robolectric records this both
        // as a started intent and as the last permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(suggest).getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(suggest).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // A denied answer only shows a toast, and started returning null proves no call was
        // started.
        suggest.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取拨打电话权限失败", toast());
        assertNull(started(suggest));
        // A granted answer to the same request starts ACTION_CALL with the service number as a
        // tel: URI.
        suggest.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = started(suggest);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        type(suggest, R.id.edit_msg, "希望增加更多还款方式");
        suggest.findViewById(R.id.submitButton).performClick();
        waitFor(suggest::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void faqListsQuestionsAndARowOpensItsAnswer() {
        FAQActivity_ faq = open(FAQActivity_.class);
        ListView list = (ListView) faq.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("借款需要什么条件？", cell(list, 0, R.id.tv_name));
        assertEquals("逾期会怎样？", cell(list, 3, R.id.tv_name));
        // No row view is passed; position 3 alone selects the question whose answer opens.
        list.performItemClick(null, 3, 3);
        WebActivity_ web = open(WebActivity_.class, started(faq));
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The answer is loaded as HTML data into the web page, not from a URL.
        assertEquals("<p>逾期后每天按当期本金的0.5%收取违约金，请按时还款。</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    /** The first empty field is refused on the spot: no request (no loading dialog), the screen stays. */
    @Test
    public void passwordAndSuggestionFormsRefuseEmptyFieldsWithoutRequest() {
        logIn("13800000013");
        ModifyPasswordActivity_ pwd = open(ModifyPasswordActivity_.class);
        // Only the old password is left empty, so its check alone refuses the form.
        type(pwd, R.id.edt_pwd, "654321");
        type(pwd, R.id.edt_repwd, "654321");
        pwd.findViewById(R.id.resetButton).performClick();
        settle();
        assertEquals("请输入原密码", toast());
        assertFalse(pwd.isFinishing());

        SuggestActivity_ suggest = open(SuggestActivity_.class);
        // A message of spaces only is refused as empty, so the text is trimmed before the check.
        type(suggest, R.id.edit_msg, "   ");
        suggest.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals("请输入留言内容", toast());
        assertFalse(suggest.isFinishing());
        // No dialog appeared, meaning no loading dialog and so no request was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
