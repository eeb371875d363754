package com.jaltarix.app;

import com.elvatra.mvpframework.TestXApplication;

/**
 * MyApp as the tests run it (robolectric.properties). Robolectric ends every test with onTerminate:
 * XApplication's would exit the process there (a device never calls it), so this one finishes the
 * screens and resets what the next test's application would otherwise inherit in statics.
 */
public class TestApp extends MyApp {
    @Override
    public void onTerminate() {
        exit();
        TestXApplication.resetProcessState();
    }
}
