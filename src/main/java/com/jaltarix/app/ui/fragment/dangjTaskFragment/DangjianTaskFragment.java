/*
 * Lists party tasks for the user's department under two filters, pending (status "1") and done
 * (status "2"), chosen by two text buttons whose labels also carry counts. getData points the
 * shared BPageController at the taskList request for a status and refreshes it. getNum fetches
 * both counts and writes them into the button labels. The holder's type is kept equal to the
 * requested status, and onResume refreshes whichever request was last installed.
 */
package com.jaltarix.app.ui.fragment.dangjTaskFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.NumEntity;
import com.jaltarix.app.holder.DangjianTaskHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DangjianTaskFragment extends BaseFragment {

    private TextView mTvWait;
    private TextView mTvAlready;
    private XRecyclerView mRecyclerView;

    DangjianTaskHolder dangjianTaskHolder;
    BPageController pageController;
    @Override
    public int getContentView() {
        return R.layout.fragment_fj_task;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvWait = (TextView) view.findViewById(R.id.tv_wait);
        mTvAlready = (TextView) view.findViewById(R.id.tv_already);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        dangjianTaskHolder = new DangjianTaskHolder();
        mRecyclerView.getAdapter().bindHolder(dangjianTaskHolder);

        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        // Starting at "1" matches the first getData("1") in initData and the pending button.
        dangjianTaskHolder.setType("1");
    }

    @Override
    protected void initListener() {
        mTvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder type is set before the request, so rows loaded by the refresh already
                // see the new status.
                dangjianTaskHolder.setType("1");
                getData("1");
                // The active filter is drawn in red and the other in color_66, so the colours
                // always mark the status last requested.
                mTvWait.setTextColor(getResources().getColor(R.color.red));
                mTvAlready.setTextColor(getResources().getColor(R.color.color_66));
            }
        });

        mTvAlready.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dangjianTaskHolder.setType("2");
                getData("2");
                mTvAlready.setTextColor(getResources().getColor(R.color.red));
                mTvWait.setTextColor(getResources().getColor(R.color.color_66));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageController is only created in initView, so this check avoids a null dereference if
        // onResume runs first. refresh reuses the last request installed by getData.
        if(pageController != null){
            pageController.refresh();
            getNum();
        }

    }

    @Override
    protected void initData() {
        getData("1");
        getNum();
    }

    private void getNum(){
        BaseApi.request(BaseApi.createApi(Api.class).taskNum(UserInfoUtils.getUserInfo().getDeptId()+"",UserInfoUtils.getUserInfo().getUid()),new Observer<CommonEntity<NumEntity>>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<NumEntity> numEntityCommonEntity) {
                // Labels only change on code 200; otherwise they keep their previous text.
                if(numEntityCommonEntity.getCode()==200){
                    // For example, doingCount 5 and doneCount 12 give the labels 待处理(5) and
                    // 已处理(12).
                    mTvWait.setText("待处理("+numEntityCommonEntity.getData().getDoingCount()+")");
                    mTvAlready.setText("已处理("+numEntityCommonEntity.getData().getDoneCount()+")");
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
     * The status is final so the anonymous request can capture it. Each call replaces the
     * controller's request, so paging and later refreshes use this status.
     */
    private void getData(final String status){
        getNum();
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The department id and the page are turned into strings, for example page 1
                // becomes "1", and the page size is fixed at 10.
                BaseApi.request(BaseApi.createApi(Api.class).taskList(UserInfoUtils.getUserInfo().getDeptId()+"",status,UserInfoUtils.getUserInfo().getUid(), page + "", 10 + ""), observer);
            }
        });
        pageController.refresh();
    }
}
