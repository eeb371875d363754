/*
 * Writes a Bitmap to a file path as PNG and reports whether the write worked.
 */
package com.renvaren.base.utils.bitmap;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap保存工具
 */
public class BitmapSaveUtils {

    /**
     * 保存为PNG文件，已存在则覆盖
     *
     * @return 是否写入成功
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Opening the stream truncates an existing file, and a missing directory throws
        // FileNotFoundException, which ends up as false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect; the result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
