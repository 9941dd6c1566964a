/*
 * Checks the app's shared networking and format rules outside any screen. These are how
 * MyJsonResponse routes answers into result codes, what the request envelope sends, version
 * comparison, QQ matching, and money and date formatting. recorder and post share the fields
 * result and reply: post resets result and waits until one of the callbacks sets it, so calls must
 * not overlap.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.content.Context;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.network.MyAsyncHttpClient;
import com.britevik.qbxy.activity.Login.LoginActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.utils.MatchUtil;
import com.britevik.qbxy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.rest.Response;

import org.apache.http.HttpException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.britevik.qbxy.utils.BanbenVersion.compareVersion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    /**
     * Integer.MIN_VALUE marks "no answer yet", since real results include 1, 0 and negative codes
     * such as -1, -10 and -11.
     */
    private static final int NONE = Integer.MIN_VALUE;
    private int result = NONE;
    private JSONObject reply;

    private MyJsonResponse recorder(Context context) {
        // Reset here, before the request goes out, so that a result left from the previous call
        // cannot end the wait early.
        result = NONE;
        return new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jo, int r) {
                reply = jo;
                result = r;
            }

            @Override
            public void onMyFailure(JSONObject jo, int r) {
                reply = jo;
                result = r;
            }
        };
    }

    /** Posts through MyAsyncHttpClient and answers the result MyJsonResponse routed. */
    private int post(Context context, String path, JSONObject params) {
        MyAsyncHttpClient.post(context, Global.HOST + path, params, recorder(context));
        waitFor(() -> result != NONE);
        return result;
    }

    /**
     * Counts login events posted on the default EventBus; EventBus needs the class and method to
     * be public to reach them.
     */
    public static class LoginEvents {
        public int count;

        @Subscribe
        public void on(UserEvent.loginEvent event) {
            count++;
        }
    }

    @Test
    public void jsonResponseRoutesMissingResultExpiredTokenAndTransportFailure() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A successful HTTP answer without a result field is routed as -11, and its Message is
        // shown as a toast.
        recorder(screen).onSucceed(1, new Response<>(new JSONObject().put("Message", "系统维护中"), null));
        assertEquals(-11, result);
        assertEquals("系统维护中", toast());
        // an HTTP error whose body is no JSON
        recorder(screen).onFailed(1, new Response<>(null, new HttpException("502")));
        // A failed HTTP answer with no body is routed as -10.
        assertEquals(-10, result);

        // A token the server does not accept yields -1. The stored token is cleared, login events
        // are posted, the login screen is started and a toast asks the user to log in again.
        PrefsUtil.setString(screen, "token", "no-longer-valid");
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        try {
            assertEquals(-1, post(screen, "Member/MemberInfo", null));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertNull(PrefsUtil.getString(screen, "token"));
        assertTrue(events.count > 0);
        assertEquals(LoginActivity_.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("请重新登录..."));

        server.stop();
        // With the server stopped, the transport failure is also routed as -10, with the network
        // error toast.
        assertEquals(-10, post(screen, "Tool/FAQ", null));
        assertTrue(ShadowToast.showedToast("网络连接异常"));
        // APIManager hands a transport failure on as a failure
        String[] routed = new String[1];
        new APIManager().cert_delete_social(screen, 1, new APIManager.APIManagerInterface.baseBlock() {
            public void Success(Context c, JSONObject r, int i) {
                routed[0] = "Success";
            }

            public void Failure(Context c, JSONObject r, int i) {
                routed[0] = "Failure";
            }
        });
        waitFor(() -> routed[0] != null);
        assertEquals("Failure", routed[0]);
    }

    @Test
    public void envelopeSendsTokenAndDynamicValues() throws Exception {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        // SendCode answers 1 and leaves a code on the server for that mobile.
        assertEquals(1, post(context, "Tool/SendCode", new JSONObject().put("type", 1).put("mobile", "13700000001")));
        assertTrue(server.lastCode("13700000001") != null);
        // a leading "dynamic" key: its string is sent as the values themselves
        assertEquals(1, post(context, "Tool/SendCode", new JSONObject().put("dynamic", "{\"type\":1,\"mobile\":\"13700000002\"}")));
        assertTrue(server.lastCode("13700000002") != null);

        // Without a login, MemberInfo answers 0. After logIn the token is sent along, and the
        // reply data names the logged-in mobile.
        assertEquals(0, post(context, "Member/MemberInfo", null));
        logIn("13700000003");
        assertEquals(1, post(context, "Member/MemberInfo", null));
        assertTrue(reply.getString("data").contains("13700000003"));
        // an empty values object is sent like no values
        assertEquals(1, post(context, "Member/MemberInfo", new JSONObject()));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Parts compare as numbers, so 9 is less than 10. Missing parts count as zero, making 1.0
        // equal to 1.0.0, and a larger earlier part wins, so 1.1 is above 1.0.9.
        assertEquals(-1, compareVersion("1.0.0", "1.0.1"));
        assertEquals(-1, compareVersion("1.0.9", "1.0.10"));
        assertEquals(1, compareVersion("1.1", "1.0.9"));
        assertEquals(0, compareVersion("1.0", "1.0.0"));
    }

    @Test
    public void qqNumbersAndMoneyAndDateFormats() {
        // A QQ number here is all digits, does not start with 0 and is longer than four digits.
        // fmtMoney gives two decimals, and fmtDate returns text it cannot parse unchanged.
        assertTrue(MatchUtil.isQQ("800000000"));
        assertFalse(MatchUtil.isQQ("0800000"));
        assertFalse(MatchUtil.isQQ("1234"));
        assertFalse(MatchUtil.isQQ("https://kf.example.com/chat"));
        assertEquals("1015.50", Global.fmtMoney(1015.5f));
        assertEquals("20.00", Global.fmtMoney(20f));
        assertEquals("2024-03-05", Global.fmtDate("2024-03-05 14:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("待定", Global.fmtDate("待定", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
    }
}
