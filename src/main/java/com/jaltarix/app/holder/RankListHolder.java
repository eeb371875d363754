/*
 * Shows one entry of a ranking list: avatar, name, points, and a rank mark taken from the row's
 * adapter position. The outer holder's type string, set through setType, decides the row's mode.
 * With "1" the row shows a department name; with any other value it shows a user name with the
 * department beside it. The type is read as early as initView, so setType must run before the
 * first row view is created.
 */
package com.jaltarix.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.R;
import com.jaltarix.app.entity.RankListEntity;

public class RankListHolder extends IViewHolder {
    /**
     * Read both in initView and in onBindData. Changing it after views exist only affects later
     * binds, not which views were hidden at creation.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    public class ViewHolder extends XViewHolder<BaseItemData> {
        RankListEntity rankListEntity;
        XRecyclerView recyclerView;
        private ImageView mImg1;
        private ImageView mImgHead1;
        private TextView tv_type1;
        private TextView mTvName1;
        private TextView mTvPonits1;
        private TextView tv1;
        private RelativeLayout mRl1;


        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {

            mImg1 = (ImageView) findViewById(R.id.img1);
            mImgHead1 = (ImageView) findViewById(R.id.img_head1);
            tv_type1 = (TextView) findViewById(R.id.tv_type1);
            mTvName1 = (TextView) findViewById(R.id.tv_name1);
            tv1 = (TextView) findViewById(R.id.tv1);
            mTvPonits1 = (TextView) findViewById(R.id.tv_ponits1);
            mRl1 = (RelativeLayout) findViewById(R.id.rl_1);
            // For type "1" the avatar and the second text are hidden once, when the view is
            // created. The bind step never shows them again.
            if(type.equals("1")){
                mImgHead1.setVisibility(View.GONE);
                tv_type1.setVisibility(View.GONE);
            }

        }

        @Override
        protected void onBindData(BaseItemData itemData) {
            if (itemData != null) {
                rankListEntity = (RankListEntity) itemData;
                // The avatar is loaded on every bind, even in type "1" rows where it is hidden.
                X.image().loadCircleImage(mImgHead1, rankListEntity.getAvatar());
                if(type.equals("1")){
                    mTvName1.setText(rankListEntity.getDeptName());
                }else{
                    mTvName1.setText(rankListEntity.getUserName());
                    tv_type1.setText(rankListEntity.getDeptName());
                }

                mTvPonits1.setText(rankListEntity.getIntegral());
                // The first three positions, 0 to 2, hide the number text and show a fixed image
                // for their rank.
                if (getAdapterPosition() == 0) {
                    tv1.setVisibility(View.GONE);
                    mImg1.setVisibility(View.VISIBLE);
                    mImg1.setImageResource(R.mipmap.ic_phb_1);
                } else if (getAdapterPosition() == 1) {
                    tv1.setVisibility(View.GONE);
                    mImg1.setVisibility(View.VISIBLE);
                    mImg1.setImageResource(R.mipmap.ic_phb_2);
                } else if (getAdapterPosition() == 2) {
                    tv1.setVisibility(View.GONE);
                    mImg1.setVisibility(View.VISIBLE);
                    mImg1.setImageResource(R.mipmap.ic_phb_3);
                } else {
                    tv1.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the image's space in the layout while it is
                    // hidden.
                    mImg1.setVisibility(View.INVISIBLE);
                    tv1.setText(getAdapterPosition()+1+"");
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public int getLayout() {
        return R.layout.item_rank_list;
    }
}
