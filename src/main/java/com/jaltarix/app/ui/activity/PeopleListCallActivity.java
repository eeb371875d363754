package com.jaltarix.app.ui.activity;

import com.elvatra.mvpframework.view.recyclerView.IViewHolder;
import com.jaltarix.app.R;
import com.jaltarix.app.holder.AddressListHolder;

/**
 * 党员名单: the members of the branch in extra "id" (a tapped MannagerHolder row), with name,
 * organisation and phone; tapping a phone number opens the dialer with it. The same list as
 * PeopleListActivity, in other rows.
 */
public class PeopleListCallActivity extends PeopleListActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_people_list_call;
    }

    @Override
    protected IViewHolder createHolder() {
        return new AddressListHolder();
    }
}
