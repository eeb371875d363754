/*
 * Sets a view's width and height by writing into its layout params, and creates params of the
 * parent's kind when the view has none yet. The int type codes link the methods:
 * getLayoutParams(Object) maps a parent container to a code, getLayoutParams(View,int) uses that
 * code to choose which params class to create, and the typed getLayoutParamsBy helpers cast the
 * result. resetSize derives a size from the screen width that keeps an h:w ratio, setSize applies
 * a given size, and fixedSize pins a view at its own unconstrained measured size.
 */
package com.renvaren.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.mvpframework.utils.XScreenUtils;

/**
 * 用于更改View尺寸专用工具类;<b/>
 *
 */
public class ViewSizeUtils {
    /**
     * Parent-type codes passed as parent_type throughout. With a code outside these five,
     * resetSize does nothing and getLayoutParams(View,int) creates nothing.
     */
    public static final int Type_LinearLayout=0;
    public static final int Type_RelativeLayout=1;
    public static final int Type_ViewPager=2;
    public static final int Type_GridView=4;
    public static final int Type_FrameLayout=5;
    /**
     * The checks run in this order and the first match wins, so a subclass of LinearLayout maps to
     * Type_LinearLayout. Any other object, including null, gives -1.
     */
    public static int getLayoutParams(Object viewClass){
        int type=-1;
        if(viewClass instanceof LinearLayout){
            type=Type_LinearLayout;
        }else if(viewClass instanceof RelativeLayout){
            type=Type_RelativeLayout;
        }else if(viewClass instanceof ViewPager){
            type=Type_ViewPager;
        }else if(viewClass instanceof GridView){
            type=Type_GridView;
        }else if(viewClass instanceof FrameLayout){
            type=Type_FrameLayout;
        }
        return type;
    }
    /**
     *获取布局尺寸大小;<b/>
     */
    public static ViewGroup.LayoutParams getLayoutParams(View view , int parent_type){
        // Params already on the view are returned as they are, whatever parent_type says. Only
        // when there are none is a new WRAP_CONTENT set built for the given parent, and an unknown
        // code then leaves the result null.
        ViewGroup.LayoutParams layoutParams=view.getLayoutParams();
        if(layoutParams==null){
            switch (parent_type){
                case Type_LinearLayout:
                    layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case Type_RelativeLayout:
                    layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case Type_ViewPager:
                    // ViewPager.LayoutParams is built with its no-argument constructor, which
                    // fills the parent in both directions instead of the WRAP_CONTENT size the
                    // other branches set.
                    layoutParams = new ViewPager.LayoutParams();
                    break;
                case Type_GridView:
                    layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
                case Type_FrameLayout:
                    layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    break;
            }
        }
        return layoutParams;
    }
    /**
     * Each typed helper casts the shared result, so any params already on the view must be of that
     * class or the cast throws ClassCastException.
     */
    public static LinearLayout.LayoutParams getLayoutParamsByLinearLayout(View view){
        return (LinearLayout.LayoutParams) getLayoutParams(view,Type_LinearLayout);
    }
    public static AbsListView.LayoutParams getLayoutParamsByGridView(View view){
        return (AbsListView.LayoutParams) getLayoutParams(view,Type_GridView);
    }

    public static ViewPager.LayoutParams getLayoutParamsByViewPager(View view){
        return (ViewPager.LayoutParams) getLayoutParams(view,Type_ViewPager);
    }

    public static RelativeLayout.LayoutParams getLayoutParamsByRelativeLayout(View view){
        return (RelativeLayout.LayoutParams) getLayoutParams(view,Type_RelativeLayout);
    }
    public static FrameLayout.LayoutParams getLayoutParamsByFrameLayout(View view){
        return (FrameLayout.LayoutParams) getLayoutParams(view,Type_FrameLayout);
    }
    /**
     * 重置宽高;
     * @param context	上下文
     * @param view  View;
     * @param parent_type   父类类型，参照本类;
     * @param h   高度
     * @param w   宽度
     * @param dimens_left_margin_resource_id    指定距离左边预留尺寸;
     * @param dimens_right_margin_resource_id    指定距离右边预留尺寸;
     * */
    public static void resetSize(Context context,View view , int parent_type,int h,int w,int dimens_left_margin_resource_id,int dimens_right_margin_resource_id){
        // The width starts as the display width and loses each margin dimension whose resource id
        // is positive; 0 means no margin. Example: a 1080 px screen with 30 px on each side gives
        // scw = 1020.
        int scw = XScreenUtils.getScreenWidth(context);
        if(dimens_left_margin_resource_id>0) {
            scw -= context.getResources().getDimensionPixelOffset(dimens_left_margin_resource_id);
        }
        if(dimens_right_margin_resource_id>0) {
            scw -= context.getResources().getDimensionPixelOffset(dimens_right_margin_resource_id);
        }
        // The height keeps the h:w ratio at the new width, and float math avoids integer
        // truncation before the divide. Example: scw 1020, h 9 and w 16 give 1020*9/16 = 573.75,
        // which is cast down to 573.
        int new_h = (int) (((float)scw) * h / w);
        ViewGroup.LayoutParams layoutParams;
        switch (parent_type){
            case Type_LinearLayout:
                layoutParams=getLayoutParamsByLinearLayout(view);
                break;
            case Type_RelativeLayout:
                layoutParams=getLayoutParamsByRelativeLayout(view);
                break;
            case Type_ViewPager:
                layoutParams=getLayoutParamsByViewPager(view);
                break;
            case Type_GridView:
                layoutParams=getLayoutParamsByGridView(view);
                break;
            case Type_FrameLayout:
                layoutParams=getLayoutParamsByFrameLayout(view);
                break;
            default:
                layoutParams=null;
                break;
        }
        // An unknown parent_type leaves layoutParams null, and the view is left untouched.
        if(layoutParams!=null){
            layoutParams.height=new_h;
            layoutParams.width=scw;
            // Calling setLayoutParams, rather than only changing the fields, makes the view
            // request a new layout with the new size.
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uses one margin resource for both sides, so that dimension is taken off the width twice.
     */
    public static void resetSize(Context context,View view , int parent_type,int h,int w,int dimens_left_right_margin_resource_id){
        resetSize(context, view , parent_type, h, w, dimens_left_right_margin_resource_id,dimens_left_right_margin_resource_id);
    }

    /**
     * Passing 0 for both ids skips the margin subtraction, so the width is the full display width.
     */
    public static void resetSize(Context context, View view, int parent_type, int h, int w) {
        resetSize(context, view, parent_type, h, w, 0,0);
    }
    /**
     * 设置宽高;/
     * @param view  View;
     * @param parent_type   父类类型，参照本类;
     * @param h   高度
     * @param w   宽度
     * */
    public static void setSize(View view, int parent_type, int h, int w) {
        // Unlike resetSize, there is no null check here, so parent_type must be a known code
        // whenever the view has no params yet.
        ViewGroup.LayoutParams layoutParams=getLayoutParams(view,parent_type);
        layoutParams.height=h;
        layoutParams.width=w;
        view.setLayoutParams(layoutParams);
    }

    public static void fixedSize(View view, int parent_type) {
        // UNSPECIFIED specs with size 0 let the view report its own desired size, with no limit
        // from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        // Writes the measured values as fixed pixel sizes, replacing any WRAP_CONTENT or
        // MATCH_PARENT in the params.
        setSize(view,parent_type,height,width);
    }
}
