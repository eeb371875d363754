/*
 * Shows the current user's consultations in a list that can be filtered by title, with links to
 * the user's own consultations and to a form for asking a new one. getData is the single loader:
 * it runs at start, on every resume and after each change to the search box. On code 200 it passes
 * the returned items to the adapter.
 */
package com.jaltarix.app.ui.activity.service;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.AdviceEntity;
import com.jaltarix.app.holder.AdviceHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdviceActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvMy;
    private RelativeLayout mTop;
    private EditText ed_search;
    private XRecyclerView mRecyclerView;
    private TextView mTvSure;
    /**
     * Last search text taken from the box; each change sets it and reloads the list.
     */
    private String title;

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMy = (TextView) findViewById(R.id.tv_my);
        mTop = (RelativeLayout) findViewById(R.id.top);
        ed_search = (EditText) findViewById(R.id.ed_search);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mRecyclerView.getAdapter().bindHolder(new AdviceHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user's own consultations in a separate screen; this list is reloaded
                // by onResume on return.
                Intent intent = new Intent(AdviceActivity.this, MyAdviceActivity.class);
                startActivity(intent);
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the form for a new consultation.
                Intent intent = new Intent(AdviceActivity.this, AskActivity.class);
                startActivity(intent);
            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting the last character, sends a new request, so the
                // list follows the box as the user types. An empty box sends an empty title, the
                // same value that initData and onResume use.
                if (ed_search.getText().toString().length() > 0) {
                    title = ed_search.getText().toString();
                } else {
                    title = "";
                }
                getData(title);

            }
        });

    }

    @Override
    protected void initData() {
        getData("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with an empty title whenever the screen comes back, for example after
        // AskActivity finishes, so a new consultation appears. Text still in the search box is not
        // applied to this reload.
        getData("");
    }

    private void getData(String title) {
        // Requests page "1" with a size of "1000" for the given title and the current user, so one
        // request fetches the whole list instead of paging.
        BaseApi.request(BaseApi.createApi(Api.class).consultList(title, UserInfoUtils.getUserInfo().getUid(), "1", "1000"), new Observer<CommonEntity<PageEntity<AdviceEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<AdviceEntity>> pageEntityCommonEntity) {
                int code = pageEntityCommonEntity.getCode();
                if (code == 200) {
                    // Only code 200 updates the list, and the items sit in the inner getData of
                    // the page wrapper.
                    mRecyclerView.getAdapter().setData(0, pageEntityCommonEntity.getData().getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_advice;
    }
}
