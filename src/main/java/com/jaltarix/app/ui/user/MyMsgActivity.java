/*
 * Lists the current user's messages in an unread tab and a read tab, ten per page, with MsgHolder
 * rows. Each tab selection calls getData with a read flag. getData replaces the pageController
 * field with a new BPageController bound to the same RecyclerView and refreshes it. onResume then
 * refreshes whichever controller was created last, so the tab chosen last is the one reloaded.
 */
package com.jaltarix.app.ui.user;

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
import com.jaltarix.app.holder.MsgHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

import java.util.ArrayList;

public class MyMsgActivity extends BaseActivity {
    private ImageView mImgBack;
    private XRecyclerView mRecyclerView;
    protected CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    TextView tv_title;

    @Override
    protected void initView() {
        tabLayout = (CommonTabLayout)findViewById(R.id.mTabLayout);
        mTabEntities.add(new TabEntity("未读", 0, 0));
        mTabEntities.add(new TabEntity("已读", 0, 0));

        tv_title = (TextView) findViewById(R.id.tv_title);

        tabLayout.setTabData(mTabEntities);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new MsgHolder());

        tv_title.setText("我的消息");

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_msg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageController != null) {
            pageController.refresh();
        }
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMsgActivity.this.finish();
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 (unread) asks for flag "1", and any other position, here only tab 1
                // (read), asks for "2". Reselecting the current tab does nothing.
                if (position == 0)
                    getData("1");
                else
                    getData("2");
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private String isRead;
    BPageController pageController;

    @Override
    protected void initData() {
        // The first load requests flag "1", the same as selecting tab 0.
        getData("1");
    }

    private void getData(String isRead) {
        // A new controller for each call carries no page state over from the previous tab.
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {

                // The request captures the isRead parameter, not the field of the same name, so
                // each controller keeps the flag it was built with.
                BaseApi.request(BaseApi.createApi(Api.class).msgList("" + page, "10", UserInfoUtils.getUserInfo().getUid(),
                        isRead), observer);

            }
        });
        pageController.refresh();

    }
}
