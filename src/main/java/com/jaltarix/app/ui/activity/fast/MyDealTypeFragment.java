/*
 * Shows one paged list of the user's handled reports, filtered by type, and fetches it again on
 * every resume. setType must run before the fragment is added. initView then binds the holder, and
 * getList builds a fresh page controller whose request sends the type together with the user's
 * department and uid.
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
import com.jaltarix.app.holder.MyDealTypeHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class MyDealTypeFragment extends BaseFragment {
    BPageController pageController;
    MyDealTypeHolder myDealTypeHolder;
    View v;
    /**
     * List filter sent with each page request; MyDealActivity uses "2" and "3".
     */
    String type;
    private XRecyclerView mRecyclerView;
    /**
     * Optional extra filter sent with each request; setId sets only this field, so unlike type it
     * is not restored from the arguments.
     */
    private String id;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        v = view;
        // A fragment the fragment manager made again (after a configuration change) gets its
        // type back from its arguments.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        mRecyclerView = view.findViewById(R.id.recyclerView);
        myDealTypeHolder = new MyDealTypeHolder();
        mRecyclerView.getAdapter().bindHolder(myDealTypeHolder);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Calls getList on every resume, so a new controller is built and the list is requested again
     * each time the fragment comes back into view.
     */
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
        // A new bundle replaces any earlier arguments. Fragment.setArguments throws once the
        // fragment is added and its state saved, so this must be called before adding.
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    /**
     * Builds a new page controller on each call. setType must run first, because both the holder
     * and the request read type; it also keeps type in the arguments.
     */
    public void getList() {
        myDealTypeHolder.setType(type);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Differs from MyNeedTypeFragment's request only in the fixed third argument, "2"
                // here and "1" there; page is the controller's page number sent as text.
                BaseApi.request(BaseApi.createApi(Api.class).servicefastList(UserInfoUtils.getUserInfo().getDeptId() + "", type, "2", UserInfoUtils.getUserInfo().getUid(), id,page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }
}
