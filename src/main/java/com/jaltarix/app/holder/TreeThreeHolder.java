/*
 * Renders the third level of the department tree for ListBean items, with a nested list whose rows
 * TreeFourHolder draws. onBindData shows the department name and passes its child list down to
 * that nested adapter. The +/- toggle only shows or hides the nested list and never reloads it.
 * Clicking the row posts the department's id and name as a TreeEntity on the default EventBus.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.TreeEntity;
import com.jaltarix.app.entity.TreeListEntity;

import org.greenrobot.eventbus.EventBus;

public class TreeThreeHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.item_tree_three;
    }

    public class ViewHolder extends XViewHolder<BaseItemData>{

        private XRecyclerView mRecyclerView;
        TextView tv_title,tv_zkyc;
        /**
         * Kept from the last bind for onClick; a null item leaves the previous department in
         * place.
         */
        TreeListEntity.ListBeanX.ListBean treeListEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mRecyclerView=findViewById(R.id.recyclerView);
            tv_title=findViewById(R.id.tv_title);
            tv_zkyc=findViewById(R.id.tv_zkyc);
            // Registered once in initView so the nested adapter can draw the ListBeanY children
            // passed to it in onBindData.
            mRecyclerView.getAdapter().bindHolder(new TreeFourHolder());
            tv_title=findViewById(R.id.tv_title);

            tv_zkyc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "-" marks the expanded state; any other text counts as collapsed, so a tap
                    // expands the list and switches the label to "-".
                    if(tv_zkyc.getText().toString().equals("-")){
                        mRecyclerView.setVisibility(View.GONE);
                        tv_zkyc.setText("+");
                    }else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        tv_zkyc.setText("-");
                    }

                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {

            if(itemData!=null){
                treeListEntity= (TreeListEntity.ListBeanX.ListBean) itemData;
                tv_title.setText(treeListEntity.getDeptName());
                // Refilled on every bind, but visibility and label are not reset, so a recycled
                // row keeps its earlier expanded or collapsed look.
                mRecyclerView.getAdapter().setData(0,treeListEntity.getList());
            }
        }

        @Override
        public void onClick(View v) {
            TreeEntity treeEntity=new TreeEntity();
            // The id is sent as a String, e.g. deptId 7 becomes "7".
            treeEntity.setId(""+treeListEntity.getDeptId());
            treeEntity.setName(treeListEntity.getDeptName());
            EventBus.getDefault().post(treeEntity);
        }
    }
}
