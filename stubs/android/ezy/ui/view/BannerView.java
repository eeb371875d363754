/**
 * Stand-in for the unserved library bannerview (package ezy.ui.view): only the members this project calls.
 * A pager of the views the factory makes, one per item; start() turns the pages every few seconds.
 */
package ezy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerView<T> extends FrameLayout {

    /**
     * Makes the page view of one item.
     */
    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private ViewFactory<T> viewFactory;
    private List<T> dataList = new ArrayList<>();

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = dataList.size();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(ViewFactory<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * Shows one page per item, from the first.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        // No indicator dots or title bar are drawn over the pages here, unlike the library's
        // banner, which shows them.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerView.this.dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewFactory.create(BannerView.this.dataList.get(position), position, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Starts turning the pages; a single page stays.
     */
    public void start() {
        removeCallbacks(turnPage);
        if (dataList.size() > 1) {
            postDelayed(turnPage, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
