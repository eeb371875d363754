/*
 * A LinearLayout that inflates a content TextView and a tip TextView, and collapses long content
 * to maxLineCount lines. Setting text or clicking the tip sets isNeedLayout. The next onLayout
 * posts a message, and the handler reads the laid-out line count. Depending on mState and that
 * count, the handler caps the lines and shows the spread tip, shows all lines with the shrink tip,
 * or hides the tip when the text fits. A tip click toggles between the two states and then calls
 * the optional changeState callback.
 */
package com.elvatra.mvpframework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.utils.XScreenUtils;

/**
 * 可折叠文本
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

    private TextView mText;
    private TextView mTextTip;
    /**
     * 折叠状态：1为全部展开，2为折叠到最大行数，0为无需折叠
     */
    private int mState = 2;
    /**
     * 全部展开，提示文字为收起
     */
    private static final int COLLAPSIBLE_STATE_SHRINK = 1;
    /**
     * 折叠到最大行数，提示文字为全文
     */
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;
    /**
     * Used when the content's line count is at most maxLineCount, and the tip is hidden.
     */
    private static final int COLLAPSIBLE_STATE_NONE = 0;
    /**
     * 全部展开时显示的提示文字
     */
    private String COLLAPSIBLE_STATE_SHRINK_TEXT = "收起";
    /**
     * 折叠时显示的提示文字
     */
    private String COLLAPSIBLE_STATE_SPREAD_TEXT = "全文";
    /**
     * 折叠时显示的最大行数
     */
    private int maxLineCount = 8;
    /**
     * 是否需要在布局后刷新折叠状态
     */
    private boolean isNeedLayout;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    @SuppressLint("NewApi")
    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Any exception is printed and construction continues, so fields set after the failing
        // step keep their earlier values.
        try {
            View view = inflate(getContext(), R.layout.collapsible_textview, this);
            // inflate with a root returns that root, so this sets the padding on this layout
            // itself, not on the inflated child.
            view.setPadding(0, -1, 0, 0);
            mText = (TextView) view.findViewById(R.id.desc_tv);
            mTextTip = (TextView) view.findViewById(R.id.desc_op_tv);
            mTextTip.setOnClickListener(this);
            //获取自定义属性
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
            int contentColor = typedArray.getColor(R.styleable.CollapsibleTextView_contentsColor, getResources().getColor(R.color.black));
            int tipColor = typedArray.getColor(R.styleable.CollapsibleTextView_tipColor, getResources().getColor(R.color.black));
            // When the attribute is absent this gives 2 and replaces the field's initial 8.
            maxLineCount = typedArray.getInt(R.styleable.CollapsibleTextView_maxLines, 2);
            mText.setTextColor(contentColor);
            mTextTip.setTextColor(tipColor);
            String shrink = typedArray.getString(R.styleable.CollapsibleTextView_tipShrinkText);
            String spread = typedArray.getString(R.styleable.CollapsibleTextView_tipSpreadText);
            // contentsSize is read as a plain integer and passed to setTextSize, which takes sp.
            // tipSize is read as a pixel dimension, defaulting to 14 px, and goes through px2sp
            // first.
            float contentSize = typedArray.getInt(R.styleable.CollapsibleTextView_contentsSize, 14);
            float tipSize = typedArray.getDimension(R.styleable.CollapsibleTextView_tipSize, 14);
            tipSize = XScreenUtils.px2sp(getContext(), tipSize);
            mText.setTextSize(contentSize);
            mTextTip.setTextSize(tipSize);

            if (!TextUtils.isEmpty(shrink)) {
                COLLAPSIBLE_STATE_SHRINK_TEXT = shrink;
            }
            if (!TextUtils.isEmpty(spread)) {
                COLLAPSIBLE_STATE_SPREAD_TEXT = spread;
            }
            //回收资源
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        isNeedLayout = true;
        // Resets to collapsed so new long text starts at maxLineCount lines. The one-argument
        // setText keeps a spread or shrunk state, and after NONE starts collapsed as well.
        mState = COLLAPSIBLE_STATE_SPREAD;
        mText.setText(charSequence, bufferType);
    }

    /**
     * 设置文本
     */
    public final void setText(CharSequence charSequence) {
        isNeedLayout = true;
        if (mState == COLLAPSIBLE_STATE_NONE)
            mState = COLLAPSIBLE_STATE_SPREAD;
        mText.setText(charSequence);
    }

    @Override
    public void onClick(View v) {
        // The flag is set even in NONE, so the next layout re-checks the line count. The callback
        // runs on every click, whatever the state.
        isNeedLayout = true;
        if (mState == COLLAPSIBLE_STATE_SPREAD) {
            //当前为折叠状态，切换为全部展开
            mState = COLLAPSIBLE_STATE_SHRINK;
            //重新设置布局
            requestLayout();
        } else if (mState == COLLAPSIBLE_STATE_SHRINK) {
            //当前为全部展开，切换为折叠
            mState = COLLAPSIBLE_STATE_SPREAD;
            //重新设置布局
            requestLayout();
        }
        if (changeStateCallBack != null) {
            changeStateCallBack.changeFlag(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isNeedLayout) {
            // Clearing the flag first matters because setMaxLines in the handler triggers another
            // layout. Without it, every layout would post another message.
            isNeedLayout = false;
            handler.sendMessage(Message.obtain());
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the view. Overriding
     * dispatchMessage makes every message run this check, whatever its content. Example with
     * maxLineCount 2 and five-line text in SPREAD: lines are capped at 2 with the spread tip. A
     * click switches to SHRINK and shows all lines with the shrink tip.
     */
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The line count is read here because it is only known once the text has been laid
            // out.
            final int lineCount = mText.getLineCount();
            if (lineCount <= maxLineCount) {
                mState = COLLAPSIBLE_STATE_NONE;
                mText.setMaxLines(Integer.MAX_VALUE);
                mTextTip.setVisibility(GONE);
            } else {
                switch (mState) {
                    case COLLAPSIBLE_STATE_SHRINK:
                        mText.setMaxLines(Integer.MAX_VALUE);
                        mTextTip.setVisibility(VISIBLE);
                        mTextTip.setText(COLLAPSIBLE_STATE_SHRINK_TEXT);
                        break;
                    case COLLAPSIBLE_STATE_SPREAD:
                        mText.setMaxLines(maxLineCount);
                        mTextTip.setVisibility(VISIBLE);
                        mTextTip.setText(COLLAPSIBLE_STATE_SPREAD_TEXT);
                        break;
                    // Covers NONE and any other value stored through setmState.
                    default:
                        mState = COLLAPSIBLE_STATE_NONE;
                        mText.setMaxLines(Integer.MAX_VALUE);
                        mTextTip.setVisibility(GONE);
                        break;
                }
            }
        }
    };

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * This only stores the value; it takes effect at the next setText or tip click, which set
     * isNeedLayout.
     */
    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
    }

    public changeState getChangeStateCallBack() {
        return changeStateCallBack;
    }

    public void setChangeStateCallBack(changeState changeStateCallBack) {
        this.changeStateCallBack = changeStateCallBack;
    }

    /**
     * Returns the inner TextView. Setting text on it directly skips isNeedLayout, so the collapse
     * state is not recomputed.
     */
    public TextView getText() {
        return mText;
    }

    private changeState changeStateCallBack;

    /**
     * The clicked tip view is passed to changeFlag after mState has been toggled.
     */
    public interface changeState {
        void changeFlag(View view);
    }

    public int getmState() {
        return mState;
    }

    /**
     * The value is applied only at the next handler run. Values other than 1 and 2 fall to the
     * default branch there.
     */
    public void setmState(int mState) {
        this.mState = mState;
    }
}
