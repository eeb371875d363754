/*
 * Shows the current user's collected items as a paged list, ten per page, with MyCollectListHolder
 * drawing each row. initData creates a BPageController whose request callback fetches the
 * asked-for page for the stored uid. onResume refreshes that same controller, so the list reloads
 * each time the screen comes back to the front.
 */
package com.jaltarix.app.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.MyCollectListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class MyCollectActivity extends BaseActivity {
    private XRecyclerView mRecyclerView;
    private ImageView mImgBack;
    private TextView mTvTitle;

    @Override
    protected void initView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new MyCollectListHolder());
    }

    @Override
    protected int getLayout() {
        return R.layout.manin_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller exists only after initData has run; before that there is nothing to
        // refresh.
        if(pageController !=null)
        {
            pageController.refresh();
        }
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCollectActivity.this.finish();
            }
        });
    }

    BPageController pageController;

    @Override
    protected void initData() {
            mTvTitle.setText("我的收藏");
            pageController = new BPageController(mRecyclerView);
            pageController.setType(0);
            pageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    // The page number is sent as text and the page size is fixed at "10".
                    BaseApi.request(BaseApi.createApi(Api.class).myKeep(""+page,"10", UserInfoUtils.getUserInfo().getUid()),observer);

                }
            });
            pageController.refresh();
    }
}
