package com.elvatra.mvpframework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.model.IUserInfo;
import com.elvatra.mvpframework.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login checks open the login screen only for a logged-out user; logOut clears the stored user
 * and tells subscribers who left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class UserControllerTest {

    public static class LoginActivity extends Activity {
    }

    public static class Subscriber {
        final List<IUserInfo> left = new ArrayList<>();

        @Subscribe
        public void onUser(IUserInfo user) {
            left.add(user);
        }
    }

    @Test
    public void loginChecksOpenTheLoginScreenAndLogOutTellsWhoLeft() {
        UserController user = X.user();
        user.setUserInfoClass(TestUser.class);
        user.setUserInfo(null);
        X.setLoginActivity(LoginActivity.class);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        ((XApplication) X.app()).addActivity(current);
        List<String> ran = new ArrayList<>();

        user.jumpNext(() -> ran.add("next"));
        assertEquals(LoginActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        assertFalse(user.notLoginToLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ran.isEmpty());

        user.setUserInfo(new TestUser("7", "token"));
        assertTrue(user.notLoginToLogin());
        user.jumpNext(() -> ran.add("next"));
        assertEquals(1, ran.size());
        assertNull(shadowOf(current).getNextStartedActivity());

        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            user.logOut();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals("7", subscriber.left.get(0).getUid());
        assertFalse(user.isLogin());
        assertEquals("", SPUtils.getSharedPreferences().getString("userInfo", null));
    }
}
