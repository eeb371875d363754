/*
 * A badge view: in dot mode it measures to a fixed 8 dp square and draws a red circle; otherwise
 * it shows its text in white on a red pill, shrinks to zero size when the text is empty, and
 * widens to a circle for short text. setOnlyDot switches modes and forces a new layout and redraw.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 红点角标：红底白字显示数字；onlyDot 时只画一个小红点；没有文字时不显示
 */
public class RedDotTextView extends AppCompatTextView {

    private boolean onlyDot;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dotSize;

    public RedDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        // 8 dp converted to pixels and truncated, e.g. density 2.5 gives 20 px.
        dotSize = (int) (8 * context.getResources().getDisplayMetrics().density);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * 只显示红点，不显示数字
     */
    public void setOnlyDot(boolean onlyDot) {
        this.onlyDot = onlyDot;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (onlyDot) {
            setMeasuredDimension(dotSize, dotSize);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (TextUtils.isEmpty(getText())) {
            setMeasuredDimension(0, 0);
        } else if (getMeasuredWidth() < getMeasuredHeight()) {
            // at least round for a single digit
            setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (onlyDot) {
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
            return;
        }
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // A corner radius of half the height makes the ends semicircles; the red background is
        // drawn before super.onDraw so the text paints on top of it.
        canvas.drawRoundRect(0, 0, width, height, height / 2f, height / 2f, paint);
        super.onDraw(canvas);
    }
}
