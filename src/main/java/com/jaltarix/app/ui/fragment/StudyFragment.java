/*
 * Shows article lists grouped by column. initData loads the columns, turns each one into a tab and
 * stores its id at the same index in list, then loads the first column. Picking a tab looks up the
 * id by position, and getData points the paging controller at that column and refreshes. The id
 * field holds the column on screen: onResume reloads it and the search button passes it on.
 */
package com.jaltarix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.common.TabLayoutBindViewPager;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.ClassifyEntity;
import com.jaltarix.app.entity.TabEntity;
import com.jaltarix.app.holder.StudyHolder;
import com.jaltarix.app.ui.fragment.study.SearchActity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */

public class StudyFragment extends BaseFragment {
    protected CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    protected ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private TabLayoutBindViewPager tabLayoutBindViewPager;
    private ImageView img_ss;
    private XRecyclerView recyclerView;
    StudyHolder studyHolder;
    BPageController pageController;
    /**
     * Column ids as strings, kept at the same index as their tab in mTabEntities, so a tab
     * position maps straight to an id.
     */
    List<String> list ;

    @Override
    public int getContentView() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tabLayout = (CommonTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        img_ss = view.findViewById(R.id.tv_my);
        fragments = new ArrayList<>();
        list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        studyHolder = new StudyHolder();
        // The holder is bound to the recycler's adapter before the controller wraps the recycler,
        // so rows the controller loads are drawn through StudyHolder.
        recyclerView.getAdapter().bindHolder(studyHolder);
        pageController = new BPageController(recyclerView);
        pageController.setType(0);
    }
    /**
     * Id of the column on screen. It stays null until the column list arrives or a tab is picked.
     */
    String id;
    @Override
    protected void initListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The position indexes list directly because the tabs were added in the same order
                // as the ids.
                getData(list.get(position));
                id = list.get(position);

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        img_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActity.class);
                // Sends the current column id to the search screen; it is still null if no column
                // has loaded yet.
                intent.putExtra("id",id);
                startActivity(intent);

            }
        });

    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).columnList(), new Observer<CommonEntity<List<ClassifyEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<List<ClassifyEntity>> listCommonEntity) {
                // Tabs are only built when the code is 200. Any other code leaves the tab bar and
                // list empty, and no articles load.
                if (listCommonEntity.getCode() == 200) {
                    for (int i = 0; i < listCommonEntity.getData().size(); i++) {
                        mTabEntities.add(new TabEntity(listCommonEntity.getData().get(i).getName(), 0, 0));
                        // Each pass sets the whole tab list again, so after the loop the bar shows
                        // every column; for example, three columns give three tabs.
                        tabLayout.setTabData(mTabEntities);
                        list.add(listCommonEntity.getData().get(i).getId()+"");
                    }
                    // If the column list is empty, no article request is made and id stays null.
                    if(list.size()>0){
                        getData(list.get(0));
                        id = list.get(0);
                    }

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

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips reloading until a column id is known, for example when the fragment
        // resumes before columnList has answered.
        if(!TextUtils.isEmpty(id)){
            getData(id);
        }
    }
    /**
     * The id is final because the anonymous request captures it. Each call installs a new request,
     * so later page loads from the controller keep asking for this column.
     */
    private void getData(final String id){
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                // The page number goes out as text, for example page 2 becomes "2", with a fixed
                // page size of "10" and an empty second argument.
                BaseApi.request(BaseApi.createApi(Api.class).getArticleListByColumn(id,"", page + "", "10"), observer);
            }
        });
        // refresh comes after setRequest so that it runs the request for the new column.
        pageController.refresh();
        // The holder is given the same column id as the request.
        studyHolder.setId(id);

    }
}
