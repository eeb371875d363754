/*
 * Drives the log-in screen with three inputs it must turn down by itself: an empty account, an
 * account with a hyphen, and an empty password. Each attempt must give its own toast, the backend
 * must record no call, and no next screen may be started.
 */
package com.jaltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.standin.BackendServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The log-in screen's own checks: what it refuses is never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;
    private LoginActivity screen;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks the button, then idles the main looper so the toast posted by
     * the click exists before the caller reads the latest one.
     */
    private void logIn(String user, String password) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(user);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyOrMalformedInputIsRefusedOnTheScreen() {
        logIn("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn("li-ming", "123456");
        assertEquals("您输入的账号格式有误", ShadowToast.getTextOfLatestToast());
        logIn("liming", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Checked after all three attempts, so any one of them reaching the backend fails here.
        assertEquals(Collections.emptyList(), server.calls());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
