/*
 * Shows one exchangeable goods item and lets the user redeem it. initView reads the item id and a
 * type from the launching intent. initData fetches the detail and fills the title, price, sold
 * count, content image and a one-page banner, and onResume repeats that fetch. The type picks the
 * unit in both places: "1" means points with a points confirmation dialog, and any other value
 * means hours with a reward dialog. Confirming either dialog calls buyGoods, which posts the
 * exchange with the item id, the type and the current user's uid.
 */
package com.jaltarix.app.ui.user.points;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.GoodsDetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import ezy.ui.view.BannerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品详情页
 */
public class GoodsDetailActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private BannerView banner;
    private TextView tvTitle;
    private TextView tvPoints;
    private TextView tvSeel;
    private ImageView imgContent;
    private TextView tvPoint;
    private TextView tvBuy;
    /**
     * Item id from the intent extra "id"; it is sent by both the detail request and the exchange
     * request.
     */
    private String id;
    /**
     * Intent extra "type", compared with "1" by calling equals on it, so it must be non-null by
     * the time initListener and the first detail response run.
     */
    private String type;
    /**
     * Latest integral and hours values from a successful detail response. The click listeners read
     * these fields at click time, so a later refresh changes the amount the dialog shows.
     */
    private String points;
    private String houors;

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog kind is fixed once here from type. Both branches end in the same buyGoods
        // call, so only the dialog and the amount it is given differ.
        if (type.equals("1")) {
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.points(GoodsDetailActivity.this, points, new DialogUtils.OnDialogUploadListener() {
                        @Override
                        public void onDialogUpload(String code) {
                            buyGoods();
                        }
                    }).show();
                }
            });
        } else
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.reward(GoodsDetailActivity.this, houors, new DialogUtils.OnDialogUploadListener() {
                        @Override
                        public void onDialogUpload(String code) {
                            buyGoods();
                        }
                    }).show();
                }
            });
    }

    /**
     * The result only produces a toast. The detail, including the sold count, is not reloaded
     * here; it is reloaded only when onResume runs again.
     */
    private void buyGoods() {
        BaseApi.request(BaseApi.createApi(Api.class).exchange(id, type, UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity entity) {
                // Only code 200 counts as success; BaseApi hands any other code to onError, which shows its message.
                if (entity.getCode() == 200) {
                    XToastUtil.showToast("购买成功");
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
    protected void initData() {
        BaseApi.request(BaseApi.createApi(Api.class).details(id), new Observer<CommonEntity<GoodsDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonEntity<GoodsDetailEntity> response) {
                if (response.getCode() == 200) {
                    // Both amounts are stored whatever the type, so either dialog has its value
                    // ready.
                    points = response.getData().getIntegral();
                    houors = response.getData().getHours();
                    tvTitle.setText(response.getData().getName());
                    // Example: type "1" with integral "500" shows "500积分" in both price views,
                    // while type "2" with hours "3" shows "3小时".
                    if (type.equals("1")) {
                        tvPoints.setText(response.getData().getIntegral() + "积分");
                        tvPoint.setText(response.getData().getIntegral() + "积分");
                    } else {
                        tvPoints.setText(response.getData().getHours() + "小时");
                        tvPoint.setText(response.getData().getHours() + "小时");
                    }
                    tvSeel.setText("已售:" + response.getData().getSold());
                    X.image().loadFitImage(imgContent, response.getData().getImages());
                    // The banner gets a one-item list, so it has exactly one page.
                    List<GoodsDetailEntity> list = new ArrayList<>();
                    list.add(response.getData());
                    banner.setViewFactory(new BannerView.ViewFactory<GoodsDetailEntity>() {
                        @Override
                        public View create(GoodsDetailEntity item, int position, ViewGroup container) {
                            ImageView iv = new ImageView(container.getContext());
                            // The factory ignores item and position and loads the logo from the
                            // captured response; with a one-item list that response data is the
                            // same object as item.
                            X.image().loadCenterImage(mContext, response.getData().getLogo(), iv);
                            return iv;
                        }
                    });
                    banner.setDataList(list);
                    banner.start();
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
    protected void onResume() {
        super.onResume();
        // Re-fetches the detail each time the activity returns to the foreground, rebuilding the
        // banner with a fresh one-item list.
        initData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        // These extras must be read here, because initListener compares type and initData sends
        // id.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mImgBack = (ImageView) findViewById(R.id.img_back);
        banner = (BannerView) findViewById(R.id.banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPoints = (TextView) findViewById(R.id.tv_points);
        tvSeel = (TextView) findViewById(R.id.tv_seel);
        imgContent = (ImageView) findViewById(R.id.img_content);
        tvPoint = (TextView) findViewById(R.id.tv_point);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
    }
}
