package com.jaltarix.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.PeopleTwoHolder;

import io.reactivex.Observer;

/**
 * 人员列表: the people of the organisation in extra "id" (a tapped PeopleOneHolder row), in the
 * person rows PeopleOneHolder nests; a row opens the person's details.
 */
public class PeopleListActivity extends BaseActivity {

    private ImageView mImgBack;
    private XRecyclerView mRecyclerView;
    private String id;
    BPageController pageController;

    @Override
    protected int getLayout() {
        return R.layout.activity_people_list;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(createHolder());
    }

    /**
     * The row of one person.
     */
    protected IViewHolder createHolder() {
        return new PeopleTwoHolder();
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
                // The same list PeopleOneHolder loads for its nested rows, page by page.
                BaseApi.request(BaseApi.createApi(Api.class).treeBookList1(id, page + "", "10", ""), observer);
            }
        });
        pageController.refresh();
    }
}
