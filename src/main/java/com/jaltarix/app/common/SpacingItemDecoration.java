/*
 * Item decoration that spaces RecyclerView grid cells from each item's adapter position and the
 * column count, with full spacing on outer edges and reduced spacing between neighbours.
 */
package com.jaltarix.app.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvatra.mvpframework.utils.XScreenUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    //左间隔
    int left;
    //底部间隔
    int bottom;

    //右边间隔
    int right;
    //顶部间隔
    int top;

    private int column;


    /**
     * Uses 8 dp, converted to pixels, for all four sides.
     */
    public SpacingItemDecoration(Context context, int column) {
        this(XScreenUtils.dip2px(context, 8), column);
    }

    public SpacingItemDecoration(int spacing, int column) {
        this.left = spacing;
        this.bottom = spacing;
        this.right = spacing;
        this.top = spacing;
        this.column = column;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom, int column) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.column = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Worked example with column 2 and spacing 24: position 0 gets top 24, left 24, right 12;
        // position 1 gets top 24, left 12, right 24; position 2 gets top 8, left 24, right 12;
        // bottom is 24 for every item.
        int postion = parent.getChildAdapterPosition(view);
        if (postion < column) {
            outRect.top = top;
        } else {
            outRect.top = top / 3;
        }
        outRect.bottom = bottom;

        // column is used as a modulus here, so it must be at least 1.
        if (postion % column == 0) {
            outRect.left = left;
        } else {
            outRect.left = left / 2;
        }
        if (postion % column == column - 1) {
            outRect.right = right;
        } else {
            outRect.right = right / 2;
        }
    }
}
