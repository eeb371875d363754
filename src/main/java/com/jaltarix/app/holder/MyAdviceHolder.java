/*
 * Lists the current user's advice entries. Tapping the title or the time opens the detail screen,
 * and tapping the cancel text deletes the entry through a server call. initView wires the
 * listeners once, and they read adviceEntity, which onBindData sets, so each listener acts on the
 * row bound last. SC sends delAsk with the entry id and the logged-in user's uid through BaseApi,
 * then posts the entity on the default EventBus to any subscriber of AdviceEntity.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.AdviceEntity;
import com.jaltarix.app.ui.activity.service.AdviceDetailActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class MyAdviceHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_my_advice;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        private TextView mTvTitle;
        private TextView tv_cancle;
        private TextView tv_time;
        XRecyclerView recyclerView;
        AdviceEntity adviceEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tv_cancle=(TextView) findViewById(R.id.tv_cancle);
            tv_time=(TextView) findViewById(R.id.tv_time);
            //删除
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SC();
                }
            });
            // The title and the time both open the detail screen with the same string id. The
            // row-level onClick below is empty, so these two views are the only way to reach the
            // detail screen.
            mTvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,AdviceDetailActivity.class);
                    intent.putExtra("id",""+adviceEntity.getId());
                    mContext.startActivity(intent);
                }
            });
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,AdviceDetailActivity.class);
                    intent.putExtra("id",""+adviceEntity.getId());
                    mContext.startActivity(intent);
                }
            });
        }
        /**
         * 删除
         */
        private void SC(){
            // Builds the delAsk call from the Api interface. The entry id is turned into a String,
            // and the uid comes from UserInfoUtils at the moment of the tap, not at bind time.
            BaseApi.request(BaseApi.createApi(Api.class).
                            delAsk(""+adviceEntity.getId(), UserInfoUtils.getUserInfo().getUid()),
                    new Observer<CommonEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CommonEntity commonEntity) {
                            // Only code 200 counts as success. It shows the server message and
                            // posts the entity. Any other code shows nothing and posts nothing.
                            if(commonEntity.getCode()==200){
                                XToastUtil.showToast(commonEntity.getMsg());
                                EventBus.getDefault().post(adviceEntity);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            XToastUtil.showToast(e.getMessage());
                            // A failed request shows the throwable's message and still posts the
                            // entity, so subscribers receive the same event as on success.
                            EventBus.getDefault().post(adviceEntity);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // The cast requires AdviceEntity items. A null item keeps the previous entity and
                // texts.
                adviceEntity=(AdviceEntity) itemData;
                mTvTitle.setText(adviceEntity.getTitle());
                tv_time.setText(adviceEntity.getCreateTime());
            }
        }

        @Override
        public void onClick(View view) {

        }
    }
}
