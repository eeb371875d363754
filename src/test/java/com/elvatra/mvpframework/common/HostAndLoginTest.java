/*
 * Drives the server-switch screen and the login checks through the framework's real screens under
 * Robolectric. The first test opens SetHostActivity from the intent XUriUtil records, reads its
 * rows after a manual layout, and clicks a row into the text field. It then commits the
 * BackendServer's address and sends a request that must reach that server. The second test stores
 * no user and registers a current activity with the application. It checks that jumpNext and
 * notLoginToLogin start the login screen from that activity, that the action runs once a user is
 * stored, and that logOut posts the departed user on the EventBus.
 */
package com.elvatra.mvpframework.common;

import static com.elvatra.cloudfileoss.CloudFilesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.TestXApplication;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.IUserInfo;
import com.elvatra.mvpframework.utils.SPUtils;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.standin.BackendServer;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import retrofit2.http.POST;

/**
 * The server switch (XUriUtil opens SetHostActivity: the listed or typed host is saved and used by
 * the next request) and the login state (the checks open the login screen, logOut tells who left).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestXApplication.class)
public class HostAndLoginTest {

    /**
     * A one-call service. The test only needs the request to reach the server, not a usable reply.
     */
    interface Ping {
        @POST("app/ping")
        Observable<CommonEntity<Object>> ping();
    }

    @Test
    public void listedHostIsPickedAndTheTypedOneIsSavedForTheNextRequest() throws Exception {
        BackendServer server = BackendServer.shared();
        // The server is shared, so it is reset before this test uses it.
        server.reset();
        X.user().setUserInfoClass(TestUser.class);
        XUriUtil.saveHost("http://127.0.0.1:9/");
        BaseApi.createApi(Ping.class); // the app has been running against the saved host
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // XUriUtil only records an intent on the caller and Robolectric does not launch it, so the
        // screen is built by hand from that intent.
        XUriUtil.startSetingHostActivty(caller);
        SetHostActivity screen = Robolectric.buildActivity(SetHostActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        RecyclerView rows = ((XRecyclerView) screen.findViewById(R.id.recyclerView)).getRecyclerView();
        // No layout pass happens by itself, so the list is measured and laid out at a fixed size;
        // only then are its rows children that can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_hsot)).getText().toString());
        }
        // Two rows: the built-in host first, then the one saved above.
        assertEquals(Arrays.asList("http://www.host.example/", "http://127.0.0.1:9/"), shown);

        TextView field = screen.findViewById(R.id.et_host);
        // Clicking the second row copies its host into the text field.
        rows.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:9/", field.getText().toString());

        // A typed address replaces the picked one. On commit the screen finishes, saves that host
        // as current, adds it to the list and shows a toast naming it.
        field.setText(server.url());
        screen.findViewById(R.id.btn_commit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(server.url(), XUriUtil.getHostUrl());
        assertTrue(XUriUtil.getHostList().contains(server.url()));
        assertEquals("设置host 为" + server.url(), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.text_toast)).getText().toString());

        TestObserver<CommonEntity<Object>> reply = new TestObserver<>();
        // createApi is called again after the switch, and this request reaches the new host, as
        // the calls() check below shows.
        BaseApi.request(BaseApi.createApi(Ping.class).ping(), reply);
        // The reply does not end in success here, so the wait ends on the observer's error. The
        // test then checks that the server logged the path.
        assertTrue(waitFor(() -> reply.errorCount() > 0));
        assertTrue(server.calls().contains("app/ping"));
    }

    /**
     * The class passed to X.setLoginActivity. The test only compares its name with the started
     * intent's component.
     */
    public static class LoginActivity extends Activity {
    }

    /**
     * Collects every IUserInfo posted on the default EventBus, in the order received.
     */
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
        // No user is stored. A set-up activity is registered with the application, and the login
        // intents below are read from that activity.
        user.setUserInfo(null);
        X.setLoginActivity(LoginActivity.class);
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        ((XApplication) X.app()).addActivity(current);
        List<String> ran = new ArrayList<>();

        // Not logged in: jumpNext starts the login screen instead of running the action.
        user.jumpNext(() -> ran.add("next"));
        assertEquals(LoginActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        // notLoginToLogin returns false when nobody is logged in, and it too starts the login
        // screen.
        assertFalse(user.notLoginToLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(current).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ran.isEmpty());

        user.setUserInfo(new TestUser("7", "token"));
        assertTrue(user.notLoginToLogin());
        // Logged in: the action runs at once, and no screen is started.
        user.jumpNext(() -> ran.add("next"));
        assertEquals(1, ran.size());
        assertNull(shadowOf(current).getNextStartedActivity());

        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        // Unregistered in finally, so the subscriber does not stay on the bus if logOut throws.
        try {
            user.logOut();
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // The event carries the user who left (uid 7), not a null.
        assertEquals("7", subscriber.left.get(0).getUid());
        assertFalse(user.isLogin());
        // The stored entry becomes an empty string rather than being removed.
        assertEquals("", SPUtils.getSharedPreferences().getString("userInfo", null));
    }
}
