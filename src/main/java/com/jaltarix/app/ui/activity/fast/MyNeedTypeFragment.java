/*
 * Shows one paged list of the user's own reports, filtered by type and an optional id. setType and
 * setId write into one shared arguments bundle before the fragment is added, and initView reads
 * both back. initData calls getList to build the page controller, and onResume refreshes that
 * controller if one exists.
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

public class MyNeedTypeFragment extends BaseFragment {
    BPageController pageController;
    NeedTypeHolder needTypeHolder;
    /**
     * Both are sent with each page request, and both survive recreation through the arguments.
     */
    String type, id;
    private XRecyclerView mRecyclerView;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A fragment the fragment manager made again (after a configuration change) gets its
        // type and id back from its arguments.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            id = getArguments().getString("id");
        }
        needTypeHolder = new NeedTypeHolder();
        mRecyclerView = view.findViewById(R.id.recyclerView);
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

    public void setType(String type) {
        this.type = type;
        // Reuses an existing bundle, so setType and setId can be called in either order without
        // one wiping out the other's value.
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putString("type", type);
    }

    public void setId(String id) {
        this.id = id;
        if (getArguments() == null) setArguments(new Bundle());
        getArguments().putString("id", id);
    }

    /**
     * Unlike MyDealTypeFragment, resume only refreshes the existing controller instead of building
     * a new one; before getList has run the controller is null and nothing happens.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageController != null)
            pageController.refresh();
    }

    public void getList() {
        needTypeHolder.setType(type);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The third argument "1" is what separates this query from MyDealTypeFragment's.
                BaseApi.request(BaseApi.createApi(Api.class).servicefastList(UserInfoUtils.getUserInfo().getDeptId() + "", type, "1", UserInfoUtils.getUserInfo().getUid(), id,page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }
}
