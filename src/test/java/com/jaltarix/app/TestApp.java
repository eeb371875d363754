package com.jaltarix.app;

import com.elvatra.mvpframework.X;

import java.lang.reflect.Field;

/**
 * MyApp as the tests run it (robolectric.properties). Robolectric ends every test with onTerminate:
 * XApplication's would exit the process there (a device never calls it), so this one finishes the
 * screens and lets the framework's X be set up again by the next test's application.
 */
public class TestApp extends MyApp {
    @Override
    public void onTerminate() {
        exit();
        try {
            Field x = X.class.getDeclaredField("x");
            x.setAccessible(true);
            x.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
