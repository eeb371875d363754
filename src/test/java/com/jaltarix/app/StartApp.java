/*
 * A single test method runs the app from its launcher entry and prints what each screen shows.
 * activityClass turns each Intent into the activity class it names, so the real launch and log-in
 * targets are built instead of hard-coded classes. print writes a screen's simple class name
 * followed by the texts AppTestSupport.texts collects from it.
 */
package com.jaltarix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.standin.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the backend stand-in is started, the app's host setting points at it, and the
 * manifest's launcher screen is launched through MyApp; the visible screen is printed. Given
 * -Dstart.user and -Dstart.password, the log-in form is filled in, the button pressed and the screen
 * that follows is printed too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BackendServer server = AppTestSupport.server();
        System.out.println("backend stand-in: " + server.url());
        // Confirms Robolectric created the app's own Application subclass, so the start goes
        // through its initialisation.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);

        // The launch intent comes from the merged manifest, so this builds whichever activity the
        // manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltarix.app");
        Activity screen = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        assertEquals(LoginActivity.class, screen.getClass());
        print(screen);

        String user = System.getProperty("start.user");
        String password = System.getProperty("start.password");
        // Without both properties the run ends after printing the first screen.
        if (user == null || password == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.et_username)).setText(user);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        Activity login = screen;
        // peek leaves the intent queued so getNextStartedActivity below can still take it. The
        // wait's result is ignored, so a refused log-in falls through to the null branch.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            System.out.println("(no next screen)");
            print(login);
            return;
        }
        Activity following = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // The condition never holds, so this call serves only as a pause that lets the following
        // screen load before it is printed.
        AppTestSupport.waitFor(() -> false);
        print(following);
    }

    /**
     * Loads the class the intent's component names and narrows it to Activity. A class that cannot
     * be found becomes an unchecked exception, which fails the run.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppTestSupport.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
