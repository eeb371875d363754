/*
 * Lists fast-report requests for a department and links to the user's own requests and to a screen
 * for publishing a new one. getData requests the list for the department picked in the tree
 * screen, or for the user's own department while none is picked. The top holder receives the to-do
 * list, and the adapter receives the main list. The list is loaded in initData, again on every
 * onResume, and after a department comes back from the tree screen.
 */
package com.jaltarix.app.ui.activity.fast;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.renvaren.base.entity.BaseItemData;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.entity.FastEntity;
import com.jaltarix.app.holder.FastListHolder;
import com.jaltarix.app.holder.FastListTopHolder;
import com.jaltarix.app.ui.activity.TreeListActivity;
import com.jaltarix.app.utils.UserInfoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FastAcitivity extends BaseActivity {
	private ImageView mImgBack;
	private TextView tv_tree;
	private TextView mTvTitle;
	private TextView mTvMy;
	private TextView tv_change;
	private RelativeLayout mTop;
	private TextView mTvSure;
	private XRecyclerView mRecyclerView;
	/**
	 * Bound before fastListHolder. It gets its to-do data set directly rather than through the
	 * adapter.
	 */
	FastListTopHolder fastListTopHolder;
	FastListHolder fastListHolder;
	/**
	 * Id of the picked department. Empty means the request falls back to the user's own department
	 * id.
	 */
	private String id="";
	@Override
	protected void initView() {
		mImgBack = findViewById(R.id.img_back);
		tv_tree = findViewById(R.id.tv_tree);
		mTvTitle = findViewById(R.id.tv_title);
		mTvMy = findViewById(R.id.tv_my);
		tv_change = findViewById(R.id.tv_change);
		mTop = findViewById(R.id.top);
		mTvSure = findViewById(R.id.tv_sure);
		mRecyclerView = findViewById(R.id.recyclerView);
		fastListTopHolder = new FastListTopHolder();
		fastListHolder = new FastListHolder();
		mRecyclerView.getAdapter().bindHolder(fastListTopHolder);
		mRecyclerView.getAdapter().bindHolder(fastListHolder);
		tv_tree.setText("当前组织："+UserInfoUtils.getUserInfo().getDeptName());
		// The change-organization button starts hidden; its listener opens the tree picker with
		// request code 0.
		tv_change.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTvMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FastAcitivity.this, MyNeedActivity.class);
				startActivity(intent);
			}
		});
		mTvSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FastAcitivity.this, PublishNeedActivity.class);
				startActivity(intent);
			}
		});
		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FastAcitivity.this, TreeListActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with a non-null result intent applies. The id is stored so a later
		// onResume reloads the same department.
		if (requestCode==0&&data!=null){
			tv_tree.setText("当前组织："+data.getStringExtra("name"));
			id = data.getStringExtra("id");
			getData(data.getStringExtra("id"));
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back to the front, for example after returning from
		// the publish or my-requests screens.
		getData(id);
	}

	@Override
	protected void initData() {
		getData(id);
	}

	private void getData(String id) {
		// The department picked in the tree screen, else the user's own (as a String).
		BaseApi.request(BaseApi.createApi(Api.class).servicefast(TextUtils.isEmpty(id) ? UserInfoUtils.getUserInfo().getDeptId()+"" : id,
				UserInfoUtils.getUserInfo().getUid()), new Observer<CommonEntity<FastEntity>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(CommonEntity<FastEntity> commonEntity) {
				// A code other than 200 leaves the current list on screen unchanged.
				if (commonEntity.getCode() == 200) {
					fastListTopHolder.setData(commonEntity.getData().getMyDoList());
					// Slot 0 gets a single empty item as the row shown by the top holder, and slot
					// 1 gets the main list.
					mRecyclerView.getAdapter().setData(0, new BaseItemData());
					mRecyclerView.getAdapter().setData(1, commonEntity.getData().getList());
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

	@Override
	protected int getLayout() {
		return R.layout.activity_fast;
	}
}
