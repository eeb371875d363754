/*
 * Registers one listener with the location manager for GPS and network updates when the service is
 * created, and removes it when the service is destroyed. Each fix from either provider goes to the
 * subclass's onPosition. The service returns START_STICKY and offers no binder, so it runs only
 * through startService and stopService. If the location permission is missing, requesting updates
 * throws and the service stops itself at once.
 */
package com.jaltarix.app.ui;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * What the patrol services share: while one runs, every position the phone reports after moving
 * MIN_DISTANCE metres (GPS or network, whichever is on) goes to onPosition.
 */
abstract class PositionService extends Service {

    /**
     * Zero sets no minimum interval, so only the distance filter limits how often fixes arrive.
     */
    private static final long MIN_TIME = 0;
    private static final float MIN_DISTANCE = 10;

    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onPosition(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    protected abstract void onPosition(Location location);

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // A provider that is off at creation is never registered, and turning it on later does
            // not add it, because the provider callbacks above do nothing.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener);
                }
            }
        } catch (SecurityException e) {
            // Without the location permission there is no position to work with.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One listener object was registered for both providers, so this single call drops both
        // registrations.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
