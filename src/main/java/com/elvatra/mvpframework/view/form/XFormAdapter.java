/*
 * Form adapter that picks a holder by each item's getType(): 1, 2 and 3 go to the text, edit and
 * jump holders the subclass supplies. Binding hands a holder its position and list item, and
 * setData swaps the whole list and rebinds every row.
 */
package com.elvatra.mvpframework.view.form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class XFormAdapter<T extends XFormInfo> extends RecyclerView.Adapter<XBaseFormHolder> {

    protected List<T> list;
    protected Context context;

    /**
     * The list is kept by reference, not copied, and must be non-null because the count and
     * view-type lookups read it directly.
     */
    public XFormAdapter(List<T> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public XBaseFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // These view types must match the values the items return from getType.
            case 1:
                return getTextHolder(parent);
            case 2:
                return getEditHolder(parent);
            case 3:
                return getJumpHolder(parent);
            // Any other type gets an empty row that shows nothing.
            default:
                return new XBaseFormHolder(new View(parent.getContext()), this) {
                    protected void initView() {
                    }

                    protected void onBindData(Object itemData) {
                    }
                };
        }
    }

    protected abstract XBaseFormHolder getTextHolder(ViewGroup parent);

    protected abstract XBaseFormHolder getEditHolder(ViewGroup parent);

    protected abstract XBaseFormHolder getJumpHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(XBaseFormHolder holder, int position) {
        if (holder != null){
            // Item lookup by position; the holder's generic type is unchecked here, so an item of
            // the wrong class fails only inside onBindData.
            holder.onBindViewHolder(position,list.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the reference and redraws every row with no item-level change animations.
     */
    public void setData(List<T> list){
        this.list = list;
        notifyDataSetChanged();
    }
}
