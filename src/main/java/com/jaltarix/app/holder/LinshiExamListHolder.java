/*
 * Shows an exam row. onBindData hides the tv_go view, shows the score view with the integral
 * followed by "分", and keeps the ExamListEntity for later clicks. A tap on the row opens
 * FinshExamDetailActivity with the record id. The tv_go listener registered in initView opens
 * ExamDetailActivity with the exam id instead. Both paths read the entity saved by the most recent
 * bind.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.ExamListEntity;
import com.jaltarix.app.ui.activity.exam.ExamDetailActivity;
import com.jaltarix.app.ui.activity.exam.FinshExamDetailActivity;

public class LinshiExamListHolder extends IViewHolder {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_exam_list;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        XRecyclerView recyclerView;
        ExamListEntity examListEntity;
        private TextView mTvTitle;
        private TextView tv_go;
        private TextView tvpoint;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvTitle = (TextView) findViewById(R.id.tv_title);
            tv_go = (TextView) findViewById(R.id.tv_go);
            tvpoint = (TextView) findViewById(R.id.tvpoint);
            // Registered once per ViewHolder rather than on each bind. It reads examListEntity
            // only when tapped, so it acts on whichever item is currently bound.
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ExamDetailActivity.class);
                    intent.putExtra("id", examListEntity.getId());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Both visibilities are reset on every bind, so a recycled row never keeps a state
                // from an earlier item.
                tv_go.setVisibility(View.GONE);
                tvpoint.setVisibility(View.VISIBLE);
                examListEntity = (ExamListEntity) itemData;
                mTvTitle.setText(examListEntity.getTitle());
                // An integral of 80, for example, is shown as "80分".
                tvpoint.setText(examListEntity.getIntegral() + "分");
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, FinshExamDetailActivity.class);
            // This path sends getRecordId, while the tv_go path sends getId, under the same "id"
            // key.
            intent.putExtra("id", examListEntity.getRecordId());
            mContext.startActivity(intent);
        }
    }
}
