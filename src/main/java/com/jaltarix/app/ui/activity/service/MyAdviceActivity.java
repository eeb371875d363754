/*
 * Shows the logged-in user's own consultations in a list. getData requests the consultation list
 * for the user's uid, keeps only entries whose isMy flag is 1, and puts them into section 0 of the
 * recycler adapter. The activity subscribes to the default EventBus from onCreate until onDestroy,
 * and any posted AdviceEntity triggers the same reload. The back image finishes the activity.
 */
package com.jaltarix.app.ui.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.jaltarix.app.holder.MyAdviceHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAdviceActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private XRecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The holder has to be bound to the adapter before getData hands it AdviceEntity items.
        mRecyclerView.getAdapter().bindHolder(new MyAdviceHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("我的咨询");
    }

    @Override
    protected void initData() {
        getData();
    }

    //收到咨询事件时刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdviceEntity event) {
        // The event's contents are ignored, and any posted AdviceEntity causes a full reload.
        // ThreadMode.MAIN delivers the event on the UI thread.
        getData();
    }

    private void getData() {
        // The arguments are an empty string, the uid from the stored user info, and the strings
        // "1" and "1000".
        BaseApi.request(BaseApi.createApi(Api.class).consultList("", UserInfoUtils.getUserInfo().getUid(), "1", "1000"), new Observer<CommonEntity<PageEntity<AdviceEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<PageEntity<AdviceEntity>> commonEntity) {
                // Responses with any code other than 200 leave the current list untouched and show
                // no message.
                if (commonEntity.getCode() == 200) {
                    List<AdviceEntity> list = new ArrayList<>();
                    for (int i = 0; i < commonEntity.getData().getData().size(); i++) {
                        // Example: if the server returns three entries with isMy values 1, 0 and
                        // 1, the list gets the first and the third, in server order.
                        if (commonEntity.getData().getData().get(i).getIsMy() == 1) {
                            list.add(commonEntity.getData().getData().get(i));
                        }
                    }
                    // When nothing matches, an empty list is passed, so the section is still
                    // reset.
                    mRecyclerView.getAdapter().setData(0, list);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the exception message; the list keeps its previous
                // contents.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_myadvice;
    }
}
