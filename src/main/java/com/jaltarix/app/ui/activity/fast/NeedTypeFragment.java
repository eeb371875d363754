/*
 * Shows one page-by-page list of need records filtered by a type string. The creator sets type and
 * id before the fragment is shown, and initView restores them from the arguments and binds a
 * NeedTypeHolder to the recycler view. initData's getList then creates a BPageController whose
 * request callback queries servicefastList with the current user's department and uid. Each later
 * resume reloads from the first page through refresh.
 */
package com.jaltarix.app.ui.activity.fast;

import android.os.Bundle;
import android.view.View;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.holder.NeedTypeHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 需求分类列表
 */
public class NeedTypeFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    /**
     * Row holder for the list; getList hands it the current type before loading.
     */
    NeedTypeHolder needTypeHolder;
    BPageController pageController;
    String type;
    String id;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A fragment the fragment manager made again (after a configuration change) gets its
        // type and id back from its arguments.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            id = getArguments().getString("id");
        }
        needTypeHolder = new NeedTypeHolder();
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(needTypeHolder);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        getList();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_needtype;
    }

    /**
     * setType and setId must be called before initData runs, because getList reads both fields;
     * they also keep them in the arguments.
     */
    public void setType(String type) {
        this.type = type;
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    public void setId(String id) {
        this.id = id;
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putString("id", id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageController stays null until getList has run, so a resume before the first load does
        // nothing.
        if (pageController != null){
            pageController.refresh();
        }
    }

    /**
     * Needs initView first, because it uses needTypeHolder and mRecyclerView. Each call replaces
     * pageController with a new controller.
     */
    public void getList() {

        needTypeHolder.setType(type);

        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // page is the number the controller passes in, sent as a string. type, id and the
                // user fields are read when each request is made, so every page uses their current
                // values.
                BaseApi.request(BaseApi.createApi(Api.class)
                        .servicefastList(UserInfoUtils.getUserInfo().getDeptId() + "", type, "3", UserInfoUtils.getUserInfo().getUid(), id, page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }
}
