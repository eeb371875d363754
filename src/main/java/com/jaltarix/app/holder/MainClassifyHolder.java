/*
 * Embeds a three-column grid of classification items in one row of an outer list. initView gives
 * the nested XRecyclerView a GridLayoutManager and binds ItemClassifyHolder as its row type. For
 * any non-null item, onBindData ignores the item's fields and calls getData. getData requests
 * classifyList through BaseApi and hands the returned list to the nested adapter when the code is
 * 200. Every bind starts a new request, so the grid shows whichever successful response arrives
 * last.
 */
package com.jaltarix.app.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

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
import com.jaltarix.app.entity.ClassifyEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MainClassifyHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_classify;
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        XRecyclerView recyclerView;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            recyclerView = rootView.findViewById(R.id.recyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            // Called after setLayoutManager, so the adapter is attached to a RecyclerView that
            // already has the three-column grid manager.
            recyclerView.getAdapter().onAttachedToRecyclerView(recyclerView.getRecyclerView());
            recyclerView.getAdapter().bindHolder(new ItemClassifyHolder());
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                // Only the null check matters; the bound item's contents are never read.
                getData();
            }
        }

        @Override
        public void onClick(View v) {

        }

        private void getData() {
            BaseApi.request(BaseApi.createApi(Api.class).classifyList(), new Observer<CommonEntity<List<ClassifyEntity>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonEntity<List<ClassifyEntity>> commonEntity) {
                    // Any other code leaves the grid unchanged with no message. Request failures
                    // go to onError, which shows the exception message as a toast.
                    if (commonEntity.getCode() == 200) {
                        recyclerView.getAdapter().setData(0, commonEntity.getData());
                    }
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
    }
}
