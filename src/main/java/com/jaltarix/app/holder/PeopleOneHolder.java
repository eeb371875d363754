/*
 * Shows one department as a row in a tree list, with a nested list of people beneath it that
 * PeopleTwoHolder renders. Tapping the row opens a people list screen for that department. The
 * nested list and a second text start hidden. getData asks treeBookList1 for the members of the
 * bound department and shows the nested list only when the result has entries. onBindData must run
 * before getData or onClick, since both read the department id from treeListEntity.
 */
package com.jaltarix.app.holder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.DangyuanInfoEntity;
import com.jaltarix.app.entity.TreeListEntity;
import com.jaltarix.app.ui.activity.PeopleListActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PeopleOneHolder extends IViewHolder {
    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        /**
         * Set by getData to the last non-empty member list it received.
         */
        List<DangyuanInfoEntity> list;
        TreeListEntity treeListEntity;
        TextView tv_title;
        TextView tv_zkyc;

        private XRecyclerView mRecyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            tv_zkyc = (TextView) findViewById(R.id.tv_zkyc);
            mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
            // Each row's nested list gets its own PeopleTwoHolder, so the nested rows show member
            // names and open the address detail screen.
            mRecyclerView.getAdapter().bindHolder(new PeopleTwoHolder());
            // Stays hidden until getData receives at least one member.
            mRecyclerView.setVisibility(View.GONE);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_zkyc.setVisibility(View.GONE);
        }

        private void getData() {
            final Api api = BaseApi.createApi(Api.class);

            // The department id is turned into text by adding "", so an id of 12 is sent as "12".
            BaseApi.request(api.treeBookList1(treeListEntity.getDeptId() + "", "1", "1000",""), new Observer<CommonEntity<PageEntity<DangyuanInfoEntity>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonEntity<PageEntity<DangyuanInfoEntity>> listCommonEntity) {
                    // The nested list is shown only when the page holds a non-null, non-empty
                    // list. Otherwise it is hidden, so a department with no members shows just its
                    // title.
                    if(listCommonEntity.getData().getData() != null && listCommonEntity.getData().getData().size()>0){
                        list = listCommonEntity.getData().getData();
                        mRecyclerView.getAdapter().setData(0, listCommonEntity.getData().getData());
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Only the title is filled here. The member list depends on getData, not on the
                // bind.
                treeListEntity = (TreeListEntity) itemData;
                tv_title.setText(treeListEntity.getDeptName());
            }
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(mContext, PeopleListActivity.class);
            // The department id is passed as a string under "id", the same conversion getData
            // uses.
            intent.putExtra("id",treeListEntity.getDeptId()+"");
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_tree_one;
    }
}
