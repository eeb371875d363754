/*
 * Checks three kinds of process-wide state under Robolectric: the saved host list, the stored user
 * and the application's activity list. Each test goes through the framework's static entry points
 * (XUriUtil, X.user(), X.app()) and reads the result back through them or straight from the shared
 * preferences. TestXApplication resets the statics it names after each test, so the user and
 * activities set here do not reach the next test.
 */
package com.elvatra.mvpframework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XUriUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The framework's process state: the server host setting, the stored user and the activity list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class FrameworkStateTest {

    /**
     * A second Activity class, so the list can hold two instances of one class next to a plain
     * Activity.
     */
    public static class OtherActivity extends Activity {
    }

    @Test
    public void savedHostIsUsedAndListedOnce() {
        // The same host is saved twice, then another one. The last save becomes current, and the
        // repeated one is listed only once.
        XUriUtil.saveHost("http://127.0.0.1:9/");
        XUriUtil.saveHost("http://127.0.0.1:9/");
        XUriUtil.saveHost("http://127.0.0.1:8/");

        assertEquals("http://127.0.0.1:8/", XUriUtil.getHostUrl());
        assertEquals("http://127.0.0.1:8/", SPUtils.getSharedPreferences().getString("currentHost", null));
        List<String> hosts = XUriUtil.getHostList();
        // Three entries: the built-in host first, then the two distinct saved hosts. The repeated
        // save adds nothing.
        assertEquals(3, hosts.size());
        assertEquals("http://www.host.example/", hosts.get(0));
        assertTrue(hosts.containsAll(Arrays.asList("http://127.0.0.1:9/", "http://127.0.0.1:8/")));
    }

    @Test
    public void userIsStoredReadBackAndKeepsItsTokenOnAProfileUpdate() {
        UserController user = X.user();
        // Tells the controller which class the stored user is. Each test in these files that
        // stores a user sets it first.
        user.setUserInfoClass(TestUser.class);
        assertFalse(user.isLogin());

        TestUser logged = new TestUser("7", "secret");
        logged.userName = "张三";
        user.setUserInfo(logged);
        // Reads the preferences directly, which shows that setUserInfo writes the whole user under
        // the key userInfo.
        TestUser stored = SPUtils.read("userInfo", TestUser.class);
        assertEquals("张三", stored.getUserName());
        assertEquals("secret", stored.getToken());

        // the same uid without a token keeps the session's token
        user.setUserInfo(new TestUser("7", null));
        assertEquals("secret", user.getUserInfo().getToken());
        assertTrue(user.isLogin());

        // a refresh reads the stored user again
        SPUtils.save("userInfo", new TestUser("8", "other"));
        // refreshUserInfo takes whatever is stored, so uid 8, saved behind the controller's back,
        // replaces the 7 it held.
        user.refreshUserInfo();
        assertEquals("8", user.getUserInfo().getUid());

        user.setUserInfo(null);
        assertFalse(user.isLogin());
    }

    @Test
    public void applicationKeepsOneActivityPerClass() {
        XApplication app = (XApplication) X.app();
        Activity first = Robolectric.buildActivity(OtherActivity.class).get();
        Activity second = Robolectric.buildActivity(OtherActivity.class).get();
        Activity plain = Robolectric.buildActivity(Activity.class).get();

        // Adding a second OtherActivity finishes the first and drops it. The plain Activity, of
        // another class, stays, and the newcomer goes to the end: plain, then second.
        app.addActivity(first);
        app.addActivity(plain);
        app.addActivity(second);

        assertEquals(Arrays.asList(plain, second), app.getActivities());
        assertTrue(first.isFinishing());
        assertFalse(plain.isFinishing());
    }
}
