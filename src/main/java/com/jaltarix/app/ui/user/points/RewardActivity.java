package com.jaltarix.app.ui.user.points;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.RewardHolder;

import io.reactivex.Observer;

/**
 * Lists reward goods in a plain list with RewardHolder rows. It mirrors PointsListActivity: the
 * same getList endpoint pages through the goods ten at a time, but with category "2". The title
 * "奖励兑换" is set in initView rather than in initListener.
 */
public class RewardActivity extends BaseActivity {

    private ImageView imgBack;
    private TextView tvTitle;
    private XRecyclerView recyclerView;
    BPageController pageController;

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.getAdapter().bindHolder(new RewardHolder());
        tvTitle.setText("奖励兑换");
    }

    @Override
    protected void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        pageController = new BPageController(recyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The arguments are page, page size and category. The page number is turned into a
                // string, so page 1 is sent as "1".
                BaseApi.request(BaseApi.createApi(Api.class).getList(page + "", "10","2"), observer);
            }
        });
        // refresh issues the first request through the callback above.
        pageController.refresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reward_list;
    }
}
