/*
 * Shows two top-five point rankings side by side: one row block filled with department names and
 * points, and a second block filled with user avatars, names, department names and points.
 * initView binds every row widget into fields, initListener makes the two "more" links open
 * RankListActivity with a type extra, and initData starts both requests. Each response is routed
 * to its own anonymous Observer, which fills rows by list index and hides rows that have no entry.
 * The observers write into the fields that initView assigns, so those fields must be bound before
 * either response is delivered.
 */
package com.jaltarix.app.ui.fragment.pointRankFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseFragment;
import com.jaltarix.app.entity.RankListEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 积分排行
 */
public class PointRankFragment extends BaseFragment {
    /**
     * Link bound with the first row block (rows 1 to 5, filled by mannagerList); its click opens
     * the full list with type "1".
     */
    private TextView mTvMore;
    private TextView mTvpm;
    /**
     * Rows 1 to 3 of the first block hold their marker as an ImageView, while rows 4 and 5 use a
     * TextView in the same position; neither is written by the request code.
     */
    private ImageView mImg1;
    private ImageView mImgHead1;
    private TextView mTvName1;
    private TextView mTvPonits1;
    /**
     * Container for row 1. mannagerList sets containers 2 to 5 to GONE when fewer entries arrive,
     * but never hides row 1.
     */
    private RelativeLayout mRl1;
    private ImageView mImg2;
    private ImageView mImgHead2;
    private TextView mTvName2;
    private TextView mTvPonits2;
    private RelativeLayout mRl2;
    private ImageView mImg3;
    private ImageView mImgHead3;
    private TextView mTvName3;
    private TextView mTvPonits3;
    private RelativeLayout mRl3;
    /**
     * Declared as TextView although rows 1 to 3 use ImageView here; findViewById's generic result
     * is cast on assignment, so the widget in the layout must really be a TextView or a
     * ClassCastException is thrown.
     */
    private TextView mImg4;
    private ImageView mImgHead4;
    private TextView mTvName4;
    private TextView mTvPonits4;
    private RelativeLayout mRl4;
    private TextView mImg5;
    private ImageView mImgHead5;
    private TextView mTvName5;
    private TextView mTvPonits5;
    private RelativeLayout mRl5;
    /**
     * Link bound with the second row block (rows 11 to 55, filled by userList); its click opens
     * the full list with type "2".
     */
    private TextView mTvMore2;
    private TextView mTvpm1;
    /**
     * Second block rows carry an extra mTvType field, which userList fills with each user's
     * department name.
     */
    private ImageView mImg11;
    private ImageView mImgHead11;
    private TextView mTvName11;
    private TextView mTvType11;
    private TextView mTvPonits11;
    private RelativeLayout mRl11;
    private ImageView mImg22;
    private ImageView mImgHead22;
    private TextView mTvName22;
    private TextView mTvType22;
    private TextView mTvPonits22;
    private RelativeLayout mRl22;
    private ImageView mImg33;
    private ImageView mImgHead33;
    private TextView mTvName33;
    private TextView mTvType33;
    private TextView mTvPonits33;
    private RelativeLayout mRl33;
    /**
     * Same TextView-versus-ImageView split as rows 4 and 5 of the first block, with the same cast
     * requirement on the layout.
     */
    private TextView mImg44;
    private ImageView mImgHead44;
    private TextView mTvName44;
    private TextView mTvType44;
    private TextView mTvPonits44;
    private RelativeLayout mRl44;
    private TextView mImg55;
    private ImageView mImgHead55;
    private TextView mTvName55;
    private TextView mTvType55;
    private TextView mTvPonits55;
    private RelativeLayout mRl55;

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Only the two "more" links get listeners; every other field is written only by the
        // response handlers.
        mTvMore = v.findViewById(R.id.tv_more);
        mTvpm = v.findViewById(R.id.tvpm);
        mImg1 = v.findViewById(R.id.img1);
        mImgHead1 = v.findViewById(R.id.img_head1);
        mTvName1 = v.findViewById(R.id.tv_name1);
        mTvPonits1 = v.findViewById(R.id.tv_ponits1);
        mRl1 = v.findViewById(R.id.rl_1);
        mImg2 = v.findViewById(R.id.img2);
        mImgHead2 = v.findViewById(R.id.img_head2);
        mTvName2 = v.findViewById(R.id.tv_name2);
        mTvPonits2 = v.findViewById(R.id.tv_ponits2);
        mRl2 = v.findViewById(R.id.rl_2);
        mImg3 = v.findViewById(R.id.img3);
        mImgHead3 = v.findViewById(R.id.img_head3);
        mTvName3 = v.findViewById(R.id.tv_name3);
        mTvPonits3 = v.findViewById(R.id.tv_ponits3);
        mRl3 = v.findViewById(R.id.rl_3);
        mImg4 = v.findViewById(R.id.img4);
        mImgHead4 = v.findViewById(R.id.img_head4);
        mTvName4 = v.findViewById(R.id.tv_name4);
        mTvPonits4 = v.findViewById(R.id.tv_ponits4);
        mRl4 = v.findViewById(R.id.rl_4);
        mImg5 = v.findViewById(R.id.img5);
        mImgHead5 = v.findViewById(R.id.img_head5);
        mTvName5 = v.findViewById(R.id.tv_name5);
        mTvPonits5 = v.findViewById(R.id.tv_ponits5);
        mRl5 = v.findViewById(R.id.rl_5);
        mTvMore2 = v.findViewById(R.id.tv_more2);
        mTvpm1 = v.findViewById(R.id.tvpm1);
        mImg11 = v.findViewById(R.id.img11);
        mImgHead11 = v.findViewById(R.id.img_head11);
        mTvName11 = v.findViewById(R.id.tv_name11);
        mTvType11 = v.findViewById(R.id.tv_type11);
        mTvPonits11 = v.findViewById(R.id.tv_ponits11);
        mRl11 = v.findViewById(R.id.rl_11);
        mImg22 = v.findViewById(R.id.img22);
        mImgHead22 = v.findViewById(R.id.img_head22);
        mTvName22 = v.findViewById(R.id.tv_name22);
        mTvType22 = v.findViewById(R.id.tv_type22);
        mTvPonits22 = v.findViewById(R.id.tv_ponits22);
        mRl22 = v.findViewById(R.id.rl_22);
        mImg33 = v.findViewById(R.id.img33);
        mImgHead33 = v.findViewById(R.id.img_head33);
        mTvName33 = v.findViewById(R.id.tv_name33);
        mTvType33 = v.findViewById(R.id.tv_type33);
        mTvPonits33 = v.findViewById(R.id.tv_ponits33);
        mRl33 = v.findViewById(R.id.rl_33);
        mImg44 = v.findViewById(R.id.img44);
        mImgHead44 = v.findViewById(R.id.img_head44);
        mTvName44 = v.findViewById(R.id.tv_name44);
        mTvType44 = v.findViewById(R.id.tv_type44);
        mTvPonits44 = v.findViewById(R.id.tv_ponits44);
        mRl44 = v.findViewById(R.id.rl_44);
        mImg55 = v.findViewById(R.id.img55);
        mImgHead55 = v.findViewById(R.id.img_head55);
        mTvName55 = v.findViewById(R.id.tv_name55);
        mTvType55 = v.findViewById(R.id.tv_type55);
        mTvPonits55 = v.findViewById(R.id.tv_ponits55);
        mRl55 = v.findViewById(R.id.rl_55);
    }


    @Override
    protected void initListener() {
        // Both listeners build the same Intent and differ only in the "type" string extra, which
        // RankListActivity receives to tell the two lists apart.
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() returns null once the fragment is detached, so this relies on the
                // click arriving while the fragment is attached.
                Intent intent=new Intent(getContext(), RankListActivity.class);
                intent.putExtra("type","1");
                getContext().startActivity(intent);
            }
        });
        mTvMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), RankListActivity.class);
                intent.putExtra("type","2");
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getContentView() {
        // Layout resource that must contain every id looked up in initView, with matching widget
        // classes.
        return R.layout.fragment_point_rank;
    }

    @Override
    protected void initData() {
        // The two requests are fired back to back with no ordering between their callbacks. That
        // is fine because each observer writes only to its own block of rows.
        mannagerList();
        userList();
    }

    /**
     * Fills the second row block from the user ranking for the current user's department. Slot 11
     * takes list index 0, slot 22 takes index 1, and so on up to slot 55 for index 4.
     */
    private void userList() {

        // The department id is turned into a String by concatenation with an empty literal, and
        // the literals "1" and "5" are passed alongside it. Five matches the number of user rows
        // the handler can fill. UserInfoUtils.getUserInfo() must return a non-null user here, or
        // this call throws before any request is made.
        BaseApi.request(BaseApi.createApi(Api.class)
                .integralUserList("" + UserInfoUtils.getUserInfo().getDeptId(), "1", "5"), new Observer<CommonEntity<PageEntity<RankListEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<RankListEntity>> pageEntityCommonEntity) {
                // Only a response code of 200 is handled. Any other code leaves every row as the
                // layout defines it, with no message shown.
                if (pageEntityCommonEntity.getCode() == 200) {
                    // Exactly one branch runs per response, chosen by list size. Sizes 0 and above
                    // 5 match no branch and leave all rows untouched. For example, with 3 entries
                    // the size == 3 branch fills slots 11, 22 and 33 from indices 0, 1 and 2 and
                    // hides containers 44 and 55.
                    if (pageEntityCommonEntity.getData().getData().size() == 1) {
                        // X.image().loadCircleImage loads the avatar into the head ImageView; this
                        // is the only avatar shown by the fragment.
                        X.image().loadCircleImage(mImgHead11, pageEntityCommonEntity.getData().getData().get(0).getAvatar());
                        mTvName11.setText(pageEntityCommonEntity.getData().getData().get(0).getUserName());
                        mTvType11.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits11.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());
                        // Rows hidden here are never set back to VISIBLE anywhere in this class.
                        mRl22.setVisibility(View.GONE);
                        mRl33.setVisibility(View.GONE);
                        mRl44.setVisibility(View.GONE);
                        mRl55.setVisibility(View.GONE);
                    }
                    if (pageEntityCommonEntity.getData().getData().size() == 2) {
                        // Within each branch, index 1 is written before index 0. The order has no
                        // effect, since every index targets different views.
                        X.image().loadCircleImage(mImgHead22, pageEntityCommonEntity.getData().getData().get(1).getAvatar());
                        mTvName22.setText(pageEntityCommonEntity.getData().getData().get(1).getUserName());
                        mTvType22.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits22.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());


                        X.image().loadCircleImage(mImgHead11, pageEntityCommonEntity.getData().getData().get(0).getAvatar());
                        mTvName11.setText(pageEntityCommonEntity.getData().getData().get(0).getUserName());
                        mTvType11.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits11.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mRl33.setVisibility(View.GONE);
                        mRl44.setVisibility(View.GONE);
                        mRl55.setVisibility(View.GONE);
                    }
                    // Each larger size repeats the assignments of the smaller ones and hides one
                    // container fewer, so the number of hidden rows is always 5 minus the size.
                    if (pageEntityCommonEntity.getData().getData().size() == 3) {
                        X.image().loadCircleImage(mImgHead22, pageEntityCommonEntity.getData().getData().get(1).getAvatar());
                        mTvName22.setText(pageEntityCommonEntity.getData().getData().get(1).getUserName());
                        mTvType22.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits22.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());


                        X.image().loadCircleImage(mImgHead11, pageEntityCommonEntity.getData().getData().get(0).getAvatar());
                        mTvName11.setText(pageEntityCommonEntity.getData().getData().get(0).getUserName());
                        mTvType11.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits11.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());


                        X.image().loadCircleImage(mImgHead33, pageEntityCommonEntity.getData().getData().get(2).getAvatar());
                        mTvName33.setText(pageEntityCommonEntity.getData().getData().get(2).getUserName());
                        mTvType33.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits33.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());

                        mRl44.setVisibility(View.GONE);
                        mRl55.setVisibility(View.GONE);
                    }

                    // With 4 entries, slots 11 to 44 are filled from indices 0 to 3 and only
                    // container 55 is hidden.
                    if (pageEntityCommonEntity.getData().getData().size() == 4) {
                        X.image().loadCircleImage(mImgHead22, pageEntityCommonEntity.getData().getData().get(1).getAvatar());
                        mTvName22.setText(pageEntityCommonEntity.getData().getData().get(1).getUserName());
                        mTvType22.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits22.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());


                        X.image().loadCircleImage(mImgHead11, pageEntityCommonEntity.getData().getData().get(0).getAvatar());
                        mTvName11.setText(pageEntityCommonEntity.getData().getData().get(0).getUserName());
                        mTvType11.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits11.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());


                        X.image().loadCircleImage(mImgHead33, pageEntityCommonEntity.getData().getData().get(2).getAvatar());
                        mTvName33.setText(pageEntityCommonEntity.getData().getData().get(2).getUserName());
                        mTvType33.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits33.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());

                        X.image().loadCircleImage(mImgHead44, pageEntityCommonEntity.getData().getData().get(3).getAvatar());
                        mTvName44.setText(pageEntityCommonEntity.getData().getData().get(3).getUserName());
                        mTvType44.setText(pageEntityCommonEntity.getData().getData().get(3).getDeptName());
                        mTvPonits44.setText(pageEntityCommonEntity.getData().getData().get(3).getIntegral());
                        mRl55.setVisibility(View.GONE);
                    }

                    // With 5 entries, every slot is filled and no container is hidden.
                    if (pageEntityCommonEntity.getData().getData().size() == 5) {
                        X.image().loadCircleImage(mImgHead22, pageEntityCommonEntity.getData().getData().get(1).getAvatar());
                        mTvName22.setText(pageEntityCommonEntity.getData().getData().get(1).getUserName());
                        mTvType22.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits22.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());


                        X.image().loadCircleImage(mImgHead11, pageEntityCommonEntity.getData().getData().get(0).getAvatar());
                        mTvName11.setText(pageEntityCommonEntity.getData().getData().get(0).getUserName());
                        mTvType11.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits11.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());


                        X.image().loadCircleImage(mImgHead33, pageEntityCommonEntity.getData().getData().get(2).getAvatar());
                        mTvName33.setText(pageEntityCommonEntity.getData().getData().get(2).getUserName());
                        mTvType33.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits33.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());

                        X.image().loadCircleImage(mImgHead44, pageEntityCommonEntity.getData().getData().get(3).getAvatar());
                        mTvName44.setText(pageEntityCommonEntity.getData().getData().get(3).getUserName());
                        mTvType44.setText(pageEntityCommonEntity.getData().getData().get(3).getDeptName());
                        mTvPonits44.setText(pageEntityCommonEntity.getData().getData().get(3).getIntegral());

                        X.image().loadCircleImage(mImgHead55, pageEntityCommonEntity.getData().getData().get(4).getAvatar());
                        mTvName55.setText(pageEntityCommonEntity.getData().getData().get(4).getUserName());
                        mTvType55.setText(pageEntityCommonEntity.getData().getData().get(4).getDeptName());
                        mTvPonits55.setText(pageEntityCommonEntity.getData().getData().get(4).getIntegral());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request, the throwable's message is shown as a toast and the rows
                // keep their layout defaults.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fills the first row block from the department ranking, using the same department id and the
     * same "1" and "5" arguments as userList. Each row shows only a department name and points;
     * neither the head image nor the marker views of rows 1 to 5 are written here.
     */
    private void mannagerList() {
        BaseApi.request(BaseApi.createApi(Api.class)
                .integralDeptList("" + UserInfoUtils.getUserInfo().getDeptId(), "1", "5"), new Observer<CommonEntity<PageEntity<RankListEntity>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<PageEntity<RankListEntity>> pageEntityCommonEntity) {
                // As in userList, any code other than 200 is ignored without a message.
                if (pageEntityCommonEntity.getCode() == 200) {
                    // Branching by list size works exactly as in userList. Row n takes list index
                    // n-1, and containers above the list size are set to GONE. For example, 2
                    // entries fill rows 1 and 2 and hide containers 3, 4 and 5. Empty lists and
                    // lists longer than 5 match no branch.
                    if (pageEntityCommonEntity.getData().getData().size() == 1) {
                        // The department name goes into the name field here, whereas userList puts
                        // the user name there and the department name into the type field.
                        mTvName1.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits1.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mRl2.setVisibility(View.GONE);
                        mRl3.setVisibility(View.GONE);
                        mRl4.setVisibility(View.GONE);
                        mRl5.setVisibility(View.GONE);
                    }
                    if (pageEntityCommonEntity.getData().getData().size() == 2) {
                        mTvName1.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits1.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mTvName2.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits2.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());
                        mRl3.setVisibility(View.GONE);
                        mRl4.setVisibility(View.GONE);
                        mRl5.setVisibility(View.GONE);
                    }
                    if (pageEntityCommonEntity.getData().getData().size() == 3) {
                        mTvName1.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits1.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mTvName2.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits2.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());

                        mTvName3.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits3.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());

                        mRl4.setVisibility(View.GONE);
                        mRl5.setVisibility(View.GONE);
                    }

                    // With 4 entries, rows 1 to 4 are filled and only container 5 is hidden.
                    if (pageEntityCommonEntity.getData().getData().size() == 4) {
                        mTvName1.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits1.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mTvName2.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits2.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());

                        mTvName3.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits3.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());


                        mTvName4.setText(pageEntityCommonEntity.getData().getData().get(3).getDeptName());
                        mTvPonits4.setText(pageEntityCommonEntity.getData().getData().get(3).getIntegral());
                        mRl5.setVisibility(View.GONE);
                    }

                    // With 5 entries, all five rows are filled and nothing is hidden.
                    if (pageEntityCommonEntity.getData().getData().size() == 5) {
                        mTvName1.setText(pageEntityCommonEntity.getData().getData().get(0).getDeptName());
                        mTvPonits1.setText(pageEntityCommonEntity.getData().getData().get(0).getIntegral());

                        mTvName2.setText(pageEntityCommonEntity.getData().getData().get(1).getDeptName());
                        mTvPonits2.setText(pageEntityCommonEntity.getData().getData().get(1).getIntegral());

                        mTvName3.setText(pageEntityCommonEntity.getData().getData().get(2).getDeptName());
                        mTvPonits3.setText(pageEntityCommonEntity.getData().getData().get(2).getIntegral());


                        mTvName4.setText(pageEntityCommonEntity.getData().getData().get(3).getDeptName());
                        mTvPonits4.setText(pageEntityCommonEntity.getData().getData().get(3).getIntegral());

                        mTvName5.setText(pageEntityCommonEntity.getData().getData().get(4).getDeptName());
                        mTvPonits5.setText(pageEntityCommonEntity.getData().getData().get(4).getIntegral());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported the same way as in userList: a toast with the throwable's
                // message and no change to the rows.
                XToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
