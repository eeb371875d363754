/*
 * Row holder for the answers under an advice item: each row shows the reply, author, answer time
 * and like count, and tapping the like icon toggles a like on the server. onBindData keeps the
 * bound answer so toggleLike can send its id and update the same row. The view only changes after
 * the server replies with code 200, so the icon and count follow the server's accepted state
 * rather than the tap itself.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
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
import com.jaltarix.app.entity.AdviceDetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AdviceDetailHolder extends IViewHolder {
    private String id;
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_advice_detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        AdviceDetailEntity.AnswerListBean answerListBean;
        private TextView mTvContent;
        private TextView mTvName;
        private TextView mTvTime;
        XRecyclerView recyclerView;
        private ImageView mImgDz;
        private TextView mTvNum;
        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }


        @Override
        protected void initView(View view) {
            mTvContent =findViewById(R.id.tv_content);
            mTvName =findViewById(R.id.tv_name);
            mTvTime =findViewById(R.id.tv_time);
            mImgDz =findViewById(R.id.img_dz);
            mTvNum =findViewById(R.id.tv_num);
            mImgDz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLike();
                }
            });
        }

        /**
         * Sends the answer id, the fixed value "1" and the current user's uid to the likes
         * endpoint. The same request serves both liking and unliking, and the local isLike flag
         * decides how the reply is shown.
         */
        private void toggleLike() {
            BaseApi.request(BaseApi.createApi(Api.class)
                            .likes(answerListBean.getId()+"","1",
                                    UserInfoUtils.getUserInfo().getUid())
                    , new Observer<CommonEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                        @Override
                        public void onNext(CommonEntity baseResult) {
                            // Any code other than 200 is ignored silently, leaving the flag, count
                            // and icon unchanged.
                            if (baseResult.getCode() == 200) {
                                // Example: with isLike 1 and the count text "5", a successful
                                // reply sets isLike 0, shows "4" and switches to the unselected
                                // icon; with isLike 0 it would show "6" and the selected icon.
                                if(answerListBean.getIsLike()==1){
                                    XToastUtil.showToast("取消成功");
                                    answerListBean.setIsLike(0);
                                    // The new count is computed from the displayed text, so it
                                    // depends on onBindData having written a plain integer there.
                                    mTvNum.setText(""+(Integer.parseInt(mTvNum.getText().toString())-1));
                                    mImgDz.setBackgroundResource(R.mipmap.ic_djfw_dz_nor);
                                }else{
                                    XToastUtil.showToast("点赞成功");
                                    answerListBean.setIsLike(1);
                                    mTvNum.setText(""+(Integer.parseInt(mTvNum.getText().toString())+1));
                                    mImgDz.setBackgroundResource(R.mipmap.ic_djfw_dz_pre);
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Network or parse failures only show the error message; nothing in
                            // the row changes.
                            XToastUtil.showToast(e.getMessage());
                        }
                        @Override
                        public void onComplete() {
                        }
                    });

        }

        @Override
        protected void onBindData(BaseItemData data) {
            if(data!=null){
                answerListBean = (AdviceDetailEntity.AnswerListBean) data;
                mTvContent.setText(answerListBean.getReply());
                mTvName.setText(answerListBean.getUserName());
                mTvTime.setText("回答时间"+answerListBean.getCreateTime());
                mTvNum.setText(""+answerListBean.getLikes());
                // The icon is reset on every bind because recycled holders keep the previous row's
                // background.
                if(answerListBean.getIsLike()==1){
                    mImgDz.setBackgroundResource(R.mipmap.ic_djfw_dz_pre);
                }else{
                    mImgDz.setBackgroundResource(R.mipmap.ic_djfw_dz_nor);
                }
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

}
