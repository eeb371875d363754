/*
 * Shows a single banner image at the top of a list, fetched from the server rather than taken from
 * the bound item. The request runs from initView, so it fires once for each ViewHolder the adapter
 * creates, not on every bind. On success the first banner's image is loaded into the view; on
 * failure the error message is shown as a toast.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.BannaerEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ImgTopHolder extends IViewHolder {
    public class ViewHolder extends XViewHolder<BaseItemData> {


        private ImageView img_content;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            img_content = (ImageView) findViewById(R.id.img_content);
            // Runs after the image view is found, because the response callback writes into
            // img_content.
            getData();
        }

        private void getData() {
            // Requests the banner list with the argument "2"; the Observer only acts in onNext and
            // onError.
            BaseApi.request(BaseApi.createApi(Api.class).getBannerList("2"), new Observer<CommonEntity<List<BannaerEntity>>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CommonEntity<List<BannaerEntity>> commonEntity) {
                    // an empty banner list leaves the image unset
                    if (commonEntity.getCode() == 200 && commonEntity.getData() != null
                            && !commonEntity.getData().isEmpty()) {
                        X.image().loadCenterImage(mContext, commonEntity.getData().get(0).getImage(), img_content);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request shows the throwable's message and leaves the image
                    // untouched.
                    XToastUtil.showToast(e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }

        @Override
        protected void onBindData(BaseItemData itemData) {
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.item_img_top;
    }
}
