/*
 * Lists the signed-in user's tasks in two tabs, unfinished and finished, using a paging controller
 * over a recycler view whose rows are built by TaskListHolder. The status field holds "1" or "2"
 * to match the selected tab. getData installs a fresh request callback carrying that status and
 * then refreshes the list. getData runs on every tab change, from initData and on every onResume.
 * Each page asks for 10 items for the user's department id and uid.
 */
package com.jaltarix.app.ui.user.task;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.TabEntity;
import com.jaltarix.app.holder.TaskListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

import java.util.ArrayList;

/**
 * 我的任务列表页面
 */
public class MyTaskActivity extends BaseActivity {


    private ImageView mImgBack;

    private XRecyclerView mRecyclerView;
    BPageController pageController;
    protected CommonTabLayout tabLayout;


    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Starts at "1", the value that tab 0 maps to.
     */
    private String status = "1";

    @Override
    protected void initView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        mTabEntities.add(new TabEntity("未完成", 0, 0));
        mTabEntities.add(new TabEntity("已完成", 0, 0));
        tabLayout.setTabData(mTabEntities);

        mImgBack = (ImageView) findViewById(R.id.img_back);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // TaskListHolder must be bound before the controller's first refresh fills the list.
        mRecyclerView.getAdapter().bindHolder(new TaskListHolder());
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
    }


    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 maps to "1" and any other position to "2", so a third tab would also
                // request "2".
                if (position == 0) {
                    status = "1";
                    // The field is updated first so that a later onResume reloads the same tab.
                    getData(status);
                } else {
                    status = "2";
                    getData(status);
                }
            }

            // Reselecting the current tab does nothing, so the list is not reloaded.
            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current status each time the screen resumes, for example after coming
        // back from a task.
        getData(status);
    }

    @Override
    protected void initData() {
        getData(status);
    }

    /**
     * The parameter shadows the field. The callback keeps the value passed in, so a later change
     * to the field only takes effect after getData runs again.
     */
    private void getData(final String status) {
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The department id is turned into a string by appending "", the page number is
                // converted the same way, and the page size is fixed at "10".
                BaseApi.request(BaseApi.createApi(Api.class).zytaskList(UserInfoUtils.getUserInfo().getDeptId()+"", status, UserInfoUtils.getUserInfo().getUid(), page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }

    @Override
    protected int getLayout() {
        // This shared layout must provide the mTabLayout, img_back and recyclerView ids.
        return R.layout.activity_msg;
    }
}
