/*
 * Fills one branch's detail screen in up to two passes: first from the entity in the starting
 * intent, then from the server's orgDetails reply for the same id. Both passes go through show,
 * which writes the same five text views, so the reply overwrites the earlier values. A failed
 * request keeps the first values and shows the error as a toast.
 */
package com.jaltarix.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.MannagerEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 组织详情: a branch's name, its sub-branch and member counts, address and introduction. The row
 * MannagerHolder passes as "data" is shown at once; orgDetails for extra "id" then replaces it.
 */
public class DeptDetailAcitivy extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvPeople;
    private TextView mTvAddress;
    private TextView mTvContent;
    private String id;

    @Override
    protected int getLayout() {
        return R.layout.activity_dept_detail;
    }

    @Override
    protected void initView() {
        // initData passes this id to orgDetails; the shown fields come from the separate "data"
        // extra.
        id = getIntent().getStringExtra("id");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        mTvPeople = (TextView) findViewById(R.id.tv_people);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        MannagerEntity mannagerEntity = (MannagerEntity) getIntent().getSerializableExtra("data");
        // Without the passed entity, the fields keep their layout text until the reply arrives.
        if (mannagerEntity != null) {
            show(mannagerEntity);
        }
        BaseApi.request(BaseApi.createApi(Api.class).orgDetails(id), new Observer<CommonEntity<MannagerEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<MannagerEntity> commonEntity) {
                // Only a reply with code 200 and non-null data replaces what is shown; any other
                // reply is dropped without a message.
                if (commonEntity.getCode() == 200 && commonEntity.getData() != null) {
                    show(commonEntity.getData());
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

    private void show(MannagerEntity mannagerEntity) {
        mTvName.setText(mannagerEntity.getDeptName());
        // Joining each count to an empty string turns it into text, whatever its type.
        mTvNum.setText("" + mannagerEntity.getDeptNum());
        mTvPeople.setText("" + mannagerEntity.getTotalUser());
        mTvAddress.setText(mannagerEntity.getAddress());
        mTvContent.setText(mannagerEntity.getRemark());
    }
}
