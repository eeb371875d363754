/*
 * List row that hosts an image banner loaded from the server. initView sizes the banner and
 * attaches listeners once per holder. Every non-null bind requests the banner list again, and a
 * 200 reply hands the entities to MZBannerView with a page-holder creator, then calls start. Each
 * BannerViewHolder inflates banner_item in createView and loads its image in onBind, so createView
 * must run first for a given page holder.
 */
package com.jaltarix.app.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.NumberUtils;
import com.renvaren.base.utils.ViewSizeUtils;
import com.renvaren.base.utils.YScreenUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.BannaerEntity;
import com.jaltarix.app.widget.mzbanner.MZBannerView;
import com.jaltarix.app.widget.mzbanner.holder.MZHolderCreator;
import com.jaltarix.app.widget.mzbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BannerHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bannaer;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private MZBannerView mMZBanner;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View view) {

            mMZBanner = (MZBannerView) findViewById(R.id.banner);
            initMZBanner(mMZBanner);
        }

        @Override
        protected void onBindData(BaseItemData data) {
        // The item's contents are not used; only whether it is null decides if the banner is
        // fetched again.
        if(data!=null){
            getData();
        }
        }

        @Override
        public void onClick(View v) {

        }

        private void getData() {
            BaseApi.request(BaseApi.createApi(Api.class)
                            .getBannerList("1")
                    , new Observer<CommonEntity<List<BannaerEntity>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(CommonEntity<List<BannaerEntity>> baseResult) {
                            // On other codes the banner keeps the pages it already had, or stays
                            // empty on the first load.
                            if (baseResult.getCode() == 200) {
                                // The anonymous creator returns a new BannerViewHolder on each
                                // call, so no page shares another page's ImageView field.
                                mMZBanner.setPages(baseResult.getData(), new MZHolderCreator<BannerViewHolder>() {
                                    @Override
                                    public BannerViewHolder createViewHolder() {
                                        return new BannerViewHolder();
                                    }
                                });
                                mMZBanner.start();
                            }

                        }
                        @Override
                        public void onError(Throwable e) {
                            // Failures only show a toast with the exception's message.
                            XToastUtil.showToast(e.getMessage());
                        }
                        @Override
                        public void onComplete() {
                        }
                    });

        }

        private void initMZBanner(MZBannerView mMZBanner) {
            // The banner width is the screen width minus 24 dp; for example, on a 1080 px screen
            // where 24 dp is 72 px, itemWidth is 1008.
            double screenWidth = YScreenUtils.getScreenWidth(mContext);
            double margin = YScreenUtils.dip2px(mContext, 24.0);
            int itemWidth = (int) (screenWidth - margin);
            // The height is derived by NumberUtils.getMapHeight from itemWidth and the constants
            // 355.0 and 160.0, then truncated to int for setSize.
            double realHeight = NumberUtils.getMapHeight(itemWidth, 355.0, 160.0);
            ViewSizeUtils.setSize(mMZBanner, 0, (int) realHeight, itemWidth);
            // The page-click and page-change listeners are empty, so taps and page changes have no
            // effect here.
            mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {

                }
            });

            mMZBanner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mMZBanner.setIndicatorVisible(true);
        }
    }
    class BannerViewHolder implements MZViewHolder<BannaerEntity> {
        /**
         * Set in createView and read in onBind, so each instance serves one inflated page.
         */
        private ImageView mImageView;
        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannaerEntity data) {

            // 数据绑定
            X.image().loadRoundImage(mContext,data.getImage(),mImageView,R.mipmap.pic_my_img_default, 10);
        }
    }
}
