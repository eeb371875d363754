/*
 * Lists the current user's wishes in pages of 10 through myWishList, using a BPageController that
 * initData builds via getData. onResume refreshes the list each time the screen returns, so
 * changes made on other screens show up. Before getData runs, the null check skips that refresh.
 */
package com.jaltarix.app.ui.activity.desier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.MyDesierHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 我的心愿
 * */
public class MyDesierActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    /**
     * Created in getData and read by onResume.
     */
    BPageController pageController;
    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById( R.id.img_back);
        mTvTitle = (TextView)findViewById( R.id.tv_title);
        mRecyclerView = (XRecyclerView)findViewById( R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new MyDesierHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("我的心愿");
    }

    private void getData() {
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(final int page, Observer observer) {
                // The page number is sent as a string, for example 3 becomes "3". The uid is
                // looked up each time a page is requested.
                BaseApi.request(BaseApi.createApi(Api.class).myWishList(""+page,"10", UserInfoUtils.getUserInfo().getUid()), observer);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(pageController!=null) {
            pageController.refresh();
        }
    }
    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getLayout() {
        // Uses the activity_myadvice layout, which must provide the img_back, tv_title and
        // recyclerView ids looked up in initView.
        return R.layout.activity_myadvice;
    }
}
