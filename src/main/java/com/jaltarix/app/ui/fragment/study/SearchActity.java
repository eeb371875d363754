/*
 * Searches the articles of one column, whose id comes from the "id" intent extra. The same id goes
 * to StudyHolder and into each request. Nothing loads when the screen opens. Each non-empty edit
 * replaces the request callback with one that carries the current text and reloads. Clearing the
 * box sends no request, so the last results stay on screen.
 */
package com.jaltarix.app.ui.fragment.study;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.jaltarix.app.Api;
import com.jaltarix.app.R;
import com.jaltarix.app.base.BaseActivity;
import com.jaltarix.app.holder.StudyHolder;

import io.reactivex.Observer;

public class SearchActity extends BaseActivity {
    private ImageView mImgBack;
    private EditText mEdSearch;
    private XRecyclerView mRecyclerView;
    private TextView mTvTitle;
    /**
     * The column id is read once in initView and captured by every request callback that getData
     * creates.
     */
    private String id;
    @Override
    protected void initView() {
        id=getIntent().getStringExtra("id");
        mImgBack =(ImageView)findViewById(R.id.img_back);
        mTvTitle =(TextView)findViewById(R.id.tv_title);
        mEdSearch = (EditText) findViewById(R.id.ed_search);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        StudyHolder studyHolder = new StudyHolder();
        // The holder gets the column id before it is bound, so each row has it when the row is
        // built.
        studyHolder.setId(id);
        mRecyclerView.getAdapter().bindHolder(studyHolder);
        pageController = new BPageController(mRecyclerView);
        pageController.setType(0);
    }

    @Override
    protected void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is fixed to "搜索"; it is set here rather than in initView, but both run before
        // the user can type.
        mTvTitle.setText("搜索");
        mEdSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text sends a request. For example, deleting the last character
                // leaves the earlier results in place instead of loading an unfiltered list.
                if (mEdSearch.getText().toString().length() > 0) {
                    getData(mEdSearch.getText().toString());
                }
            }
        });
    }

    /**
     * Nothing loads here, so the list stays empty until the first character is typed.
     */
    @Override
    protected void initData() {

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }
    BPageController pageController;

    /**
     * Each call replaces the previous callback, so paging after a new search uses the newest text.
     * refresh then reloads from the start.
     */
    private void getData(final String title) {
        pageController.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer observer) {
                BaseApi.request(BaseApi.createApi(Api.class).getArticleListByColumn(id,title, page + "", "10"), observer);
            }
        });
        pageController.refresh();
    }
}
