package com.jaltarix.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;

/**
 * 组织位置: shows where a branch is, from the extras "latitude" and "longitude" (doubles,
 * MannagerHolder). No map is drawn; the position is shown as its coordinates.
 */
public class LocationActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvLocation;

    @Override
    protected int getLayout() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        mTvLocation.setText("经度：" + longitude + "\n纬度：" + latitude);
    }
}
