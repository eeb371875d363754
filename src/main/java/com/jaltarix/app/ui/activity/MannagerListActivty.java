package com.jaltarix.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.MannagerHolder;

import io.reactivex.Observer;

/**
 * 下级组织: the sub-branches of the branch in extra "id", titled with extra "title", in the same
 * rows as the organisation tab (MainFrameFragment), so a row leads on to its own sub-branches.
 */
public class MannagerListActivty extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    private String id;
    BPageController pageController;

    @Override
    protected int getLayout() {
        return R.layout.activity_mannager_list;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new MannagerHolder());
        mTvTitle.setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Same request as the organisation tab, for this branch instead of the user's own.
                BaseApi.request(BaseApi.createApi(Api.class).orgList(id, "", page + "", "10", "1"), observer);
            }
        });
        pageController.refresh();
    }
}
