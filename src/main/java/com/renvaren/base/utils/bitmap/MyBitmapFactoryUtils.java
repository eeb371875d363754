/*
 * Renders a view that has already been laid out into a new ARGB_8888 bitmap of the same size.
 */
package com.renvaren.base.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap生成工具
 */
public class MyBitmapFactoryUtils {

    /**
     * 把已布局的View按当前大小画成Bitmap
     */
    public static Bitmap createViewBitmap(View view) {
        // A view that has not been laid out yet has width or height 0, and createBitmap throws
        // IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
