/*
 * Loads the organisation tree under the user's department into TreeOneHolder rows, then waits for
 * a TreeEntity event on the EventBus. The screen registers with the bus in onCreate and
 * unregisters in onDestroy, so it hears selections only while it exists. The first event it
 * receives sets RESULT_OK with the chosen name and id and finishes the screen. Leaving through the
 * back button sets no result.
 */
package com.jaltarix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.TreeEntity;
import com.jaltarix.app.entity.TreeListEntity;
import com.jaltarix.app.holder.TreeOneHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择组织: the user's organisation tree, each level opened with its "+". Tapping an
 * organisation at any level (the Tree*Holder rows post a TreeEntity) returns it to the caller as
 * the result extras "name" and "id".
 */
public class TreeListActivity extends BaseActivity {

    private ImageView mImgBack;
    private XRecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the rows exist means any TreeEntity posted while this screen lives
        // reaches hell, including one meant for another live instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tree_list;
    }

    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new TreeOneHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The department id is turned into a string by concatenation before it is sent.
        BaseApi.request(BaseApi.createApi(Api.class).treeList("" + UserInfoUtils.getUserInfo().getDeptId()), new Observer<CommonEntity<List<TreeListEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<TreeListEntity>> commonEntity) {
                // Any other code leaves the list empty and shows no message.
                if (commonEntity.getCode() == 200) {
                    mRecyclerView.getAdapter().setData(0, commonEntity.getData());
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

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hell(TreeEntity messageEvent) {
        Intent intent = new Intent();
        intent.putExtra("name", messageEvent.getName());
        intent.putExtra("id", messageEvent.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep delivering events
        // to the finished screen and keep holding it.
        EventBus.getDefault().unregister(this);
    }
}
