/*
 * Shows a paged list of organisations for the logged-in user's department. initView binds
 * MannagerHolder to the list's adapter and wraps the list in a BPageController. initData installs
 * the callback that fetches a page and then calls refresh. Each request sends the department id,
 * an empty string, the page number, "10" and "1", all as strings.
 */
package com.jaltarix.app.ui.fragment.mannagerFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.holder.MannagerHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 框架
 *
 */
public class MainFrameFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private ImageView mImgBg;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new MannagerHolder());

        // The controller is created here so that initData can set its request callback; initData
        // relies on this field being non-null.
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
    }

    @Override
    protected void initListener() {

    }

    BPageController pageController;
    @Override
    protected void initData() {
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Numbers are turned into strings by concatenating them with "", because the
                // orgList call takes only string arguments. UserInfoUtils.getUserInfo() must
                // return a user when a page is requested.
                BaseApi.request(BaseApi.createApi(Api.class).orgList(UserInfoUtils.getUserInfo().getDeptId() + "", "", page + "", "10", "1"), observer);
            }
        });
        // refresh is called only after setRequest, so the controller already has a callback when
        // it asks for a page.
        pageController.refresh();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_frame;
    }
}
