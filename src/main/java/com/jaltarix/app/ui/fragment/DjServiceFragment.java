package com.jaltarix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.ui.activity.desier.DesierActivity;
import com.jaltarix.app.ui.activity.fast.FastAcitivity;
import com.jaltarix.app.ui.activity.main.XxzbMainListActivity;
import com.jaltarix.app.ui.activity.service.AdviceActivity;
import com.jaltarix.app.ui.user.task.MyTaskActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DjServiceFragment extends BaseFragment {


    private TextView mTvDwzx;
    private TextView mTvFwkd;
    private TextView mTvWxy;
    private TextView tv_zyfw;
    private TextView tv_xxzb;
    private TextView numZyfw;
    private TextView numFwkd;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mTvDwzx = (TextView) view.findViewById(R.id.tv_dwzx);
        mTvFwkd = (TextView) view.findViewById(R.id.tv_fwkd);
        mTvWxy = (TextView) view.findViewById(R.id.tv_wxy);
        tv_xxzb = (TextView) view.findViewById(R.id.tv_xxzb);
        tv_zyfw = (TextView) view.findViewById(R.id.tv_zyfw);
        // These two badge views are looked up through the fragment's own findViewById, not through
        // the passed view.
        numFwkd = (TextView) findViewById(R.id.num_fwkd);
        numZyfw = (TextView) findViewById(R.id.num_zyfw);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Concatenating the department id with "" passes it to the request as a string.
        BaseApi.request(BaseApi.createApi(Api.class).todoCount(UserInfoUtils.getUserInfo().getDeptId() + "",
                UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Example: fwkd = 3 makes the badge visible with the text "3". A count of 0 or
                // below hides it completely, with GONE, so it takes no space.
                if (commonEntity.getData().getFwkd() > 0) {
                    numFwkd.setVisibility(View.VISIBLE);
                    numFwkd.setText(commonEntity.getData().getFwkd() + "");
                } else {
                    numFwkd.setVisibility(View.GONE);
                }
                // The zyfw count follows the same rule for its own badge, and each badge is set
                // independently.
                if (commonEntity.getData().getZyfw() > 0) {
                    numZyfw.setVisibility(View.VISIBLE);
                    numZyfw.setText(commonEntity.getData().getZyfw() + "");
                } else {
                    numZyfw.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast appears, and the badges keep whatever state they had
                // before.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initListener() {
        mTvDwzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdviceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mTvWxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DesierActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mTvFwkd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FastAcitivity.class);
                getActivity().startActivity(intent);
            }
        });
        tv_zyfw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both of the last two entries start their activity through mContext, not through
                // getActivity().
                Intent intent = new Intent(mContext, MyTaskActivity.class);
                mContext.startActivity(intent);
            }
        });
        tv_xxzb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, XxzbMainListActivity.class);
                // Two string extras go to the list screen: type "1" and the display name 学习专班.
                intent.putExtra("type", "1");
                intent.putExtra("name", "学习专班");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // TextUtils.equals is null-tolerant, so any value other than "0", including a null one,
        // leaves the entry visible. INVISIBLE keeps the entry's space in the layout, so the
        // neighbouring entries do not shift.
        if (TextUtils.equals(X.prefer().getString("isParty"), "0")) {
            tv_xxzb.setVisibility(View.INVISIBLE);
        } else {
            tv_xxzb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_service;
    }
}
