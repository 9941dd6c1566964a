package com.britevik.qbxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.LoanModel;
import com.britevik.qbxy.utils.PrefsUtil;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh back-end stand-in on Global.HOST's port for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, so members and loans never carry over between tests.
        server = BackendServer.start(8866);
    }

    /** Also drops the event bus, whose subscribers (screens of earlier tests) outlive each test. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Registers a member at the stand-in and stores its token as the app does after login. */
    protected String logIn(String mobile) {
        // The password is fixed; tests need only the token.
        String token = server.register(mobile, "123456");
        PrefsUtil.setString(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    /** Runs the main looper until the condition holds (replies arrive on it), failing after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 10 ms, about 10 s. The condition is checked after each idle, so one that
        // already holds returns after the first idle.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets pending replies arrive for a short while when no condition marks the end. */
    protected static void settle() {
        // 30 rounds of 10 ms, about 300 ms.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the given one started last, or null. */
    protected static Intent started(Activity activity) {
        // This consumes the intent: a second call gives the one started before it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        // null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets up a loan of the logged-in member through the app's own request, as LoanActivity sends it. */
    protected static void applyLoan(float money, int days, int couponId) {
        LoanModel loan = new LoanModel();
        loan.setMoney(money);
        loan.setDays(days);
        loan.setCouponid(couponId);
        loan.setLoanuse("日常消费");
        // One-slot array the callbacks can write to. null means no reply yet, "" success, anything
        // else the failure reply.
        String[] reply = new String[1];
        new APIManager().loan_applyLoan(RuntimeEnvironment.getApplication(), loan, new APIManager.APIManagerInterface.baseBlock() {
            public void Success(Context c, JSONObject r, int i) {
                reply[0] = "";
            }

            public void Failure(Context c, JSONObject r, int i) {
                reply[0] = String.valueOf(r);
            }
        });
        waitFor(() -> reply[0] != null);
        if (!reply[0].isEmpty()) {
            fail("loan refused: " + reply[0]);
        }
    }

    /** Logs a member in with the required items passed and gives it that many refused loans; answers its token. */
    protected String refusedLoans(String mobile, int count) {
        String token = logIn(mobile);
        // The items pass first. Then each loan is applied for and refused before the next.
        server.passCerts(token);
        for (int loan = 1; loan <= count; loan++) {
            applyLoan(500, 1, 0);
            server.refuse(loan);
        }
        return token;
    }

    /** Records the loan events posted while registered on the app's EventBus. */
    public static class LoanEvents {
        /**
         * Both event types share one list, in posting order.
         */
        public final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoanEvent.applyed e) {
            got.add(e);
        }

        @Subscribe
        public void on(LoanEvent.paymennted e) {
            got.add(e);
        }
    }
}
