/*
 * Binds a goods row with logo, name and points price. Tapping the row opens its detail page, and
 * tapping the exchange label trades the item for points. The exchange label shows a points
 * confirmation dialog, and the dialog's callback posts the exchange request; the outcome is
 * reported only through toasts. Every action reads goodsEntity, the item last bound to this view.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.utils.DialogUtils;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.GoodsEntity;
import com.jaltarix.app.ui.user.points.GoodsDetailActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class GoodsListHolder extends IViewHolder {
    /**
     * Set through setId on the outer holder; the row code in this class does not read it.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        private ImageView mImgContent;
        private TextView mTvName;
        private TextView mTvPoints;
        private TextView tv_dh;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mImgContent = (ImageView) findViewById(R.id.img_content);
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvPoints = (TextView) findViewById(R.id.tv_points);
            tv_dh = (TextView) findViewById(R.id.tv_dh);

            // The dialog shows the item's points. The value passed back to onDialogUpload is not
            // used; the callback only triggers buyGoods.
            tv_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.points(mContext, goodsEntity.getIntegral(), new DialogUtils.OnDialogUploadListener() {
                        @Override
                        public void onDialogUpload(String value) {
                            buyGoods();
                        }
                    }).show();
                }
            });
        }

        /**
         * Sends the exchange for the bound goods with three arguments: its id as a string, a fixed
         * "1", and the current user's uid. UserInfoUtils.getUserInfo() must return a user here,
         * since getUid() is called on it.
         */
        private void buyGoods() {
            BaseApi.request(BaseApi.createApi(Api.class).exchange("" + goodsEntity.getId(), "1",
                    UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Only code 200 shows a toast here. BaseApi hands any other code to onError,
                    // which shows its message, as it does for a failed request.
                    if (commonEntity.getCode() == 200){
                        XToastUtil.showToast("购买成功");
                    }
                }

                // A failed request shows the throwable's message as a toast.
                @Override
                public void onError(Throwable e) {
                    XToastUtil.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }

        GoodsEntity goodsEntity;

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The cast requires the adapter to put only GoodsEntity items in rows of this
                // type.
                goodsEntity = (GoodsEntity) itemData;
                X.image().loadCenterImage(mContext,goodsEntity.getLogo(),mImgContent);
                mTvName.setText(goodsEntity.getName());
                // The price is the integral with a "积分" suffix, so 500 shows as "500积分".
                mTvPoints.setText(goodsEntity.getIntegral() + "积分");
            }
        }

        /**
         * A tap on the row opens the detail screen with type "1" and the id exactly as getId()
         * returns it. buyGoods, by contrast, sends the id as a string, so the detail screen must
         * read the extra with the matching type.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            intent.putExtra("id", goodsEntity.getId());
            intent.putExtra("type", "1");
            mContext.startActivity(intent);
        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_goods_list;
    }
}
