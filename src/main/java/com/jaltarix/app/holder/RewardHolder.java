/*
 * Renders one reward item in a RecyclerView. onBindData stores the bound GoodsEntity and shows its
 * logo and hour count. Tapping the buy button opens a confirmation dialog, and that dialog's
 * callback sends an exchange request for the goods. Clicking the holder opens the goods detail
 * screen. The stored entity is the only state that binding and both click paths share, so neither
 * click path should run before a non-null item has been bound.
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

public class RewardHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_reward_list;
    }

    private void initView() {
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {

        private TextView tvHours;
        private ImageView imgContent;
        private TextView tvBuy;
        /**
         * Set only in onBindData; the buy dialog, exchangeGoods and onClick all read it, and a
         * null item leaves the previous value in place.
         */
        GoodsEntity goodsEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            imgContent=findViewById(R.id.img_content);
            tvHours=findViewById(R.id.tv_hours);
            tvBuy=findViewById(R.id.tv_buy);
            tvBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the hour count to display; the text handed back to
                    // onDialogUpload is ignored, and the confirmation alone triggers the exchange.
                    DialogUtils.reward(mContext,goodsEntity.getHours(), new DialogUtils.OnDialogUploadListener() {
                        @Override
                        public void onDialogUpload(String content) {
                           exchangeGoods();

                        }
                    }).show();
                }
            });
        }





        private void exchangeGoods() {
            // Sends the goods id as a string, the literal "2" and the current user's uid; in this
            // holder the request is made only after the dialog is confirmed, never on bind.
            BaseApi.request(BaseApi.createApi(Api.class).exchange(goodsEntity.getId()+"","2",UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(CommonEntity commonEntity) {
                    // Only code 200 gives feedback; any other code ends without a message.
                    if (commonEntity.getCode()==200) {
                        XToastUtil.showToast("购买成功");
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Errors reported to the Observer show the throwable's message directly as a
                    // toast.
                    XToastUtil.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }


        @Override
        protected void onBindData(BaseItemData itemData) {
            if(itemData!=null){

                goodsEntity= (GoodsEntity) itemData;
                X.image().loadCenterImage(mContext,goodsEntity.getLogo(),imgContent);
                // Appends the hour unit to the number, e.g. 3 becomes "3小时".
                tvHours.setText(goodsEntity.getHours()+"小时");


            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            // The type extra is the same literal "2" that exchangeGoods sends.
            intent.putExtra("id",goodsEntity.getId());
            intent.putExtra("type","2");
            mContext.startActivity(intent);
        }
    }
}
