/*
 * Lists the articles of one column, whose id is set from outside through setId. initView binds
 * StudyHolder. initData creates the page controller and its request callback but does not load.
 * onResume refreshes the list each time the fragment resumes, once the controller exists.
 */
package com.jaltarix.app.ui.fragment.study;

import android.os.Bundle;
import android.view.View;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.holder.StudyHolder;

import io.reactivex.Observer;

/**
 * 栏目文章列表的fragment
 *
 */
public class StudyDetailFragment extends BaseFragment {


    private XRecyclerView mRecyclerView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new StudyHolder());
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // pageController stays null until initData runs, so this check skips the refresh on any
        // resume that comes before it.
        if (pageController != null) {
            pageController.refresh();
        }
    }

    BPageController pageController;
    @Override
    protected void initData() {
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // id is read when each page is requested, not when the callback is made, so a
                // setId call before the first refresh is still used. An empty title requests the
                // column's articles without a text filter.
                BaseApi.request(BaseApi.createApi(Api.class).getArticleListByColumn(id,"", page + "", "10"), observer);
            }
        });
    }
    private String id;
    /**
     * The caller should call this before the fragment resumes, because the first refresh from
     * onResume uses whatever id is set at that moment.
     */
    public void setId(String id){
        this.id=id;
    }
    @Override
    public int getContentView() {
        // The layout must contain the id recyclerView, which initView looks up.
        return R.layout.fragment_study_detail;
    }
}
