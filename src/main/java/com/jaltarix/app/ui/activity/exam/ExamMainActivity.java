/*
 * Lists the user's exams in two tabs, pending and done, through a BPageController that loads pages
 * into the recycler view. The type extra from the intent is sent with every request, and when it
 * is "3" the scan view is shown. Choosing a tab gives the holder the matching status, "1" or "2",
 * and reloads the list with it.
 */
package com.jaltarix.app.ui.activity.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.jaltarix.app.holder.ExamListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

import java.util.ArrayList;

public class ExamMainActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView  mTvTitle;

    protected       CommonTabLayout     tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities     = new ArrayList<>();

    private XRecyclerView mRecyclerView;
    BPageController pageController;
    private String type;
    private TextView tv_saoma;
    ExamListHolder examListHolder;

    @Override
    protected void initView() {
        // The intent must carry type, because type.equals is called on it below.
        type = getIntent().getStringExtra("type");
        tabLayout=(CommonTabLayout) findViewById(R.id.mTabLayout);
        // Tab 0 is pending and tab 1 is done; the listener maps these positions to status "1" and
        // "2".
        mTabEntities.add(new TabEntity("待考题", 0, 0));
        mTabEntities.add(new TabEntity("已考题", 0, 0));
        tabLayout.setTabData(mTabEntities);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        tv_saoma = (TextView) findViewById(R.id.tv_saoma);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        examListHolder=new ExamListHolder();
        mRecyclerView.getAdapter().bindHolder(examListHolder);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        if (type.equals("3")){
            tv_saoma.setVisibility(View.VISIBLE);
        }else {
            tv_saoma.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if(position == 0){
                    // The holder is told the same status as the request so the rows match the list
                    // being loaded.
                    examListHolder.setType("1");
                    getData("1");

                }
                else{
                    examListHolder.setType("2");
                    getData("2");
                }
            }
            @Override
            public void onTabReselect(int position) {

            }
        });



    }

    @Override
    protected void initData() {
        // Starts with status "1", matching the first tab.
        examListHolder.setType("1");
        getData("1");
    }

    private void getData(String status) {
        // Each call replaces the request callback, so later page loads use the status chosen last.
        // The request sends the department id, status, type, user id, page number and a page size
        // of "10", then refresh starts a new load.
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer request) {
                BaseApi.request(BaseApi.createApi(Api.class).examList(UserInfoUtils.getUserInfo().getDeptId() + "",status,type,
                        UserInfoUtils.getUserInfo().getUid(),page+"","10"), request);
            }
        });
        pageController.refresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_exam;
    }

}
