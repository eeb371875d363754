package com.jaltarix.app.ui;

import android.location.Location;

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
public class WeilanService extends PositionService {

    private boolean inside = false;

    @Override
    protected void onPosition(Location location) {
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
}
