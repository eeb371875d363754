/*
 * Shows one tab of the user's exchange records. The owning activity calls setType before the
 * fragment is shown. getList passes that type to the row holder and to the exchange-list request,
 * together with the current user's uid and a page size of ten. getList runs from both initData and
 * onResume, and each run builds a new paging controller and calls refresh on it.
 */
package com.jaltarix.app.ui.user.points;

import android.os.Bundle;
import android.view.View;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.holder.RecordHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 兑换记录
 */
public class RecordFragment extends BaseFragment {

    View v;
    private XRecyclerView mRecyclerView;
    RecordHolder recordHolder;
    String type;
    private String id;
    BPageController pageController;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        v = view;
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        recordHolder = new RecordHolder();
        mRecyclerView.getAdapter().bindHolder(recordHolder);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

    @Override
    protected void initData() {
        getList();
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_needtype;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void getList() {
        // Keeps the holder's type in step with the type sent in the request below.
        recordHolder.setType(type);
        // A fresh controller replaces the previous one on every call. It needs mRecyclerView, so
        // initView must have run before the first getList.
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The type is read when each page is requested, so a setType call made after
                // getList still affects later pages.
                BaseApi.request(BaseApi.createApi(Api.class).exchangeList(type, UserInfoUtils.getUserInfo().getUid(), page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }
}
