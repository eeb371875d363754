package com.jaltarix.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.UploadPeopleEntity;
import com.jaltarix.app.holder.UploadPeopleHolder;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员 for a task's meeting record (UploadTaskActivity): extra "type" "1" picks the
 * participants, "2" the absent and "3" those on leave; for "2" and "3" the participants already
 * picked (extra "list", their ids) are left out. The members of the user's organisation are
 * ticked and unticked by tapping; "确定" returns the names and the ids, each comma-joined, as the
 * result extras "name" and "id". With nobody ticked, or on leaving, no result data comes back and
 * the caller clears that choice.
 */
public class UploadPeopleActivityt extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvSure;
    private XRecyclerView mRecyclerView;
    private String type;
    private ArrayList<String> list_contain;
    private List<UploadPeopleEntity> list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_upload_people;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        list_contain = getIntent().getStringArrayListExtra("list");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new UploadPeopleHolder());
        if ("1".equals(type)) {
            mTvTitle.setText("选择参与人员");
        } else if ("2".equals(type)) {
            mTvTitle.setText("选择缺席人员");
        } else {
            mTvTitle.setText("选择请假人员");
        }
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (UploadPeopleEntity people : list) {
                    if (people.isBaseSelect()) {
                        if (ids.length() > 0) {
                            names.append(",");
                            ids.append(",");
                        }
                        names.append(people.getUserName());
                        ids.append(people.getUserId());
                    }
                }
                if (ids.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("name", names.toString());
                    intent.putExtra("id", ids.toString());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).choseTaskAdmin("" + UserInfoUtils.getUserInfo().getDeptId(), "1", "1000"), new Observer<CommonEntity<PageEntity<UploadPeopleEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<UploadPeopleEntity>> commonEntity) {
                if (commonEntity.getCode() == 200 && commonEntity.getData().getData() != null) {
                    list = new ArrayList<>();
                    for (UploadPeopleEntity people : commonEntity.getData().getData()) {
                        // The absent and the people on leave are chosen from those who did not take part.
                        if (list_contain == null || !list_contain.contains(people.getUserId())) {
                            list.add(people);
                        }
                    }
                    mRecyclerView.getAdapter().setData(0, list);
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
}
