/*
 * A ViewPager subclass that adds nothing but the constructor used when inflating from XML.
 */
package com.elvatra.mvpframework.view.viewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager（布局中使用）
 */
public class XViewPager extends ViewPager {

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
