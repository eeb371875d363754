/*
 * Shows a titled, paged list of articles for one classification. The id, name and type arrive as
 * intent extras: the name becomes the header text, and the id and type go to the holder bound to
 * the recycler view's adapter. getData attaches a paging controller to the same recycler view, and
 * that controller asks for each page through the article-list API. initData relies on initView
 * having already found the title view and the recycler view. onResume refreshes the list only once
 * that controller exists.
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
import com.jaltarix.app.holder.DetailItemListHolder;

import io.reactivex.Observer;

public class MainListActivity extends BaseActivity {

    private XRecyclerView mRecyclerView;
    private ImageView mImgBack; 
    /**
     * Stays null until getData runs from initData, which is why onResume checks it before
     * refreshing.
     */
    BPageController pageController;
    private TextView mTvTitle;

    private String id;
    private String name;
    private String type;
     DetailItemListHolder detailItemListHolder;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // The holder gets the classification id and type before it is bound, so it is configured
        // when the adapter first uses it.
        detailItemListHolder = new DetailItemListHolder();
        detailItemListHolder.setId(id);
        detailItemListHolder.setType(type);

        mRecyclerView.getAdapter().bindHolder(detailItemListHolder);
    }

    @Override
    protected void initListener() {
         mImgBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check covers any resume before initData has built the controller. After that, every
        // return to this screen asks the controller to reload its list.
        if (pageController!=null){
            pageController.refresh();
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.manin_list;
    }

    @Override
    protected void initData() {
        mTvTitle.setText(name);
        getData();
    }

    private void getData() {
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The controller supplies the page number, and the page size is fixed at ten. Both
                // are sent as strings, so page 2 goes out as "2" with "10". Replies go to the
                // controller's observer, not to this activity.
                BaseApi.request(BaseApi.createApi(Api.class).getArticleListByClassify(id, page + "", 10 + ""), observer);
            }
        });
    }

}
