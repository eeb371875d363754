/*
 * Contact list for the current user's department, searchable by name, ten entries per page with
 * AddressListHolder rows. initData loads the list with an empty name, and every edit of the search
 * box calls getData again with the box's text. getData replaces the pageController field with a
 * new BPageController and refreshes it at once. Its request sends the department id, page, page
 * size and name.
 */
package com.jaltarix.app.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.AddressListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class UserAddressActivity extends BaseActivity {

    private ImageView mImgBack;
    private EditText edSearch;
    private TextView mTvTitle;
    private XRecyclerView recyclerView;

    @Override
    protected void initView() {
        edSearch = (EditText) findViewById(R.id.ed_search);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getAdapter().bindHolder(new AddressListHolder());
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("通讯录");
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches send the box's current text. An empty box sends "", the same value
                // initData uses for the first load.
                if (edSearch.getText().toString().length() > 0) {

                    // Each edit triggers its own request, so typing three letters issues three
                    // searches, one for each prefix.
                    getData(edSearch.getText().toString());

                } else {
                    getData("");
                }
            }
        });
    }

    @Override
    protected int getLayout() {

        return R.layout.activity_address;
    }

    BPageController pageController;

    @Override
    protected void initData() {
        getData("");

    }

    private void getData(String name) {
        pageController = new BPageController(recyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The department id is turned into text by concatenation. The name captured from
                // this getData call is sent as the last argument.
                BaseApi.request(BaseApi.createApi(Api.class).treeBookList("" +
                                UserInfoUtils.getUserInfo().getDeptId(), page + "", "10",
                        name), observer);

            }
        });
        pageController.refresh();
    }
}
