package com.elvatra.mvpframework;

/**
 * XApplication for the framework's tests. Robolectric ends every test with onTerminate, and
 * XApplication's exits the process there (a device never calls it), so this one only finishes.
 */
public class TestXApplication extends XApplication {
    @Override
    public void onTerminate() {
        exit();
    }
}
