/*
 * Wraps Glide image loading in fixed styles: center crop, fit center, circle and rounded corners,
 * some with a placeholder. Each call resolves the URL through XUriUtil.getImgUrl and builds a
 * Glide request tied to either a Context or an ImageView. It then applies the options and loads
 * the image into the view.
 */
package com.elvatra.mvpframework.utils.Image;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XUriUtil;

/**
 * 图片加载（Glide），X.image() 取得
 * <p/>
 * A path without http:// or https:// is taken relative to the server host (XUriUtil.getImgUrl).
 */
public class XImageUtils {

    private Application context;

    public XImageUtils(Application context) {
        this.context = context;
    }

    /**
     * 居中裁剪填满
     */
    public void loadCenterImage(Context context, String url, ImageView imageView) {
        // The request follows the given Context's lifecycle. The ImageView variants follow the
        // view's host instead.
        load(Glide.with(context), url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    /**
     * 完整显示（等比缩放）
     */
    public void loadFitImage(Context context, String url, ImageView imageView) {
        load(Glide.with(context), url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    public void loadFitImage(ImageView imageView, String url) {
        load(Glide.with(imageView), url).apply(RequestOptions.fitCenterTransform()).into(imageView);
    }

    /**
     * 圆形
     */
    public void loadCircleImage(ImageView imageView, String url) {
        load(Glide.with(imageView), url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * 圆形，加载中与失败时显示 placeholder
     */
    public void loadCircleImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        // The same drawable is used as placeholder and error image, so a failed load looks the
        // same as one still in progress.
        load(Glide.with(imageView), url).apply(RequestOptions.circleCropTransform()
                .placeholder(placeholder).error(placeholder)).into(imageView);
    }

    /**
     * 圆角
     *
     * @param radius 圆角半径（dp）
     */
    public void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        load(Glide.with(context), url).apply(roundOptions(context, radius)).into(imageView);
    }

    public void loadRoundImage(ImageView imageView, String url, int radius) {
        // The radius in dp is converted with the view's own context.
        load(Glide.with(imageView), url).apply(roundOptions(imageView.getContext(), radius)).into(imageView);
    }

    /**
     * 圆角，加载中与失败时显示 placeholder
     */
    public void loadRoundImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder, int radius) {
        load(Glide.with(context), url).apply(roundOptions(context, radius)
                .placeholder(placeholder).error(placeholder)).into(imageView);
    }

    private RequestBuilder<Drawable> load(RequestManager requestManager, String url) {
        // Every load passes through here, so relative paths always get the host prefix.
        return requestManager.load(XUriUtil.getImgUrl(url));
    }

    private RequestOptions roundOptions(Context context, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image, not
        // on the source bitmap.
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(XScreenUtils.dip2px(context, radius)));
    }
}
