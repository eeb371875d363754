/*
 * Builds its own ViewPager and a dot row in the constructor, so it needs no child views from a
 * layout. setPages copies the items, installs a fresh adapter and rebuilds one dot per item; the
 * page-change listener then recolours the dots on each selection. Auto-play is a Runnable on the
 * main-thread Handler that moves one page forward and reposts itself every DELAY_MILLIS. start
 * arms it, detaching from the window cancels it, and attaching again arms it once more if start
 * had been called. A click on any page goes to the optional BannerPageClickListener with that
 * page's position.
 */
package com.jaltarix.app.widget.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltarix.app.widget.mzbanner.holder.MZHolderCreator;
import com.jaltarix.app.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager of pages made by an MZHolderCreator, with a row of dots below the pages
 * that marks the current one. After start() it turns to the next page every few seconds, and
 * from the last page back to the first.
 */
public class MZBannerView<T> extends RelativeLayout {

    private static final int DELAY_MILLIS = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    /**
     * Holds one dot for each item, in page order, so index i here matches page i.
     */
    private final List<View> mIndicators = new ArrayList<>();
    /**
     * A copy of the caller's list; later changes to the caller's list do not reach the banner
     * until setPages is called again.
     */
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator mHolderCreator;
    private BannerPageClickListener mBannerPageClickListener;

    /**
     * Set by start(); the pages only turn while the view is attached to a window.
     */
    private boolean mIsPlaying = false;
    /**
     * Posting on the main looper keeps every page turn on the UI thread, whatever thread start was
     * called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            // With zero or one page nothing turns, but the runnable still reposts itself, so pages
            // added later through setPages start turning without another start call.
            if (count > 1) {
                // With three pages, page 2 gives (2 + 1) % 3 = 0, so the banner goes back to the
                // first page, scrolling smoothly across the pages between.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, DELAY_MILLIS);
        }
    };

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The pager fills the whole banner, so this rule lays the dot row over the bottom of the
        // pages.
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorContainer, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /**
     * Replaces the pages: one page per item, each made by a holder from the creator.
     */
    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> holderCreator) {
        mDatas.clear();
        // A null list leaves the banner with no pages and no dots.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mHolderCreator = holderCreator;
        // A new adapter each time makes the pager build every page again from the new items.
        mViewPager.setAdapter(new BannerPagerAdapter());
        initIndicators();
    }

    /**
     * Starts turning the pages; calling it again does not make them turn faster.
     */
    public void start() {
        mIsPlaying = true;
        // Removing the pending turn first keeps at most one queued, so a repeated call only
        // restarts the delay.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, DELAY_MILLIS);
    }

    public void setIndicatorVisible(boolean visible) {
        mIndicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        mBannerPageClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, DELAY_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled so no turn runs on a detached pager; mIsPlaying stays true, so attaching again
        // resumes the turns.
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    private void initIndicators() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mIndicatorContainer.addView(dot, params);
            mIndicators.add(dot);
        }
        // Reads the pager's current item after the new adapter is set, so the right dot lights at
        // once rather than at the next page change.
        showIndicator(mViewPager.getCurrentItem());
    }

    /**
     * The current page's dot is white, the others grey.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < mIndicators.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.argb(128, 128, 128, 128));
            mIndicators.get(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, plus 0.5 is 17.0, which casts
        // to 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page gets a new holder, and destroyItem only removes the view, so no holder or
            // view is reused.
            MZViewHolder<T> holder = (MZViewHolder<T>) mHolderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, mDatas.get(position));
            // position is final and captured, so a click reports the index the page was created
            // for.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBannerPageClickListener != null) {
                        mBannerPageClickListener.onPageClick(v, position);
                    }
                }
            });
            container.addView(view);
            // The page view is its own key, and isViewFromObject compares it by identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
