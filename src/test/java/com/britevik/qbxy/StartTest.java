package com.britevik.qbxy;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;

import com.britevik.qbxy.activity.launch.LaunchActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithThreeTabsAndHomeStatus() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.britevik.qbxy");
        Activity launch = Robolectric.buildActivity(LaunchActivity_.class, launcher).setup().get();
        Intent next = started(launch);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity_ main = open(MainActivity_.class, next);
        assertEquals("借款", ((RadioButton) main.findViewById(R.id.borrowings)).getText().toString());
        assertEquals("认证", ((RadioButton) main.findViewById(R.id.certification)).getText().toString());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.my)).getText().toString());
        Button loan = (Button) main.findViewById(R.id.btn_loan);
        waitFor(() -> "我要借款".equals(loan.getText().toString()));
    }
}
