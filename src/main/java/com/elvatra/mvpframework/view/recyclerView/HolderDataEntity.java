package com.elvatra.mvpframework.view.recyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表的一段（一种类型）：绑定的 IViewHolder 与它自己的数据
 */
public class HolderDataEntity {

    private IViewHolder holder;
    private List list = new ArrayList();

    public HolderDataEntity(IViewHolder holder) {
        this.holder = holder;
    }

    public IViewHolder getHolder() {
        return holder;
    }

    /**
     * The live list the adapter shows; changing it needs notifyDataSetChanged.
     */
    public List getList() {
        return list;
    }
}
