/*
 * Shows a task's completion entry: who finished it, when, a description, and a three-column grid
 * of attached files built from a comma-separated string. initView finds the text views and the
 * nested XRecyclerView once. Each onBindData then registers ImageHolder on the nested adapter,
 * sets a three-span GridLayoutManager and fills the grid. Tapping the row does nothing.
 */
package com.jaltarix.app.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DjTaskDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class DetailBottomHolder extends IViewHolder {

    @Override
    public int getLayout() {
        return R.layout.item_detail_bottom;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {


        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        /**
         * Nested list that shows the attached files. Its holder and layout manager are set on each
         * bind, not once in initView.
         */
        private XRecyclerView recyclerView;
        DjTaskDetailEntity djTaskDetailEntity;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {

            tvName = findViewById(R.id.tv_name);
            tvTime = findViewById(R.id.tv_time);
            tvContent = findViewById(R.id.tv_content);
            recyclerView = findViewById(R.id.recyclerView);


        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                djTaskDetailEntity = (DjTaskDetailEntity) itemData;
                tvName.setText(djTaskDetailEntity.getUserName());
                // The time shown is the finish time. It comes from the same DjTaskDetailEntity
                // type that DetailTopHolder casts its item to.
                tvTime.setText(djTaskDetailEntity.getFinishTime());
                tvContent.setText(djTaskDetailEntity.getDes());

                // These three steps repeat on every bind, so a recycled row binds ImageHolder
                // again and gets a new grid manager each time. onAttachedToRecyclerView is then
                // called directly with the inner RecyclerView, after the new manager is in place.
                recyclerView.getAdapter().bindHolder(new ImageHolder());
                recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(mContext, 3));
                recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());

                // Files arrive as one comma-separated string. For example, "a.jpg,b.jpg" gives two
                // items named "a.jpg" and "b.jpg", while "a.jpg," gives one, since split drops
                // trailing empty parts. If the string is null or empty, setData is skipped and the
                // grid, which may still hold a previous entry's files, is hidden.
                recyclerView.setVisibility(TextUtils.isEmpty(djTaskDetailEntity.getFiles()) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(djTaskDetailEntity.getFiles())){
                    // Each file name becomes a plain BaseItemData that carries the name as its
                    // base name, and that object is the item ImageHolder is bound with.
                    List<BaseItemData> list = new ArrayList<>();
                    String[] files = djTaskDetailEntity.getFiles().split(",");
                    for (int i = 0; i < files.length; i++) {
                        BaseItemData baseItemData = new BaseItemData();
                        baseItemData.setBaseName(files[i]);
                        list.add(baseItemData);
                    }
                    recyclerView.getAdapter().setData(0, list);
                }

            }

        }


        @Override
        public void onClick(View v) {


        }

    }
}
