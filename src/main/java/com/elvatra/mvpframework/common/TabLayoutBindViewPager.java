/*
 * Keeps a CommonTabLayout and a ViewPager on the same index by listening to both. Tapping a tab
 * moves the pager, and a page change selects the matching tab. For the indexes to line up, both
 * need the same number of entries.
 */
package com.elvatra.mvpframework.common;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * 绑定 CommonTabLayout 与 ViewPager：选中标签切换页面，翻页切换选中标签
 */
public class TabLayoutBindViewPager {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    public TabLayoutBindViewPager(CommonTabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // This fires onPageSelected below, which sets the tab that is already current, so
                // the two listeners do not loop.
                TabLayoutBindViewPager.this.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayoutBindViewPager.this.tabLayout.setCurrentTab(position);
            }
        });
    }
}
