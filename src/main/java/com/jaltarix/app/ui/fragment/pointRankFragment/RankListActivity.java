/*
 * Shows a paged ranking list whose kind comes from the "type" intent extra. The value "1" selects
 * the organisation ranking title and the integralDeptList request. Any other value selects the
 * personal ranking title and the integralUserList request. The same type string is also passed to
 * RankListHolder, so the rows and the request follow the same choice.
 */
package com.jaltarix.app.ui.fragment.pointRankFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.RankListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;

public class RankListActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvpm;
    private XRecyclerView mRecyclerView;
    /**
     * This field is read in both initView and getData; it decides the title and which request is
     * used.
     */
    private String type;
    RankListHolder rankListHolder;
    @Override
    protected void initView() {
        // The launching intent must carry "type"; if it is absent, type is null and type.equals
        // below throws a NullPointerException.
        type=getIntent().getStringExtra("type");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvpm = (TextView) findViewById(R.id.tvpm);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        rankListHolder=new RankListHolder();
        // The holder gets the type before it is bound, so rows are built for the same ranking kind
        // that is requested.
        rankListHolder.setType(type);
        mRecyclerView.getAdapter().bindHolder(rankListHolder);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        // Only the exact string "1" means the organisation ranking; "2", "" or any other value
        // shows the personal title.
        if(type.equals("1")){
            mTvTitle.setText("组织积分排名");
       }
        else {
            mTvTitle.setText("个人积分排名");
       }
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one that opened it.
                finish();

            }
        });
    }
    BPageController pageController;
    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rank_list;
    }
    private void getData() {
        // This check must match the one in initView; otherwise the title and the data would
        // describe different rankings.
        if(type.equals("1")){
            pageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    // Both requests send the department id, the page number and "10" as strings.
                    // They differ only in which ranking endpoint is called.
                    BaseApi.request(BaseApi.createApi(Api.class).integralDeptList(UserInfoUtils.getUserInfo().getDeptId() + "", page + "", "10"), observer);
                }
            });
        }else {
            pageController.setRequest(new BPageController.OnRequest() {
                @Override
                public void onRequest(int page, Observer observer) {
                    BaseApi.request(BaseApi.createApi(Api.class).integralUserList(UserInfoUtils.getUserInfo().getDeptId() + "", page + "", "10"), observer);
                }
            });
        }
        pageController.refresh();
    }
}
