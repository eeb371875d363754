/*
 * Lists items in pages of ten for one category chosen by the intent extras, with the page requests
 * driven by a BPageController bound to the recycler view. The extras "id" and "type" go to the
 * list holder and also pick the request: type "1" loads by the current user's department, and any
 * other type loads by the category id. The "name" extra becomes the bar title, and the list
 * reloads whenever the screen returns to the foreground after the first load.
 */
package com.jaltarix.app.ui.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.XxzbListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class XxzbMainListActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;
    XxzbListHolder xxzbListHolder;
    BPageController pageController;
    private String id, name, type;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        xxzbListHolder = new XxzbListHolder();
        xxzbListHolder.setId(id);
        xxzbListHolder.setType(type);
        // The holder receives the same id and type before it is bound, so item rows can use them.
        mRecyclerView.getAdapter().bindHolder(xxzbListHolder);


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
    protected void onResume() {
        super.onResume();
        // pageController is created only in getData, so a resume before initData has run does
        // nothing. After that, each resume reloads the list through refresh.
        if (pageController != null) {
            pageController.refresh();
        }

    }

    @Override
    protected void initData() {
        mTvTitle.setText(name);
        getData();
    }

    private void getData() {

        pageController = new BPageController(mRecyclerView);
        // The controller is made anew on each getData call and owns paging from here on, calling
        // the request set below with each page number it needs.
        pageController.setType(0);
        // type 为 "1" 时按当前用户部门加载，否则按分类加载
        if (type.equals("1")) {
            pageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    // The controller supplies the page number; the department id and page are sent
                    // as strings with a page size of "10".
                    BaseApi.request(BaseApi.createApi(Api.class).stuclasslist("" + UserInfoUtils.getUserInfo().getDeptId(), "" + page, "10"), observer);
                }
            });
        } else {
            pageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    // Same paging as the department branch, but keyed by the category id from the
                    // intent.
                    BaseApi.request(BaseApi.createApi(Api.class).getArticleListByClassify(id, "" + page, "10"), observer);
                }
            });
        }


    }

    @Override
    protected int getLayout() {
        return R.layout.manin_list;
    }
}
