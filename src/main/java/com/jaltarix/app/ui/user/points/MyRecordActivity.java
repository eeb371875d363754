/*
 * Hosts the exchange-record screen as two swipeable tabs, each holding a RecordFragment: the first
 * lists points exchanges with type "1", the second reward exchanges with type "2". initView builds
 * the tabs and the pages in matching order, binds the tab layout to the pager and opens the page
 * named by the "pos" intent extra. initListener only wires the back button and sets the title.
 */
package com.jaltarix.app.ui.user.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.adapter.XFragmentPagerAdapter;
import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.TabEntity;

import java.util.ArrayList;

/**
 * 兑换记录
 */
public class MyRecordActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private CommonTabLayout mMTabLayout;
    private String pos;

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("兑换记录");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_deal;
    }

    @Override
    protected void initView() {
        // This value is parsed with Integer.parseInt below, so the extra must be a decimal string;
        // a null or non-numeric value throws NumberFormatException. "0" opens the points tab and
        // "1" opens the reward tab.
        pos = getIntent().getStringExtra("pos");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mMTabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab order must match the fragment order added below, since tab index i is bound to pager
        // page i.
        mTabEntities.add(new TabEntity("积分兑换", 0, 0));
        mTabEntities.add(new TabEntity("奖励兑换", 0, 0));
        mMTabLayout.setTabData(mTabEntities);
        fragments = new ArrayList<>();
        RecordFragment recordFragment1 = new RecordFragment();
        // The type is set before the adapter receives the fragment, so the fragment's first
        // getList already requests the right kind of record.
        recordFragment1.setType("1");
        fragments.add(recordFragment1);
        RecordFragment recordFragment2 = new RecordFragment();
        recordFragment2.setType("2");
        fragments.add(recordFragment2);
        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(xFragmentPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating them
        // on each swipe.
        mViewPager.setOffscreenPageLimit(2);
        tabLayoutBindViewPager = new TabLayoutBindViewPager(mMTabLayout, mViewPager);
        mViewPager.setCurrentItem(Integer.parseInt(pos));
    }
}
