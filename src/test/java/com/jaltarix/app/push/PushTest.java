/*
 * Logs a user in through the screens and checks the push alias in the push library's "jpush"
 * preferences, including a retry on the main looper after a failed attempt. It then calls the
 * app's receiver directly with notification extras and follows each started intent into its
 * screen. Each test gets a fresh server and RxJava error handler, and the push library's static
 * result code is reset afterwards.
 */
package com.jaltarix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.XRecivier;
import com.jaltarix.app.XService;
import com.jaltarix.app.ui.activity.fast.DealReciverActivity;
import com.jaltarix.app.ui.fragment.dangjTaskFragment.TaskDetailActivity;
import com.jaltarix.standin.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the logged-in user's id becomes the push alias, and an opened notification opens the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendServer server;
    private Application app;
    /** What the screens' replies threw (on a phone: the app stops). */
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Errors RxJava cannot deliver to a subscriber go into this list instead of the default
        // handler, so open() can assert that none occurred; tearDown removes the handler again.
        RxJavaPlugins.setErrorHandler(errors::add);
    }

    @After
    public void tearDown() {
        // resultCode is static, so a failure code set by one test could otherwise still be in
        // force for the next one.
        JPushInterface.resultCode = 0;
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void afterLogInTheUsersIdIsThePushAlias() {
        PatrolTest.openMain("liming");
        assertTrue(alias().getBoolean("started", false));
        // The alias is the user id as a string; liming's id is 2.
        assertEquals("2", alias().getString("alias", null));
    }

    @Test
    public void aTimedOutAliasIsSetAgainAMinuteLater() {
        // With this result code the first alias attempt fails, so nothing is stored under "alias"
        // until the retry.
        JPushInterface.resultCode = 6002;
        PatrolTest.openMain("liming");
        assertFalse(alias().contains("alias"));

        JPushInterface.resultCode = 0;
        // Idling 59 seconds and then one more pins the retry to one minute: it must not have run
        // before 60 seconds and must have run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(alias().contains("alias"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", alias().getString("alias", null));
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsType() {
        AppTestSupport.logIn(server, "liming");
        // declared where the push library looks for them
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // get(0) throws if nothing in the manifest matches the intent, which fails the test just
        // as a wrong class name would.
        assertEquals(XRecivier.class.getName(), app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
        Intent core = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(XService.class.getName(), app.getPackageManager().queryIntentServices(core, 0).get(0).serviceInfo.name);

        String partyTask;
        String request;
        String volunteerTask;
        synchronized (server) {
            partyTask = server.store().find("partyTasks", "id", 1).path("name").asText();
            request = server.store().find("services", "id", 2).path("title").asText();
            volunteerTask = server.store().find("volunteerTasks", "id", 1).path("name").asText();
        }
        // Types 1, 2 and 3 select the party task, service request and volunteer task screens; the
        // id is passed on as the "id" extra.
        open("1", "1", TaskDetailActivity.class, partyTask);
        open("2", "2", DealReciverActivity.class, request);
        open("1", "3", com.jaltarix.app.ui.user.task.TaskDetailActivity.class, volunteerTask);

        // Type 4 has no screen, so no activity is started.
        new XRecivier().onNotifyMessageOpened(app, notification("1", "4"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- helpers

    private SharedPreferences alias() {
        return app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    private static NotificationMessage notification(String id, String type) {
        NotificationMessage message = new NotificationMessage();
        // The extras JSON is built by concatenation; id and type are short digit strings here, so
        // nothing needs escaping.
        message.notificationExtras = "{\"id\":\"" + id + "\",\"type\":\"" + type + "\"}";
        return message;
    }

    /**
     * Opens the notification as the push library does and checks the screen it starts shows the item.
     */
    private void open(String id, String type, Class<? extends Activity> screen, String title) {
        new XRecivier().onNotifyMessageOpened(app, notification(id, type));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        // The receiver starts screens from the application context, outside any activity task,
        // which Android allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The title doubles as the failure message, so a failure names the item that never
        // appeared.
        assertTrue(title, AppTestSupport.waitFor(() -> AppTestSupport.texts(activity).contains(title)));
        // Runs pending main-thread work so errors from late replies reach the list before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), errors);
    }
}
