/*
 * Lists the current user's suggestion messages, ten per page, through a BPageController whose rows
 * use LeaveMsgHolder. The "my" label opens AddMsgActivity, and onResume refreshes the controller,
 * so a message posted there shows up when the user comes back.
 */
package com.jaltarix.app.ui.user.advice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.LeaveMsgHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class LeaveMsgActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvMy;
    private XRecyclerView recyclerView;
    private RelativeLayout top;
    BPageController pageController;

    @Override
    protected void initView() {
        top = (RelativeLayout) findViewById(R.id.top);
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMy = (TextView) findViewById(R.id.tv_my);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getAdapter().bindHolder(new LeaveMsgHolder());
    }

    @Override
    protected void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("献策留言");
        tvMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddMsgActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips the refresh until initData has created the controller; after that, every
        // resume, such as returning from AddMsgActivity, reloads the list.
        if (pageController != null) {
            pageController.refresh();
        }
    }
    @Override
    protected void initData() {
        pageController = new BPageController(recyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Arguments go as page, page size and then user id, unlike statisticsList, which
                // takes the user id first.
                BaseApi.request(BaseApi.createApi(Api.class).advicelist(page + "", "10", UserInfoUtils.getUserInfo().getUid()), observer);
            }
        });
        pageController.refresh();

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_leave_msg;
    }
}
