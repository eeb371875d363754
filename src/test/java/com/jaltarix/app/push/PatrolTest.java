package com.jaltarix.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;

import com.elvatra.mvpframework.X;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltarix.app.AppTestSupport;
import com.jaltarix.app.R;
import com.jaltarix.app.ui.LocationService;
import com.jaltarix.app.ui.MainActivity;
import com.jaltarix.app.ui.WeilanService;
import com.jaltarix.app.ui.user.LoginActivity;
import com.jaltarix.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Patrol inspectors: the main screen starts the location report and the fence services for an inspector
 * only; positions from the location manager are reported, and each crossing of the fence once.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @Test
    public void anInspectorsPositionsAreReportedAndEachFenceCrossingOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // the user lets the app have the location it asks for on the main screen
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = openMain("sunqiang");
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(main.get()).peekNextStartedService() != null));
        // the fence of 东关村: centre 39.320,115.890, 300 m
        assertEquals(39.320, MainActivity.lat, 1e-9);
        assertEquals(115.890, MainActivity.lon, 1e-9);
        Intent first = shadowOf(main.get()).getNextStartedService();
        Intent second = shadowOf(main.get()).getNextStartedService();
        assertEquals(LocationService.class.getName(), first.getComponent().getClassName());
        assertEquals(WeilanService.class.getName(), second.getComponent().getClassName());
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, first).create().startCommand(0, 1);
        ServiceController<WeilanService> fence = Robolectric.buildService(WeilanService.class, second).create().startCommand(0, 2);

        // into the fence, about 110 m on inside, out 1.1 km north, on 110 m outside
        move(39.320, 115.890, 2);
        move(39.321, 115.890, 3);
        move(39.330, 115.890, 5);
        move(39.331, 115.890, 6);
        assertEquals(List.of("report 115.89,39.32", "report 115.89,39.321", "report 115.89,39.33", "report 115.89,39.331"),
                reports("report"));
        assertEquals(List.of("in 115.89,39.32"), reports("in"));
        assertEquals(List.of("out 115.89,39.33"), reports("out"));
        synchronized (server) {
            for (ObjectNode report : server.store().rows("inspectorReports")) {
                assertEquals("4", report.path("userId").asText());
                assertEquals(report.path("lonLat").asText(), report.path("location").asText());
                assertEquals(report.path("kind").asText().equals("report") ? "" : "F001", report.path("flatId").asText());
            }
        }

        // leaving the main screen stops both; stopped, they listen no more
        main.pause().stop().destroy();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(WeilanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        location.destroy();
        fence.destroy();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void noServiceRunsForAUserWhoIsNotAnInspector() {
        ActivityController<MainActivity> main = openMain("liming");
        // the fence has come (its radius is stored in the same reply that would start the services)
        assertTrue(AppTestSupport.waitFor(() -> X.prefer().getFloat("rad") == 500f));
        assertNull(shadowOf(main.get()).getNextStartedService());
    }

    // ---- helpers

    /**
     * Logs the user in on the log-in screen and opens the main screen it starts.
     */
    static ActivityController<MainActivity> openMain(String loginName) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(loginName);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static LocationManager locationManager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    /**
     * The phone's GPS gives this position; waits until the server holds this many reports in all.
     */
    private void move(double lat, double lon, int reports) {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lon);
        position.setAccuracy(5);
        position.setTime(System.currentTimeMillis());
        position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(position);
        assertTrue(AppTestSupport.waitFor(() -> {
            synchronized (server) {
                return server.store().rows("inspectorReports").size() >= reports;
            }
        }));
        synchronized (server) {
            assertEquals(reports, server.store().rows("inspectorReports").size());
        }
    }

    /**
     * The stored reports of one kind ("report", "in", "out") as "kind lonLat", in order.
     */
    private List<String> reports(String kind) {
        List<String> reports = new ArrayList<>();
        synchronized (server) {
            for (ObjectNode report : server.store().rows("inspectorReports")) {
                if (report.path("kind").asText().equals(kind)) {
                    reports.add(kind + " " + report.path("lonLat").asText());
                }
            }
        }
        return reports;
    }
}
