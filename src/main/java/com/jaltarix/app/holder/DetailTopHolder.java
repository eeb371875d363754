/*
 * Shows the header of a task detail: its name, start and end times, publishing department and
 * description, each with a label. It also shows or hides one extra view according to a mode
 * string. The owner sets id and type on the IViewHolder through setId and settype, and the inner
 * ViewHolder reads type on every bind, so settype has to be called before rows bind. Views are
 * found in field initializers, leaving initView empty, and taps do nothing.
 */
package com.jaltarix.app.holder;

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
import com.jaltarix.app.entity.DjTaskDetailEntity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetailTopHolder extends IViewHolder {
    /**
     * Task id, passed to the zydetails request in getData.
     */
    private String id;
    /**
     * Mode string: "1" shows view1 on bind, and any other value hides it.
     */
    private String type;

    public void setId(String id) {

        this.id = id;
    }

    @Override
    public int getLayout() {
        return R.layout.item_detail_top;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    public void settype(String type) {
        this.type = type;


    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        /**
         * Each lookup runs once per ViewHolder as a field initializer, right after the super
         * constructor returns. The row keeps the views found at that point.
         */
        private TextView mTvTitle = findViewById(R.id.tv_title);
        private TextView mTvStime = findViewById(R.id.tv_stime);
        private TextView mTvEtime = findViewById(R.id.tv_etime);
        private TextView mTvDpt = findViewById(R.id.tv_dpt);
        private TextView mTvDes = findViewById(R.id.tv_des);

        DjTaskDetailEntity djTaskDetailEntity;
        XRecyclerView recyclerView;
        AdviceEntity adviceEntity;
        private View view1 = findViewById(R.id.view1);


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {


        }

        /**
         * Requests the task details for id and the current user's uid from the zydetails endpoint.
         * An error appears as a toast with the exception message, and a response only has its code
         * read.
         */
        private void getData() {
            BaseApi.request(BaseApi.createApi(Api.class).zydetails(id, UserInfoUtils.getUserInfo().getUid()),
                    new Observer<CommonEntity<DjTaskDetailEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(CommonEntity<DjTaskDetailEntity> commonEntity) {
                            commonEntity.getCode();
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
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                djTaskDetailEntity = (DjTaskDetailEntity) itemData;
                mTvTitle.setText(djTaskDetailEntity.getName());
                // Each line is a label followed by the raw value, so a begin time of 09:00 shows
                // as 开始时间：09:00.
                mTvStime.setText("开始时间：" + djTaskDetailEntity.getBeginTime());
                mTvEtime.setText("结束时间：" + djTaskDetailEntity.getEndTime());
                mTvDpt.setText("发布机构：" + djTaskDetailEntity.getDeptName());
                mTvDes.setText("任务描述：" + djTaskDetailEntity.getDes());


                if (type.equals("1")) {
                    view1.setVisibility(View.VISIBLE);
                } else {
                    view1.setVisibility(View.GONE);

                }


            }

        }


        @Override
        public void onClick(View v) {


        }

    }
}
