/*
 * Shows a paged, searchable list of wishes, with links to the user's own wishes and to the screen
 * for submitting one. getData, called from initData, builds the BPageController; its request
 * callback fetches pages of 10 filtered by the tltle field. Typing in the search box rewrites
 * tltle and refreshes the controller. onResume refreshes again each time the screen returns, so
 * wishes added on the other screens show up.
 */
package com.jaltarix.app.ui.activity.desier;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.DesierListHolder;

import io.reactivex.Observer;

/**
 * 心愿列表
 * */
public class DesierActivity extends BaseActivity {
    private ImageView mImgBack;
    private TextView tv_go;
    private TextView mTvTitle,mTvMy;
    private RelativeLayout mTop;
    private EditText mEdSearch;
    private XRecyclerView mRecyclerView;
    BPageController pageController;
    /**
     * Filter argument sent to wishList. It stays null until the search box first changes.
     */
    String tltle;
    @Override
    protected void initView() {
        mImgBack = (ImageView)findViewById( R.id.img_back);
        mTvTitle = (TextView)findViewById( R.id.tv_title);
        tv_go = (TextView)findViewById(R.id.tv_go);
        mTvMy=(TextView)findViewById(R.id.tv_my);
        mTop = (RelativeLayout)findViewById( R.id.top);
        mEdSearch = (EditText)findViewById( R.id.ed_search);
        mRecyclerView = (XRecyclerView)findViewById( R.id.recyclerView);
        mRecyclerView.getAdapter().bindHolder(new DesierListHolder());
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DesierActivity.this,MyDesierActivity.class);
                startActivity(intent);
            }
        });
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DesierActivity.this,DesierAskActivity.class);
                startActivity(intent);
            }
        });
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // An emptied box stores "" instead of keeping the old term, so clearing the
                    // search reloads with an empty filter rather than the previous one.
                    if(mEdSearch.getText().toString().length()>0){
                        tltle=mEdSearch.getText().toString();
                    }else {
                        tltle="";
                    }
                    // The onRequest callback reads tltle when the request is made, so the field
                    // has to be set before this refresh.
                    pageController.refresh();

            }
        });
    }

    /**
     * Binds a new controller to mRecyclerView and supplies the per-page request. Each call
     * replaces pageController and its callback.
     */
    private void getData(){
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(final int page, Observer observer) {
                // The page number and the page size "10" go to wishList as strings, for example
                // page 2 becomes "2".
                BaseApi.request(BaseApi.createApi(Api.class).wishList(""+page,"10",tltle), observer);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // pageController is only created in getData, so this check skips the refresh while it is
        // still null.
        if(pageController!=null) {
            pageController.refresh();
        }
    }
    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_desier;
    }
}
