/*
 * Hosts two MyDealTypeFragment pages, typed "2" and "3", under a two-tab strip and opens the page
 * chosen by the "pos" extra. Each fragment fetches its own list, while this activity only builds
 * the tabs, the pager, the title and the back button.
 */
package com.jaltarix.app.ui.activity.fast;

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

public class MyDealActivity extends BaseActivity {

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private ArrayList<Fragment> fragments;
    private ImageView mImgBack;
    private TextView mTvTitle;
    private CommonTabLayout mMTabLayout;
    private ViewPager mViewPager;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    /**
     * Start page index from the intent. Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, and ViewPager clamps a number past the end to the last page, so "5" opens
     * the second tab.
     */
    private String pos;

    @Override
    protected void initView() {
        pos = getIntent().getStringExtra("pos");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mMTabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Tab order must match the fragment order below: the first tab shows type "2" and the
        // second shows type "3".
        mTabEntities.add(new TabEntity("处理中", 0, 0));
        mTabEntities.add(new TabEntity("已完成", 0, 0));
        mMTabLayout.setTabData(mTabEntities);
        fragments = new ArrayList<>();
        MyDealTypeFragment myDealTypeFragment2 = new MyDealTypeFragment();
        // setType also stores the type in the fragment's arguments, so it must run before the
        // pager adds the fragment.
        myDealTypeFragment2.setType("2");
        fragments.add(myDealTypeFragment2);

        MyDealTypeFragment myDealTypeFragment3 = new MyDealTypeFragment();
        myDealTypeFragment3.setType("3");
        fragments.add(myDealTypeFragment3);

        XFragmentPagerAdapter xFragmentPagerAdapter = new XFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(xFragmentPagerAdapter);
        // With only two pages, a limit of 4 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        tabLayoutBindViewPager = new TabLayoutBindViewPager(mMTabLayout, mViewPager);
        // Selected after the tab layout is bound to the pager.
        mViewPager.setCurrentItem(Integer.parseInt(pos));
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("我的处理");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_deal;
    }
}
