/*
 * A settings-style form row: it inflates a layout with a left icon, a title, a count badge,
 * right-hand content text, a required marker and a right arrow, and keeps references to each part.
 * The XML constructors then apply the custom attributes on top of what the layout already set. An
 * optional bottom divider is drawn in onDraw from four stored values. Public setters change the
 * parts at runtime. The views must be looked up before attributes are read, because every
 * attribute step writes into them.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.elvatra.mvpframework.R;

/**
 * 类说明：
 * 必填指示 类似*
 */
public class ItemOptionView extends FrameLayout {

    /**
     * Set in initView and read by initArrts, so initView must run before initArrts or
     * obtainStyledAttributes fails on null.
     */
    private Context mContext;
    protected View rootView;
    protected TextView title;
    protected RedDotTextView num;
    protected TextView content;
    protected TextView isRequired;
    protected ImageView ivRight;
    protected ImageView ivIcon;
    /**
     * Container whose width comes from the titleWidth attribute, falling back to WRAP_CONTENT so
     * the title column follows its text.
     */
    protected LinearLayout titleWidth;//标题长度设置

    /**
     * Divider stroke width in pixels; 0 turns the divider off in onDraw.
     */
    private int splitLineHeight = 0; //分割线高度
    private int splitLineColor = 0; //分割线颜色
    private View splitLineView;
    /**
     * Divider insets in pixels from the left and right edges, both 0 by default.
     */
    private int splitLineLeft; //分割线左边间距
    private int splitLineRight; //分割线右边间距

    /**
     * Code-only construction reads no attributes, so there is no divider, the background is not
     * set to white and every part keeps the look its layout gives it.
     */
    public ItemOptionView(Context context) {
        super(context);
        initView();
    }

