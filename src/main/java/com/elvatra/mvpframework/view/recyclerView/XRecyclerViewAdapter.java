package com.elvatra.mvpframework.view.recyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段列表适配器：每个 bindHolder 绑定一种类型（type 为绑定顺序 0、1、2…），各有自己的数据，按绑定顺序依次显示
 * <p/>
 * Once data has been set (or an error reported), an adapter holding no items shows one
 * DefaultHolder instead: "no data" after setData/addDataAll, the error after onError (data already
 * shown stays). Its reload button calls onRefresh, which starts the XRecyclerView's refresh.
 */
public class XRecyclerViewAdapter extends RecyclerView.Adapter<XViewHolder> {

    /**
     * View type of the default holder; section types are 0, 1, 2, ...
     */
    private static final int TYPE_DEFAULT = Integer.MAX_VALUE;

    private final XRecyclerView xRecyclerView;
    private final List<HolderDataEntity> list = new ArrayList<>();
    private final BaseDefaultHolder defaultHolder = new DefaultHolder(); //空数据、出错时显示
    private boolean isShowDefault; //设置过数据或出错后，没有数据时显示默认界面
    private Throwable throwable; //默认界面显示的错误，null 为暂无数据

    public XRecyclerViewAdapter(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
    }

    /**
     * 绑定一种类型，type 为绑定顺序
     */
    public void bindHolder(IViewHolder holder) {
        list.add(new HolderDataEntity(holder));
        notifyDataSetChanged();
    }

    /**
     * 绑定一种类型，网格布局（GridLayoutManager）中每项占 span 列
     */
    public void bindHolder(IViewHolder holder, int span) {
        holder.setSpan(span);
        bindHolder(holder);
    }

    /**
     * 替换该类型的数据；the adapter keeps its own copy of the list, null empties it
     */
    public void setData(int type, List data) {
        List section = list.get(type).getList();
        if (data != section) {
            section.clear();
            if (data != null) {
                section.addAll(data);
            }
        }
        onDataChanged();
    }

    /**
     * 该类型只显示这一项
     */
    public void setData(int type, Object item) {
        List section = list.get(type).getList();
        section.clear();
        section.add(item);
        onDataChanged();
    }

    /**
     * 追加到该类型的数据后（加载更多）
     */
    public void addDataAll(int type, List data) {
        if (data != null) {
            list.get(type).getList().addAll(data);
        }
        onDataChanged();
    }

    private void onDataChanged() {
        isShowDefault = true;
        throwable = null;
        notifyDataSetChanged();
    }

    /**
     * 该类型的数据（adapter 正在显示的列表，改动后需 notifyDataSetChanged）
     */
    public List getData(int type) {
        return list.get(type).getList();
    }

    public int getTypeCount() {
        return list.size();
    }

    /**
     * 全部类型，按绑定顺序
     */
    public List<HolderDataEntity> getList() {
        return list;
    }

    /**
     * 加载出错：结束刷新/加载更多，没有数据时显示错误界面（可重新加载）
     */
    public void onError(Throwable e) {
        isShowDefault = true;
        throwable = e;
        // The request ended without onComplete, so the indicators are stopped here; a refresh
        // still running would also make onRefresh's beginRefreshing do nothing.
        xRecyclerView.endRefreshing();
        xRecyclerView.endLoadingMore();
        notifyDataSetChanged();
    }

    /**
     * 重新加载（默认界面的重新加载按钮）
     */
    public void onRefresh() {
        xRecyclerView.beginRefreshing();
    }

    private int getDataCount() {
        int count = 0;
        for (HolderDataEntity holderDataEntity : list) {
            count += holderDataEntity.getList().size();
        }
        return count;
    }

    private boolean isDefaultShown() {
        return isShowDefault && getDataCount() == 0;
    }

    @Override
    public int getItemCount() {
        return isDefaultShown() ? 1 : getDataCount();
    }

    /**
     * The type is the index of the section the position falls in: with sections of sizes 1 and 3,
     * position 0 is type 0 and positions 1 to 3 are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (isDefaultShown()) {
            return TYPE_DEFAULT;
        }
        for (int type = 0; type < list.size(); type++) {
            int size = list.get(type).getList().size();
            if (position < size) {
                return type;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private Object getItem(int position) {
        for (HolderDataEntity holderDataEntity : list) {
            List data = holderDataEntity.getList();
            if (position < data.size()) {
                return data.get(position);
            }
            position -= data.size();
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEFAULT) {
            return defaultHolder.create(parent, this);
        }
        return list.get(viewType).getHolder().create(parent, this);
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        if (isDefaultShown()) {
            holder.bindData(throwable);
        } else {
            holder.bindData(getItem(position));
        }
    }

    /**
     * RecyclerView calls this when the adapter is set; callers call it again after putting in a
     * GridLayoutManager, whose items then take their holder's span (the default view a whole row).
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == TYPE_DEFAULT) {
                        return gridManager.getSpanCount();
                    }
                    return list.get(viewType).getHolder().getSpan();
                }
            });
        }
    }
}
