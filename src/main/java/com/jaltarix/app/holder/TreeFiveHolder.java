/*
 * Renders the deepest level of the department tree for ListBeanZ items. Its layout still holds a
 * toggle and a nested list. initView makes the toggle invisible and removes the list from the
 * layout, and onBindData sets only the title, so the row acts as a leaf. A click posts the
 * department's id and name as a TreeEntity on the default EventBus, the same event the upper
 * levels send.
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

public class TreeFiveHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }


    @Override
    public int getLayout() {
        return R.layout.item_tree_five;
    }

    public class ViewHolder extends XViewHolder<BaseItemData>{

        private XRecyclerView mRecyclerView;
        TextView tv_title,tv_zkyc;
        TreeListEntity.ListBeanX.ListBean.ListBeanY.ListBeanZ treeListEntity;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_zkyc=findViewById(R.id.tv_zkyc);
            mRecyclerView=findViewById(R.id.recyclerView);
            mRecyclerView.getAdapter().bindHolder(new TreeThreeHolder());
            tv_title=findViewById(R.id.tv_title);
            // INVISIBLE keeps the toggle's space in the row while hiding it; GONE takes the nested
            // list out of the layout entirely.
            tv_zkyc.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            tv_zkyc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same convention as the upper levels: "-" means expanded, and any
                    // other text means collapsed.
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
                treeListEntity= (TreeListEntity.ListBeanX.ListBean.ListBeanY.ListBeanZ) itemData;
                // Only the title is bound; this level hands no child data to the nested adapter.
                tv_title.setText(treeListEntity.getDeptName());

            }
        }

        @Override
        public void onClick(View v) {
            TreeEntity treeEntity=new TreeEntity();
            // Concatenation turns deptId into a String, e.g. 7 becomes "7"; each click posts a new
            // TreeEntity.
            treeEntity.setId(""+treeListEntity.getDeptId());
            treeEntity.setName(treeListEntity.getDeptName());
            EventBus.getDefault().post(treeEntity);
        }
    }
}
