package com.jaltarix.app.ui;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.jaltarix.app.Api;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 巡查员定位上报: while it runs (MainActivity starts it for a patrol inspector and stops it, as does
 * LoginActivity), every position the phone reports after moving MIN_DISTANCE metres is sent to the
 * server with report. The position is sent as "lon,lat", both as location and as lonLat.
 */
public class LocationService extends Service {

    private static final long MIN_TIME = 0;
    private static final float MIN_DISTANCE = 10;

    private LocationManager locationManager;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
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

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, locationListener);
                }
            }
        } catch (SecurityException e) {
            // Without the location permission there is nothing to report.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void report(Location location) {
        String lonLat = location.getLongitude() + "," + location.getLatitude();
        // No track service runs here, so no track ids (sid, tid, trid) go with the report.
        BaseApi.request(BaseApi.createApi(Api.class).report(lonLat, lonLat, UserInfoUtils.getUserInfo().getUid(), null, null, null), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
