/*
 * Shows the user's points balance and a paged history of point changes. The balance is not fetched
 * here: it is the "point" extra passed in by the caller and shown as-is. initData gives a
 * BPageController the recycler view and a request callback that fetches one page of the current
 * user's records, ten per page. It then triggers the first load with refresh.
 */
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
import com.jaltarix.app.holder.PointListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

/**
 * 积分明细
 */
public class PointsActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private TextView tvPoints;
    BPageController pageController;
    private ImageView img_back;
    private String point;

    @Override
    protected void initView() {
        tvPoints = (TextView) findViewById(R.id.tv_points);
        img_back = (ImageView) findViewById(R.id.img_back);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Rows are rendered by PointListHolder, which is bound before any data arrives.
        recyclerView.getAdapter().bindHolder(new PointListHolder());
        point = getIntent().getStringExtra("point");
        tvPoints.setText(point);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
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
                // The controller supplies the page number and the observer. The page is sent as a
                // string, so page 2 becomes "2", together with a page size of "10".
                BaseApi.request(BaseApi.createApi(Api.class).integralList(UserInfoUtils.getUserInfo().getUid(), page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_point;
    }
}