    /**
     * The order is required: initView fills the fields and mContext that initArrts writes into.
     */
    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initArrts(attrs);
    }

    public ItemOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initArrts(attrs);
    }

    /**
     * Every lookup falls back to the value the inflated layout already gave that view, so an
     * omitted attribute leaves that part as the layout defined it.
     */
    private void initArrts(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ItemOptionView);

        int iconResid = typedArray.getResourceId(R.styleable.ItemOptionView_icon, 0); //图标资源
        // A resource id of 0 means the attribute was not set, and the icon then keeps the
        // visibility it has in the layout.
        if (iconResid > 0) {
            ivIcon.setImageResource(iconResid);
            ivIcon.setVisibility(VISIBLE);
        }

        title.setText(typedArray.getString(R.styleable.ItemOptionView_title)); //左标题
        title.setTextColor(typedArray.getColor(R.styleable.ItemOptionView_titleColor, title.getTextColors().getDefaultColor()));
        // getDimension returns pixels, with sp or dp already converted, so the size is applied in
        // COMPLEX_UNIT_PX to avoid scaling it twice.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ItemOptionView_titleSize, title.getTextSize()));

        num.setText(typedArray.getString(R.styleable.ItemOptionView_num)); //显示未读数
        num.setOnlyDot(typedArray.getBoolean(R.styleable.ItemOptionView_onlyDot, false)); //是否只显示红点

        content.setText(typedArray.getString(R.styleable.ItemOptionView_text)); //右内容(汉字长度，自适应宽度)
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.ItemOptionView_contentSize, content.getTextSize()));
        content.setTextColor(typedArray.getColor(R.styleable.ItemOptionView_contentColor, content.getTextColors().getDefaultColor()));
        content.setHint(typedArray.getString(R.styleable.ItemOptionView_hide)); //右内容提示
        content.setHintTextColor(typedArray.getColor(R.styleable.ItemOptionView_hideColor, content.getHintTextColors().getDefaultColor()));

        ivRight.setImageResource(typedArray.getResourceId(R.styleable.ItemOptionView_rightIcon, R.drawable.ic_angle_right));//右编辑小图标
        // The fallback tint is the content hint color read after the hint color is applied just
        // above, so the arrow matches a custom hideColor unless rightIconColor is given.
        ivRight.setColorFilter(typedArray.getColor(R.styleable.ItemOptionView_rightIconColor, content.getHintTextColors().getDefaultColor()), PorterDuff.Mode.SRC_ATOP);

        ViewGroup.LayoutParams layoutParams = ivRight.getLayoutParams();
        // The fallback 20f is raw pixels, not dp, and the float is truncated to int; the height
        // copies the width, so the icon is always square.
        layoutParams.width = (int) typedArray.getDimension(R.styleable.ItemOptionView_rightIconSize, 20f); //右侧图标宽度
        layoutParams.height = layoutParams.width;
        ivRight.setLayoutParams(layoutParams);

        boolean isShowRight = typedArray.getBoolean(R.styleable.ItemOptionView_isShowRight, true);
        if (!isShowRight){
            ivRight.setVisibility(GONE);
        }

        // These four values are only stored here; onDraw reads them on each draw.
        splitLineHeight = typedArray.getDimensionPixelSize(R.styleable.ItemOptionView_splitLineHeight, 0); //分割线高度
        // The fallback is a mid gray, used only when splitLineHeight is above 0.
        splitLineColor = typedArray.getColor(R.styleable.ItemOptionView_splitLineColor, Color.rgb(178, 178, 178)); //分割线颜色
        splitLineLeft = typedArray.getDimensionPixelSize(R.styleable.ItemOptionView_splitLineLeft, 0);//分割线左间距
        splitLineRight = typedArray.getDimensionPixelSize(R.styleable.ItemOptionView_splitLineRight, 0);//分割线右间距

        boolean isShowRequired = typedArray.getBoolean(R.styleable.ItemOptionView_isRequired, false);
        setRequired(isShowRequired);//必填项显示 (默认false)

        ViewGroup.LayoutParams layoutParamsTitleWidth = titleWidth.getLayoutParams();
        layoutParamsTitleWidth.width = typedArray.getDimensionPixelSize(R.styleable.ItemOptionView_titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleWidth.setLayoutParams(layoutParamsTitleWidth);

        // The attribute is read as a raw int gravity and defaults to Gravity.RIGHT, so content
        // text sits against the arrow.
        int contentGravity = typedArray.getInt(R.styleable.ItemOptionView_contentGravity, Gravity.RIGHT);
        content.setGravity(contentGravity); //contentGravity右内容的布局方向 默认为右方向

        // This runs for every XML-built row, so any background set in XML is replaced with white.
        setBackgroundColor(Color.WHITE);
    }

    private void initView() {
        mContext = getContext();
        // Inflating with this as root attaches the layout as a child, and rootView is that root,
        // the row itself.
        rootView = View.inflate(mContext, R.layout.item_option_view, this);
        ivIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
        title = (TextView) rootView.findViewById(R.id.title);
        num = (RedDotTextView) rootView.findViewById(R.id.num);
        content = (TextView) rootView.findViewById(R.id.content);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        isRequired = (TextView) rootView.findViewById(R.id.isRequired);
        titleWidth = (LinearLayout) rootView.findViewById(R.id.titleWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = this.getHeight();
        int width = this.getWidth();
        // A new Paint is made on every draw, and it is used only when the divider is on.
        Paint mPaint = new Paint();
        if (splitLineHeight > 0) {
            mPaint.setColor(splitLineColor);
            mPaint.setStrokeWidth(splitLineHeight);
            // The line is centred at splitLineY, so it is moved up by half the stroke to keep it
            // inside the bottom edge. For example, height 100 and stroke 3 give ceil(1.5) = 2, y =
            // 98, and the stroke covers 96.5 to 99.5.
            int splitLineY = height - (int) Math.ceil(splitLineHeight / 2f);
            canvas.drawLine(splitLineLeft, splitLineY, width - splitLineRight, splitLineY, mPaint);
        }
        // Children are drawn after onDraw, so any child that reaches the bottom edge paints over
        // the divider.
        super.onDraw(canvas);
    }

    /**
     * 设置是否显示必填样式
     *
     * @param isReq
     */
    public void setRequired(boolean isReq) {
        // GONE rather than INVISIBLE, so a hidden marker takes no space and the title shifts.
        if (isReq) {
            isRequired.setVisibility(VISIBLE);
        } else {
            isRequired.setVisibility(GONE);
        }
    }

    /**
     * 是否显示必填
     *
     * @return
     */
    public boolean isRequired() {
        // The state is read back from visibility alone, so anything that makes the marker
        // INVISIBLE reads as not required.
        return (isRequired.getVisibility() == VISIBLE);
    }

    /**
     * 左侧图标
     *
     * @param drawable
     */
    public void setIcon(Drawable drawable) {
        // Always makes the icon visible, even for a null drawable; these setters offer no way to
        // hide it again.
        ivIcon.setImageDrawable(drawable);
        ivIcon.setVisibility(VISIBLE);
    }

    public void setIcon(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
        ivIcon.setVisibility(VISIBLE);
    }

    /**
     * 类说明：设置左标题
     *
     * @param text
     */
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    /**
     * 类说明：设置左文字颜色
     *
     * @param color
     */
    public void setTitleColor(@ColorInt int color) {
        title.setTextColor(color);
    }

    /**
     * 类说明：设置左文字尺寸
     *
     * @param size
     */
    public void setTitleSize(float size) {
        // TextView.setTextSize(float) takes sp, while the XML path applies pixels, so the same
        // number gives different sizes.
        title.setTextSize(size);
    }

    /**
     * 类说明：设置红点数字
     *
     * @param text
     */
    public void setNumText(CharSequence text) {
        num.setText(text);
    }

    /**
     * 类说明：设置右文字
     *
     * @param text
     */
    public void setContent(CharSequence text) {
        content.setText(text);
    }

    /**
     * 类说明：设置右文字尺寸
     *
     * @param size
     */
    public void setContentSize(float size) {
        // As with setTitleSize, the value is in sp, not the pixels used for contentSize in XML.
        content.setTextSize(size);
    }

    /**
     * 类说明：设置右文字提示
     *
     * @param text
     */
    public void setContentHint(CharSequence text) {
        content.setHint(text);
    }

    /**
     * 类说明：设置右文字提示颜色
     *
     * @param color
     */
    public void setContentHintColor(@ColorInt int color) {
        content.setHintTextColor(color);
    }

    /**
     * 类说明：设置只显示小红点 ,不显示数字
     *
     * @param onlyDot
     */
    public void setOnlyDot(boolean onlyDot) {
        // Passes the flag to the badge view, the same call the onlyDot attribute makes.
        num.setOnlyDot(onlyDot);
    }

}
