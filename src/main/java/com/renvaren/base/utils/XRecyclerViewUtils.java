/*
 * Looks up and clears item lists held by an XRecyclerView adapter, which keeps one data list per
 * type index, reached through getData(type) and getTypeCount(). Lookups compare by reference (==),
 * not equals, so only the same object instance matches. Clearing empties the adapter's lists in
 * place and then calls notifyDataSetChanged so the view redraws.
 */
package com.renvaren.base.utils;

import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import java.util.List;

public class XRecyclerViewUtils {

    /**
     * Searches only the type-0 list.
     */
    public static int getPosition(XRecyclerView mRecyclerView, Object itemData) {
        return getPosition(mRecyclerView , itemData, 0);
    }
    public static int getPosition(XRecyclerView mRecyclerView, Object itemData, int type) {
        List list = mRecyclerView.getAdapter().getData(type);
        if (!EmptyUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (itemData == list.get(i)) {
                    return i;
                }
            }
        }
        // Returns 0 when the list is null or empty or no element is the same instance, as well as
        // for a match at index 0.
        return 0;
    }


    /**
     * 在所有类型的数据中查找;返回在所属类型列表中的位置;
     * */
    public static int getPositionSearchAll(XRecyclerView mRecyclerView, Object itemData) {
        // Types are scanned in index order and the first match wins. The index returned is within
        // that type's own list, not across all types. Any exception during the scan is swallowed
        // and yields 0.
        try {
            for(int i=0;i<mRecyclerView.getAdapter().getTypeCount();i++) {
                List list = mRecyclerView.getAdapter().getData(i);
                if (!EmptyUtils.isEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        if (itemData == list.get(j)) {
                            return j;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static void clearAllData(XRecyclerView mRecyclerView) {
        if(mRecyclerView!=null) {
            try {
                for (int i = 0; i < mRecyclerView.getAdapter().getTypeCount(); i++) {
                    List list = mRecyclerView.getAdapter().getData(i);
                    if (!EmptyUtils.isEmpty(list)) {
                        list.clear();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Notification runs after the loop even when a list failed to clear, so the view shows
            // whatever was emptied.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public static void clearData(XRecyclerView mRecyclerView, int type) {
        if(mRecyclerView!=null) {
            try {
                List list = mRecyclerView.getAdapter().getData(type);
                if (!EmptyUtils.isEmpty(list)) {
                    list.clear();
                    // Notifies only when something was cleared, so an already empty list causes no
                    // redraw.
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
