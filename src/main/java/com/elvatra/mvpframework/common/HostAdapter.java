/*
 * Supplies the row type for a list of host strings. It names the row layout and builds a
 * ViewHolder that shows one string. When a row is tapped, it posts that string in a HostEvent on
 * the default EventBus, so a registered screen can react without holding a reference to the list.
 */
package com.elvatra.mvpframework.common;

import android.view.View;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.model.HostEvent;
import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;
import com.elvatra.mvpframework.view.recyclerView.XViewHolder;

import org.greenrobot.eventbus.EventBus;

class HostAdapter extends IViewHolder {

    @Override
    protected XViewHolder create(View view, XRecyclerViewAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.holder_host;
    }

    public class ViewHolder extends XViewHolder<String> {
        private TextView mTvHsot;

        public ViewHolder(View itemView, XRecyclerViewAdapter adapter) {
            super(itemView, adapter);
        }

        @Override
        protected void initView(View rootView) {
            mTvHsot = (TextView) findViewById(R.id.tv_hsot);
        }

        @Override
        protected void onBindData(String itemData) {
            mTvHsot.setText(itemData);
        }

        @Override
        public void onClick(View v) {
            // itemData is the string last bound to this row. SetHostActivity receives it through
            // its onEvent subscriber and copies it into the text field.
            EventBus.getDefault().post(new HostEvent(itemData));
        }
    }
}
