/*
 * Lists department members and filters them by a search box. initView binds PartyMsgHolder and
 * creates the page controller. initData loads the unfiltered list by calling getData(""). Each
 * edit in the search box calls getData again with the current text, which replaces the request
 * callback and reloads from the start.
 */
package com.jaltarix.app.ui.fragment.partyMsgFragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.holder.PartyMsgHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 党员信息的fragment
 *
 */
public class PartyMsgFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    private EditText mEdSearch;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mEdSearch = view.findViewById(R.id.ed_search);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new PartyMsgHolder());

        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
    }

    @Override
    protected void initListener() {
        // afterTextChanged runs once for each edit, so every typed or deleted character triggers a
        // new request.
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box sends "", the same value initData uses, so clearing the search
                // brings back the full list.
                if (mEdSearch.getText().toString().length() > 0) {
                    getData(mEdSearch.getText().toString());
                } else {
                    getData("");
                }
            }
        });
    }

    BPageController pageController;
    @Override
    protected void initData() {
        getData("");
    }

    /**
     * title is final so the anonymous callback can capture it. Each call installs a new callback,
     * so later pages reuse the most recent search text rather than an older one.
     */
    private void getData(final String title) {
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The department id and page number are turned into strings by concatenating them
                // with "". The search text goes in as the second argument.
                BaseApi.request(BaseApi.createApi(Api.class).userList(UserInfoUtils.getUserInfo().getDeptId() + "", title, page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_party_info;
    }
}
