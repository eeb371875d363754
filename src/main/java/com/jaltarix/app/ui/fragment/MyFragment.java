package com.jaltarix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.LocationEntity;
import com.jaltarix.app.entity.NumEntity;
import com.jaltarix.app.ui.activity.exam.SelectActivity;
import com.jaltarix.app.ui.user.MyCollectActivity;
import com.jaltarix.app.ui.user.MyMsgActivity;
import com.jaltarix.app.ui.user.SetActivity;
import com.jaltarix.app.ui.user.UserAddressActivity;
import com.jaltarix.app.ui.user.UserInfoAcitivty;
import com.jaltarix.app.ui.user.ZyListActivity;
import com.jaltarix.app.ui.user.advice.LeaveMsgActivity;
import com.jaltarix.app.ui.user.points.MyRecordActivity;
import com.jaltarix.app.ui.user.points.PointsActivity;
import com.jaltarix.app.ui.user.points.PointsListActivity;
import com.jaltarix.app.ui.user.points.RewardActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyFragment extends BaseFragment implements View.OnClickListener {


    private RelativeLayout rlTask;
    private RelativeLayout rlPoints;
    private RelativeLayout rlReward;
    private RelativeLayout rlSet;
    private ImageView mImgHead;
    private LinearLayout mLinMsg;
    private TextView mTvName;
    private TextView mTvBumen;
    private TextView mTvPoints;
    private TextView mTvCollect;
    private LinearLayout mLinCollect;
    private RelativeLayout rl_answer;
    private TextView mTvMsg;
    private LinearLayout ll_point;
    private RelativeLayout ll_userinfo;
    private RelativeLayout rl_zy;
    private RelativeLayout rl_record;
    private RelativeLayout rLaddBool;
    /**
     * Shows the message count taken from the getUserInfo response.
     */
    private TextView tv_msg1;
    private LinearLayout linCollect;
    private TextView tv_num;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rlTask = (RelativeLayout) view.findViewById(R.id.rl_task);
        rl_record = (RelativeLayout) view.findViewById(R.id.rl_record);
        rLaddBool = (RelativeLayout) view.findViewById(R.id.rl_addressbool);
        rlPoints = (RelativeLayout) view.findViewById(R.id.rl_points);
        tv_num = (TextView) view.findViewById(R.id.tv_num);
        rlReward = (RelativeLayout) view.findViewById(R.id.rl_reward);
        rlSet = (RelativeLayout) view.findViewById(R.id.rl_set);
        tv_msg1 = (TextView) view.findViewById(R.id.tv_msg1);
        mImgHead = (ImageView) view.findViewById(R.id.img_head);
        mLinMsg = (LinearLayout) view.findViewById(R.id.lin_msg);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvBumen = (TextView) view.findViewById(R.id.tv_bumen);
        mTvPoints = (TextView) view.findViewById(R.id.tv_points);
        mTvCollect = (TextView) view.findViewById(R.id.tv_collect);
        mLinCollect = (LinearLayout) view.findViewById(R.id.lin_collect);
        rl_answer = (RelativeLayout) view.findViewById(R.id.rl_answer);
        mTvMsg = (TextView) view.findViewById(R.id.tv_msg);
        ll_point = (LinearLayout) view.findViewById(R.id.ll_point);
        ll_userinfo = (RelativeLayout) view.findViewById(R.id.ll_userinfo);
        rl_zy = (RelativeLayout) view.findViewById(R.id.rl_zy);
    }

    @Override
    protected void initListener() {
        // The fragment itself listens for these eleven views. Each of their ids needs a matching
        // case in onClick, or tapping that view does nothing.
        rlTask.setOnClickListener(this);
        rLaddBool.setOnClickListener(this);
        rlPoints.setOnClickListener(this);
        rlReward.setOnClickListener(this);
        rlSet.setOnClickListener(this);
        mLinCollect.setOnClickListener(this);
        mLinMsg.setOnClickListener(this);
        rl_answer.setOnClickListener(this);
        ll_point.setOnClickListener(this);
        ll_userinfo.setOnClickListener(this);
        rl_zy.setOnClickListener(this);
        // The record row is handled outside the shared switch so it can add the extra pos = "0".
        rl_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyRecordActivity.class);
                intent.putExtra("pos", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The user is identified only by the uid from the locally stored user info.
        BaseApi.request(BaseApi.createApi(Api.class).getUserInfo(UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<NumEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(CommonEntity<NumEntity> numEntityCommonEntity) {
                // The views are filled only when the code is 200 and the data is non-null. Any
                // other response leaves them as they were.
                if (numEntityCommonEntity.getCode() == 200) {
                    if (numEntityCommonEntity.getData() != null) {
                        mTvName.setText(numEntityCommonEntity.getData().getUserName());
                        // The position always comes from the locally stored user info, not from
                        // the response.
                        mTvBumen.setText(UserInfoUtils.getUserInfo().getPosition());
                        // The stored integral is shown first, but the branch below always
                        // overwrites it within the same call.
                        mTvPoints.setText(UserInfoUtils.getUserInfo().getIntegral());
                        // R.mipmap.default_head is passed as the default image for the circular
                        // avatar.
                        X.image().loadCircleImage(mImgHead, numEntityCommonEntity.getData().getAvatar(), R.mipmap.default_head);
                        // Example: an empty integral string shows "0"; a value of "120" is shown
                        // as is. The collection and message counts below use the same empty-to-"0"
                        // rule.
                        if (!TextUtils.isEmpty(numEntityCommonEntity.getData().getIntegral())) {
                            mTvPoints.setText(numEntityCommonEntity.getData().getIntegral());
                        } else {
                            mTvPoints.setText("0");
                        }
                        if (!TextUtils.isEmpty(numEntityCommonEntity.getData().getKeepNum())) {
                            mTvCollect.setText(numEntityCommonEntity.getData().getKeepNum());
                        } else {
                            mTvCollect.setText("0");
                        }
                        if (!TextUtils.isEmpty(numEntityCommonEntity.getData().getMsgNum())) {
                            tv_msg1.setText(numEntityCommonEntity.getData().getMsgNum());
                        } else {
                            tv_msg1.setText("0");
                        }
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
        // initData is called again so that name, points and counts refresh after the user returns
        // from a child screen.
        initData();
        BaseApi.request(BaseApi.createApi(Api.class).todoCount(UserInfoUtils.getUserInfo().getDeptId() + "",
                UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<LocationEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<LocationEntity> commonEntity) {
                // Example: zxks = 2 shows the badge with "2"; 0 or below hides it with GONE.
                if (commonEntity.getData().getZxks() > 0) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText(commonEntity.getData().getZxks() + "");
                } else {
                    tv_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast appears, and the badge keeps its previous state.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click, and each case sets only its target class. An id with no
        // case leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_task:
                intent.setClass(getActivity(), SelectActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_reward:
                intent.setClass(getActivity(), RewardActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set://设置
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_point:
                // The extra "point" is whatever points text is currently on screen. Before the
                // first successful response, that is the text the layout started with.
                intent.setClass(getActivity(), PointsActivity.class).putExtra("point", mTvPoints.getText().toString());
                startActivity(intent);
                break;
            case R.id.ll_userinfo:
                intent.setClass(getActivity(), UserInfoAcitivty.class);
                startActivity(intent);
                break;
            case R.id.lin_collect:
                intent.setClass(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            case R.id.lin_msg:
                intent.setClass(getActivity(), MyMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_answer:
                intent.setClass(getActivity(), LeaveMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_points:
                intent.setClass(getActivity(), PointsListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zy:
                intent.setClass(getActivity(), ZyListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_addressbool:
                intent.setClass(getActivity(), UserAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
}
