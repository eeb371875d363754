/*
 * Shows one consultation, chosen by the intent's "id", with its title, content, author, time and
 * answer list, and lets the user post an answer. initData loads the detail, stores it in
 * adviceDetailEntity and passes its id to the answer holder; the send button depends on that
 * stored entity. publish sends the typed answer against the loaded consultation's id. On success
 * it clears the box, reloads the detail so the new answer shows, and hides the keyboard.
 */
package com.jaltarix.app.ui.activity.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.AdviceDetailEntity;
import com.jaltarix.app.holder.AdviceDetailHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdviceDetailActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvTitle1;
    private TextView mTvContent;
    private TextView mTvName;
    private TextView tv_time;
    private TextView tv_sure;
    private XRecyclerView mRecyclerView;
    private EditText ed_answer;
    private String id;

    /**
     * Bound to the recycler once in initView, then given the consultation id on each load in
     * initData.
     */
    AdviceDetailHolder adviceDetailHolder;
    /**
     * Last detail from a reply with code 200. publish reads its id, so it must be set before
     * publish runs.
     */
    AdviceDetailEntity adviceDetailEntity;

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvName = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        ed_answer = (EditText) findViewById(R.id.ed_answer);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        adviceDetailHolder = new AdviceDetailHolder();
        mRecyclerView.getAdapter().bindHolder(adviceDetailHolder);
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("咨询详情");

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // adviceDetailEntity is set only after initData gets a 200 reply; before that, or
                // with an empty answer box, a tap sends nothing.
                if (adviceDetailEntity != null && !TextUtils.isEmpty(ed_answer.getText().toString())) {
                    publish();
                }
            }
        });
    }

    private void publish() {

        // The answer is sent with the loaded entity's numeric id rather than the intent's id
        // string, together with the current user's uid.
        BaseApi.request(BaseApi.createApi(Api.class).consultAnswer(ed_answer.getText().toString(), "" + adviceDetailEntity.getId(), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity commonEntity) {
                int code = commonEntity.getCode();
                if (code == 200) {
                    // Shows the server's message, then clears the box, so another tap on send
                    // finds it empty and sends nothing.
                    XToastUtil.showToast(commonEntity.getMsg());
                    ed_answer.setText("");
                    // Calling initData again refetches the whole detail, which refreshes the
                    // header and sets the answer list from the server's copy, now with the new
                    // answer.
                    initData();
                    // Closing the keyboard needs a window token, which is taken from the decor
                    // view. peekDecorView returns null when the window has no decor view yet,
                    // hence the check below.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //获取当前窗口的根视图
                    View v = getWindow().peekDecorView();
                    if (null != v) {
                        //强行隐藏键盘
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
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
    protected void initData() {
        // Loads the detail for the intent's id and the current user. A reply with any code other
        // than 200 leaves the screen and adviceDetailEntity as they were.
        BaseApi.request(BaseApi.createApi(Api.class).consultDetails(id, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<AdviceDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<AdviceDetailEntity> adviceDetailEntityCommonEntity) {
                int code = adviceDetailEntityCommonEntity.getCode();
                if (code == 200) {
                    adviceDetailEntity = adviceDetailEntityCommonEntity.getData();
                    // The holder receives the consultation id as a string before the answer list
                    // is set.
                    adviceDetailHolder.setId("" + adviceDetailEntityCommonEntity.getData().getId());
                    mTvTitle1.setText(adviceDetailEntityCommonEntity.getData().getTitle());
                    mTvContent.setText(adviceDetailEntityCommonEntity.getData().getContent());
                    mTvName.setText(adviceDetailEntityCommonEntity.getData().getUserName());
                    tv_time.setText("发布时间" + adviceDetailEntityCommonEntity.getData().getCreateTime());
                    // A null answer list leaves the adapter's current rows untouched, so a reload
                    // with no list keeps whatever rows were shown before.
                    if (adviceDetailEntityCommonEntity.getData().getAnswerList() != null) {
                        mRecyclerView.getAdapter().setData(0, adviceDetailEntityCommonEntity.getData().getAnswerList());
                    }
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
        return R.layout.activity_advice_detail;
    }
}
