package com.renvaren.base.base;

import android.view.MenuItem;

import androidx.annotation.LayoutRes;

import com.elvatra.mvpframework.activity.base.XBaseActivity;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.view.Toolbar;

/**
 * 模块Activity基类：可选的标题栏 toolbar，由子类在 initView 中赋值
 */
public abstract class BaseActivity<T extends XBasePresenter> extends XBaseActivity<T> {
    /**
     * Stays null for layouts without a toolbar; then nothing below touches it.
     */
    protected Toolbar toolbar;

    /**
     * initView runs inside super.setContentView, so a toolbar the subclass found there becomes
     * the action bar here, with a back arrow that closes the screen.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
