/*
 * Screen for choosing the server host. It lists saved hosts and lets the user type one or pick one
 * from the list. It registers on the default EventBus in onCreate and unregisters in onDestroy;
 * between those, tapping a row posts a HostEvent, which onEvent receives on the main thread and
 * writes into the text field. The commit button saves whatever the field holds through XUriUtil,
 * shows a success toast and closes the screen.
 */
package com.elvatra.mvpframework.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.model.HostEvent;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.ClearEditText;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetHostActivity extends XBaseActivity implements View.OnClickListener {
    private ClearEditText mEtHost;
    private Button mBtnCommit;
    private XRecyclerViewAdapter mAdaptr;
    private XRecyclerView xRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.sethost_activity;
    }

    @Override
    protected XBasePresenter createPresenter() {
        // Returns null because this screen does its work directly through XUriUtil and the list
        // adapter.
        return null;
    }

    @Override
    protected void initView() {
        mEtHost = (ClearEditText) findViewById(R.id.et_host);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdaptr = xRecyclerView.getAdapter();
        // Makes HostAdapter the row type, so each host string is shown by its ViewHolder and taps
        // on a row post a HostEvent.
        mAdaptr.bindHolder(new HostAdapter());
        xRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(mContext));
        mAdaptr.onAttachedToRecyclerView(xRecyclerView.getRecyclerView());
    }

    @Override
    protected void initListener() {
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Fills the list from the hosts XUriUtil has stored.
        mAdaptr.setData(0, XUriUtil.getHostList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HostEvent event) {
        mEtHost.setText(event.getHost());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // BaseApi.createApi reads the host on every call, so the value saved here is used from the
        // next request on. BaseApi.LOCAL_SERVER_URL keeps the value it read when its class loaded.
        XUriUtil.saveHost(mEtHost.getText().toString());
        XToastUtil.showSuccess("设置host 为"+mEtHost.getText().toString());
        finish();
    }
}
