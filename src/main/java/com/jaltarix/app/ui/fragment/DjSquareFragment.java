/*
 * Square home page built from three adapter sections. Sections 0 and 1 each hold one empty
 * placeholder item. Section 2 shows at most three articles from the newThreeArticle request, which
 * runs in initData and again on every onResume. On each resume the placeholders are re-set before
 * the articles are refetched.
 */
package com.jaltarix.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.MainEntity;
import com.jaltarix.app.holder.BannerHolder;
import com.jaltarix.app.holder.MainClassifyHolder;
import com.jaltarix.app.holder.MainListHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DjSquareFragment extends BaseFragment {

    private XRecyclerView mRecyclerView;
    /**
     * These lists are kept as fields so that onResume can hand the same placeholder lists back to
     * the adapter.
     */
    List<BaseItemData> list1;
    List<BaseItemData> list2;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new BannerHolder());
        mRecyclerView.getAdapter().bindHolder(new MainClassifyHolder());
        mRecyclerView.getAdapter().bindHolder(new MainListHolder());

        list1 = new ArrayList<>();
        // A single empty BaseItemData makes the banner section hold exactly one row. The
        // classifier section below gets one row the same way.
        list1.add(new BaseItemData());

        list2 = new ArrayList<>();
        list2.add(new BaseItemData());

        mRecyclerView.getAdapter().setData(0, list1);
        mRecyclerView.getAdapter().setData(1, list2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sections 0 and 1 are re-set before the article reload on every resume.
        mRecyclerView.getAdapter().setData(0, list1);
        mRecyclerView.getAdapter().setData(1, list2);
        getData();
    }

    @Override
    protected void initListener() {
    }

    private void getData() {
        BaseApi.request(BaseApi.createApi(Api.class).newThreeArticle(), new Observer<CommonEntity<List<MainEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<MainEntity>> commonEntity) {
                // Only a 200 response updates section 2; otherwise the previous articles stay.
                if (commonEntity.getCode() == 200) {
                    // Example: 5 returned articles give subList(0, 3), the first three. 2 articles
                    // are passed as they are. subList is a view of the response list, not a copy.
                    if (commonEntity.getData().size() > 3) {
                        mRecyclerView.getAdapter().setData(2, commonEntity.getData().subList(0, 3));
                    } else {
                        mRecyclerView.getAdapter().setData(2, commonEntity.getData());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the exception message, and section 2 keeps its old
                // content.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_square;
    }
}
