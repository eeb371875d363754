/*
 * Renders the second level of the department tree for ListBeanX items, with a nested list whose
 * rows TreeThreeHolder draws. onBindData shows the department name and passes its child list down
 * to that nested adapter. The +/- toggle only shows or hides the nested list and never reloads it.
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

public class TreeTwoHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.item_tree_two;
    }

    public class ViewHolder extends XViewHolder<BaseItemData>{

        private XRecyclerView mRecyclerView;
        TextView tv_title,tv_zkyc;
        /**
         * Kept from the last bind for onClick; a null item leaves the previous department in
         * place.
         */
        TreeListEntity.ListBeanX treeListEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_zkyc=findViewById(R.id.tv_zkyc);
            mRecyclerView=findViewById(R.id.recyclerView);
            // Registered once in initView so the nested adapter can draw the ListBean children
            // passed to it in onBindData.
            mRecyclerView.getAdapter().bindHolder(new TreeThreeHolder());
            tv_title=findViewById(R.id.tv_title);

            tv_zkyc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text "-" marks the expanded state; anything else counts as collapsed, so a
                    // tap expands the list and switches the label to "-".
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
                treeListEntity= (TreeListEntity.ListBeanX) itemData;
                tv_title.setText(((TreeListEntity.ListBeanX) itemData).getDeptName());
                // Refilled on every bind, but the toggle state is not reset, so a recycled row
                // keeps its earlier expanded or collapsed look.
                mRecyclerView.getAdapter().setData(0,treeListEntity.getList());
            }
        }

        @Override
        public void onClick(View v) {
            TreeEntity treeEntity=new TreeEntity();
            // Concatenation turns deptId into a String; each click posts a new TreeEntity.
            treeEntity.setId(""+treeListEntity.getDeptId());
            treeEntity.setName(treeListEntity.getDeptName());
            EventBus.getDefault().post(treeEntity);
        }
    }
}
