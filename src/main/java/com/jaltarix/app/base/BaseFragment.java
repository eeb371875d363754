/*
 * Base fragment that takes the view built by the parent framework and sets up an optional toolbar
 * in one of two modes, chosen by getStatusBar. Subclasses override getTitle, getStatusBar and
 * createPresenter. By default there is no title, status-bar mode is on and the presenter is null.
 */
package com.jaltarix.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvatra.mvpframework.activity.base.XBaseFragment;
import com.elvatra.mvpframework.presenter.XBasePresenter;
import com.elvatra.mvpframework.utils.SystemBarTintManager;
import com.elvatra.mvpframework.view.Toolbar;
import com.jaltarix.app.R;

public abstract class BaseFragment<T extends XBasePresenter> extends XBaseFragment<T> {
    protected Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the superclass, so the toolbar lookup can only run after this call
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            setHasOptionsMenu(true); // 必须加，否则onCreateOptionsMenu不会执行
            // The status-bar padding goes on the toolbar's parent, so the whole title row moves
            // down, not just the toolbar.
            View rlTitle = (View) toolbar.getParent();
            SystemBarTintManager spaceStatus = new SystemBarTintManager(getActivity());
            if (getStatusBar()) {
                if(getTitle()!=null){
                    toolbar.setTitle(getTitle());
                }
                rlTitle.setPadding(0, spaceStatus.getConfig().getStatusBarHeight(), 0, 0);
            } else {
                // Otherwise the toolbar becomes the activity's action bar, which needs the host to
                // be an AppCompatActivity or the cast below throws.
                if (getTitle() != null) {
                    getActivity().setTitle(getTitle());
                }
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            }
        }
        return view;
    }

    protected boolean getStatusBar() {
        return true;
    }

    public String getTitle() {
        return null;
    }

    @Override
    protected T createPresenter() {
        return null;
    }
}
