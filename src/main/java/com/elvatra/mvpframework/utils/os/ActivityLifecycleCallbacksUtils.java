/*
 * Tells whether the app is in the background by counting activities that are started but not yet
 * stopped. Lifecycle callbacks registered on the Application move the count up on start and down
 * on stop. init must run before isRunInBackground means anything; until then the count is 0, so
 * the app reads as background.
 */
package com.elvatra.mvpframework.utils.os;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class ActivityLifecycleCallbacksUtils {

    /**
     * Kept from the first init only; later init calls still register on the application they are
     * given.
     */
    private Application application;

    private static final ActivityLifecycleCallbacksUtils instance = new ActivityLifecycleCallbacksUtils();

    private ActivityLifecycleCallbacksUtils() {
    }

    public static ActivityLifecycleCallbacksUtils getInstance() {
        return instance;
    }

    /**
     * Started minus stopped activities. Example: A starts (1), B starts (2), A stops (1), so the
     * app is in the foreground.
     */
    private int count = 0;
    /**
     * Only onActivityStarted and onActivityStopped change count; the other callbacks only log.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.e("MSDY", "onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e("MSDY", "onActivityStarted");
            // lock is declared after this field but is set during construction, before init can
            // register the callbacks, so it is never null here.
            synchronized (lock) {
                count++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e("MSDY", "onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("MSDY", "onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("MSDY", "onActivityStopped");
            synchronized (lock) {
                count--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.e("MSDY", "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.e("MSDY", "onActivityDestroyed");
        }
    };
    /**
     * Guards count, which init and the callbacks both change.
     */
    private Object lock = new Object();

    public void init(Application application){
        synchronized (lock) {
            if(this.application==null){
                this.application=application;
            }
            // Resetting means activities started before init are not counted; if one of them stops
            // later, count can go below 0.
            count = 0;
            // Unregistering first keeps repeated init calls from registering a second copy, which
            // would count every start and stop twice.
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    public boolean isRunInBackground() {
        // Treats zero or any negative count as background, which also covers counts pushed below 0
        // by a reset in init.
        return count <= 0;
    }

}
