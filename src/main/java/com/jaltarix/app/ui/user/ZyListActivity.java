/*
 * Shows the current user's study statistics above a paged list of records. initData first sends a
 * one-off statistics request that fills the hours label and two rank labels. It then builds a
 * BPageController over the recycler view whose request callback asks for ten records per page for
 * the user id, and calls refresh. The two requests are not chained, so either may finish first.
 */
package com.jaltarix.app.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.StudyEntity;
import com.jaltarix.app.holder.ZyListHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ZyListActivity extends BaseActivity {

    private ImageView img_back;
    private RelativeLayout rl1;
    private XRecyclerView recyclerView;
    BPageController pageController;
    private TextView tvNum;
    private TextView tvMyno;
    private TextView tvZbno;
    private String point;
    private TextView tvPoints;

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Rows are rendered by ZyListHolder, which is bound before any data arrives.
        recyclerView.getAdapter().bindHolder(new ZyListHolder());
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvMyno = (TextView) findViewById(R.id.tv_myno);
        tvZbno = (TextView) findViewById(R.id.tv_zbno);

        img_back = (ImageView) findViewById(R.id.img_back);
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
        getData();
        pageController = new BPageController(recyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // Page number and page size are sent as strings, with the size fixed at "10" and
                // the user id first.
                BaseApi.request(BaseApi.createApi(Api.class).statisticsList(UserInfoUtils.getUserInfo().getUid(), page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }

    private void getData() {
        // The department id is turned into a string by concatenating it with an empty string,
        // while the user id is passed as it is.
        BaseApi.request(BaseApi.createApi(Api.class).statistics(UserInfoUtils.getUserInfo().getDeptId()+"",UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<StudyEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<StudyEntity> commonEntity) {
                // Only a null data field is skipped; the reply code is not checked, and onError
                // leaves the labels as the layout set them.
                if (commonEntity.getData() != null) {
                    tvNum.setText(commonEntity.getData().getHours());
                    // A null or empty rank shows the no-ranking text; otherwise it gets a prefix,
                    // e.g. rank "3" shows "NO.3". The department rank below follows the same rule.
                    if (!TextUtils.isEmpty(commonEntity.getData().getRank())){
                        tvMyno.setText("NO."+commonEntity.getData().getRank());
                    }else{
                        tvMyno.setText("暂无排名");
                    }
                    if (!TextUtils.isEmpty(commonEntity.getData().getDeptRank())){
                        tvZbno.setText("NO."+commonEntity.getData().getDeptRank());
                    }else{
                        tvZbno.setText("暂无排名");
                    }

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_zy;
    }

}
