/*
 * Offers places built from the phone's own position. initData shows the newest last-known position
 * at once through showPlaces and asks the enabled providers for one fresh fix, which replaces that
 * list if nothing has been picked yet. showPlaces lists the position first and appends the
 * Geocoder's addresses when they arrive. Row taps come back through EventBus to hell, which ticks
 * the row and stores it in picked; once picked is set, neither the listener nor the Geocoder
 * result changes the list. EventBus is registered in onCreate and released in onDestroy, together
 * with the location updates.
 */
package com.jaltarix.app.ui;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.holder.LocationHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择位置 for a new need (PublishNeedActivity). No map is drawn: the phone's position is shown as
 * coordinates, and the places to pick are that position itself plus the addresses the Geocoder
 * knows for it. Tapping a row posts its LocationEntity (LocationHolder), which the publishing
 * screen takes as the need's location; the row is ticked here and "确定" closes the screen.
 */
public class MapActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvSure;
    private TextView mTvLocation;
    private XRecyclerView mRecyclerView;
    private LocationManager locationManager;
    /**
     * These are the rows given to the adapter. showPlaces swaps in a new list, and hell matches a
     * row by its index here, so the row order must stay as shown.
     */
    private List<LocationEntity> list = new ArrayList<>();
    /**
     * Holds the last row tapped, or null. The confirm button checks it, and both list builders
     * stop changing the list once it is set, so the ticked index keeps pointing at the same row.
     */
    private LocationEntity picked;

    /**
     * The listener is registered for each enabled provider in initData; removeUpdates(this) drops
     * all those registrations at once, so whichever provider answers first ends the search.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // One fresh fix is enough; a place already picked is not replaced.
            locationManager.removeUpdates(this);
            if (picked == null) {
                showPlaces(location);
            }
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be registered before a row can be tapped, or hell would never receive
        // the posted entity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // LocationHolder draws each LocationEntity row and posts that entity when it is tapped.
        mRecyclerView.getAdapter().bindHolder(new LocationHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is required first. The place was already posted when it was tapped, so
                // this button only closes the screen and sends nothing itself.
                if (picked == null) {
                    XToastUtil.showToast("请选择位置");
                    return;
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        mTvLocation.setText("定位中...");
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            // The newest known position is shown at once, then one fresh fix is asked for.
            Location last = null;
            for (String provider : providers) {
                if (locationManager.isProviderEnabled(provider)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // The fix with the larger time is kept, e.g. GPS at time 1000 and network at
                    // 2000 gives the network fix; a provider with no last fix is passed over.
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                    // A minTime and minDistance of 0 ask for a fix as soon as one exists; the
                    // listener stops the updates after the first.
                    locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
                }
            }
            // If there is no last fix, the text stays "定位中..." until the listener gets one; if
            // both providers are off, nothing is requested and it stays that way.
            if (last != null) {
                showPlaces(last);
            }
        } catch (SecurityException e) {
            // getLastKnownLocation and requestLocationUpdates throw this when location permission
            // is missing.
            mTvLocation.setText("未获得定位权限");
        }
    }

    /**
     * Lists the position itself first, then the addresses found for it.
     */
    private void showPlaces(final Location location) {
        mTvLocation.setText("当前位置  经度：" + location.getLongitude() + "  纬度：" + location.getLatitude());
        // A fresh list is built, so rows from an earlier position are dropped and the position row
        // always has index 0.
        list = new ArrayList<>();
        LocationEntity here = new LocationEntity();
        here.setCity("当前位置(" + location.getLongitude() + "," + location.getLatitude() + ")");
        here.setLat(location.getLatitude());
        here.setLon(location.getLongitude());
        list.add(here);
        // The position row is shown before the Geocoder answers, so there is always at least one
        // row to pick.
        mRecyclerView.getAdapter().setData(0, list);

        // The Geocoder may ask a server, so it is asked off the main thread.
        Observable.fromCallable(new Callable<List<Address>>() {
            @Override
            public List<Address> call() throws Exception {
                // At most 10 addresses are asked for, so the list holds at most 11 rows. An
                // IOException, or a null result (which RxJava 2 does not pass on), ends in
                // onError.
                return new Geocoder(MapActivity.this, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 10);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Address>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Address> addresses) {
                        // Once a row is picked the list is left alone, and a destroyed screen is
                        // not touched.
                        if (picked != null || isDestroy(MapActivity.this)) {
                            return;
                        }
                        for (Address address : addresses) {
                            // getMaxAddressLineIndex is -1 for an address with no lines, so such
                            // an address has no text to show and is skipped.
                            if (address.getMaxAddressLineIndex() < 0) {
                                continue;
                            }
                            LocationEntity place = new LocationEntity();
                            place.setCity(address.getAddressLine(0));
                            // An address without its own coordinates takes the phone's, so every
                            // row has a lat and lon to hand on.
                            place.setLat(address.hasLatitude() ? address.getLatitude() : location.getLatitude());
                            place.setLon(address.hasLongitude() ? address.getLongitude() : location.getLongitude());
                            list.add(place);
                        }
                        // The list is redrawn once, after all addresses are added, not once per
                        // address.
                        mRecyclerView.getAdapter().setData(0, list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No addresses: the position itself is still there to pick.
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(LocationEntity messageEvent) {
        // The tapped row carries its position as base index; only that row is ticked.
        for (int i = 0; i < list.size(); i++) {
            // This clears the tick on every other row and sets it on the tapped one, e.g. base
            // index 2 ticks the third row only.
            list.get(i).setBaseSelect(i == messageEvent.getBaseIndex());
        }
        // The event's entity is stored as it is; the confirm button only checks that it is not
        // null.
        picked = messageEvent;
        mRecyclerView.getAdapter().setData(0, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // locationManager is null if initData never ran. Removing the updates here stops fixes
            // from arriving after the screen is gone, in case none came before it closed.
            locationManager.removeUpdates(locationListener);
        }
        // Unregistering keeps EventBus from calling hell on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
