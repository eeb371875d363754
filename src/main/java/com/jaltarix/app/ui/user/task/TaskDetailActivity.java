/*
 * Shows one task, named by the "id" intent extra, and lets the user accept it or go on to handle
 * it. Each onResume calls getList, which loads up to 1000 entries and tells DetailTopHolder
 * whether any exist. Only when that call returns code 200 does getList call getData, which loads
 * the task itself and sets the buttons. tv_get accepts the task through getTask, and tv_deal opens
 * ZyUploadTaskActivity with the same id. The two buttons are toggled so that at most one is
 * visible.
 */
package com.jaltarix.app.ui.user.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.CustomDialogUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.DjTaskDetailEntity;
import com.jaltarix.app.holder.DetailBottomHolder;
import com.jaltarix.app.holder.DetailTopHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends BaseActivity {


    /**
     * Kept as a field because getList sets its type after the list response arrives.
     */
    DetailTopHolder detailTopHolder;
    private ImageView mImgBack;
    private TextView mTvTitle;

    private XRecyclerView mRecyclerView;

    private TextView tv_deal;
    private TextView tv_get;


    @Override
    protected void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        tv_deal = (TextView) findViewById(R.id.tv_deal);
        tv_get = (TextView) findViewById(R.id.tv_get);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        detailTopHolder = new DetailTopHolder();
        // The holder receives the task id before the adapter ever uses it.
        detailTopHolder.setId(getIntent().getStringExtra("id"));
        mRecyclerView.getAdapter().bindHolder(detailTopHolder);
        // getData fills adapter index 0 with the task, and getList fills index 1 with the entry
        // list.
        mRecyclerView.getAdapter().bindHolder(new DetailBottomHolder());

        // Stays hidden until getData or a successful getTask shows it.
        tv_deal.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getTask();
            }
        });

        tv_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskDetailActivity.this, ZyUploadTaskActivity.class);
                // Forwards the same id extra, so the upload screen works on this task.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
    }

    private void getTask() {
        // Sends accept with the task id and user uid, showing a loading dialog labelled "接收中"
        // while the request runs.
        BaseApi.request(BaseApi.createApi(Api.class).accept(getIntent().getStringExtra("id"), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity response) {
                // Only code 200 toasts the server message and swaps the buttons; any other code
                // leaves the screen unchanged.
                if (response.getCode() == 200) {
                    XToastUtil.showToast(response.getMsg());
                    tv_get.setVisibility(View.GONE);
                    tv_deal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures show the exception message as a toast.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, CustomDialogUtil.showLoadDialog(TaskDetailActivity.this, "接收中"));
    }

    /**
     * Left empty because onResume does the loading, which also refreshes the screen after
     * returning from ZyUploadTaskActivity.
     */
    @Override
    protected void initData() {
    }


    private void getList() {
        // Page "1" with size "1000" fetches everything in one request, so entries beyond the first
        // 1000 are never loaded.
        BaseApi.request(BaseApi.createApi(Api.class).detailsUserDoList("1", "1000", getIntent().getStringExtra("id")), new Observer<CommonEntity<PageEntity<DjTaskDetailEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<DjTaskDetailEntity>> response) {
                if (response.getCode() == 200) {
                    // Type "1" is set when at least one entry exists; "2" is set when the list is
                    // null or empty, and in that case index 1 is not given new data.
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        detailTopHolder.settype("1");
                        mRecyclerView.getAdapter().setData(1, response.getData().getData());
                    } else
                        detailTopHolder.settype("2");

                    // Chained after a successful list so that the header type is set before the
                    // task row is supplied. If the list call fails, the task itself is not loaded.
                    getData();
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
    protected void onResume() {
        super.onResume();
        getList();
    }

    private void getData() {
        BaseApi.request(BaseApi.createApi(Api.class).zydetails(getIntent().getStringExtra("id"), UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<DjTaskDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<DjTaskDetailEntity> response) {
                if (response.getCode() == 200) {
                    // An isAccept of "1" means the task is already accepted, so the handle button
                    // shows; any other value shows the accept button instead.
                    if (response.getData().getIsAccept().equals("1")) {
                        tv_get.setVisibility(View.GONE);
                        tv_deal.setVisibility(View.VISIBLE);
                    } else {
                        tv_get.setVisibility(View.VISIBLE);
                        tv_deal.setVisibility(View.GONE);
                    }
                    // Status "2" overrides the accepted state. For example, isAccept "1" with
                    // status "2" leaves both buttons hidden.
                    if (response.getData().getStatus() != null && response.getData().getStatus().equals("2")) {
                        tv_deal.setVisibility(View.GONE);
                    }
                    List<DjTaskDetailEntity> list = new ArrayList<>();
                    // The single task is wrapped in a one-item list because setData takes a list
                    // for each index.
                    list.add(response.getData());
                    mRecyclerView.getAdapter().setData(0, list);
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
        // The layout must provide img_back, tv_title, tv_deal, tv_get and recyclerView.
        return R.layout.activity_my_task_detail;
    }
}
