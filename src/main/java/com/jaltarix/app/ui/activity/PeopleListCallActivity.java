package com.jaltarix.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.AddressListHolder;

import io.reactivex.Observer;

/**
 * 党员名单: the members of the branch in extra "id" (a tapped MannagerHolder row), with name,
 * organisation and phone; tapping a phone number opens the dialer with it.
 */
public class PeopleListCallActivity extends BaseActivity {

    private ImageView mImgBack;
    private XRecyclerView mRecyclerView;
    private String id;
    BPageController pageController;

    @Override
    protected int getLayout() {
        return R.layout.activity_people_list_call;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new AddressListHolder());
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
                BaseApi.request(BaseApi.createApi(Api.class).treeBookList1(id, page + "", "10", ""), observer);
            }
        });
        pageController.refresh();
    }
}
