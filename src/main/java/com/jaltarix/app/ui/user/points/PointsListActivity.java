/*
 * Lists goods that can be bought with points in a three-column grid. initView installs the grid
 * layout on the inner recycler view, and initListener sets the title and the back button. initData
 * pages through the goods list ten at a time with a category argument of "1"; RewardActivity calls
 * the same endpoint with "2" for its reward goods.
 */
package com.jaltarix.app.ui.user.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.GoodsListHolder;

import io.reactivex.Observer;

/**
 * 积分兑换列表
 */
public class PointsListActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    BPageController pageController;


    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new GoodsListHolder(), 3);
        mRecyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
        // This callback is invoked by hand after the grid layout manager is installed, so whatever
        // the adapter does in it sees the three-column manager and not an earlier one.
        mRecyclerView.getAdapter().onAttachedToRecyclerView(mRecyclerView.getRecyclerView());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("积分兑换");
    }

    @Override
    protected void initData() {
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The arguments are page, page size and category. Page 3 is sent as "3".
                BaseApi.request(BaseApi.createApi(Api.class).getList(page + "", "10", "1"), observer);
            }
        });
        pageController.refresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_point;
    }
}
