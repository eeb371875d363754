/*
 * Shows one message row per StudyEntity. initView looks up the content and time views, and
 * onBindData casts the item and writes its title into the content view. onClick opens
 * LeaveDetailActivity with the item's id as a String extra. The entity saved during binding is the
 * one onClick reads, so a click assumes the row was bound with non-null data.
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
import com.jaltarix.app.entity.StudyEntity;
import com.jaltarix.app.ui.user.advice.LeaveDetailActivity;

public class LeaveMsgHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_leave_msg;
    }

    private void initView() {
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        XRecyclerView recyclerView;
        StudyEntity studyEntity;
        private TextView tvContent;
        private TextView mTvTitle;
        private TextView tvTime;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tvContent = (TextView) findViewById(R.id.tv_content);
            tvTime = (TextView) findViewById(R.id.tv_time);
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Kept in a field because onClick needs its id later; the cast throws
                // ClassCastException if the adapter supplies another BaseItemData type.
                studyEntity = (StudyEntity) itemData;
                tvContent.setText(studyEntity.getTitle());
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, LeaveDetailActivity.class);
            // Concatenating with "" stores the id as a String extra whatever type getId returns.
            intent.putExtra("id", "" + studyEntity.getId());
            mContext.startActivity(intent);
        }
    }
}
