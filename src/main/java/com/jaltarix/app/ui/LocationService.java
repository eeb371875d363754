package com.jaltarix.app.ui;

import android.location.Location;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.jaltarix.app.Api;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 巡查员定位上报: while it runs (MainActivity starts it for a patrol inspector and stops it, as does
 * LoginActivity), every position PositionService hands on is sent to the
 * server with report. The position is sent as "lon,lat", both as location and as lonLat.
 */
public class LocationService extends PositionService {

    @Override
    protected void onPosition(Location location) {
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
}
