package com.jaltarix.app.ui;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.jaltarix.app.Api;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 电子围栏: while it runs (started and stopped with LocationService), each position is compared with
 * the fence MainActivity got from electronic: centre MainActivity.lat/lon, radius preference "rad"
 * in metres. Stepping into the fence posts inReport, stepping out posts outReport, once per
 * crossing, with the fence's flatId (preference "fid"). Until the first position the inspector
 * counts as outside, so a first position inside is reported as an entry.
 */
public class WeilanService extends Service {

    private static final long MIN_TIME = 0;
    private static final float MIN_DISTANCE = 10;

    private LocationManager locationManager;
    private boolean inside = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            check(location);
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
            // Without the location permission no crossing can be seen.
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    private void check(Location location) {
        float radius = X.prefer().getFloat("rad");
        float[] distance = new float[1];
        Location.distanceBetween(MainActivity.lat, MainActivity.lon, location.getLatitude(), location.getLongitude(), distance);
        boolean nowInside = distance[0] <= radius;
        if (nowInside == inside) {
            return;
        }
        inside = nowInside;
        String lonLat = location.getLongitude() + "," + location.getLatitude();
        Api api = BaseApi.createApi(Api.class);
        String uid = UserInfoUtils.getUserInfo().getUid();
        String flatId = X.prefer().getString("fid");
        // No track service runs here, so no track ids (sid, tid, trid) go with the report.
        Observable<CommonEntity> observable = inside
                ? api.inReport(lonLat, lonLat, uid, flatId, null, null, null)
                : api.outReport(lonLat, lonLat, uid, flatId, null, null, null);
        BaseApi.request(observable, new Observer<CommonEntity>() {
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
