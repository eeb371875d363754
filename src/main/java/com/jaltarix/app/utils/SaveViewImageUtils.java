/*
 * Renders a view into a bitmap, saves it as a PNG in the public DCIM directory, then shows a toast
 * with the saved path or a failure message.
 */
package com.jaltarix.app.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.renvaren.base.utils.bitmap.BitmapSaveUtils;
import com.renvaren.base.utils.bitmap.MyBitmapFactoryUtils;

import java.io.File;

public class SaveViewImageUtils {
    public static void save(View view) {
        try {

            File dataPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The file name is the MD5 of the current time in milliseconds.
            File imageFile = new File(dataPath, MD5.md5(System.currentTimeMillis() + "") + ".png");
            // mkdirs makes sure the directory exists, and delete removes any file with the same
            // name before writing.
            imageFile.getParentFile().mkdirs();
            imageFile.delete();
            boolean saveState = false;
            String path = imageFile.getAbsolutePath();
            // An exception while rendering or writing leaves saveState false, so the failure toast
            // shows; the outer catch covers errors in building the path.
            try {
                Bitmap catchBmp = MyBitmapFactoryUtils.createViewBitmap(view);
                saveState = BitmapSaveUtils.saveBitmap(path, catchBmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (saveState == true) {
                XToastUtil.showToast("已保存到:" + imageFile.getAbsolutePath());
            } else {
                XToastUtil.showToast("保存失败");
            }
        } catch (Exception e) {
            XToastUtil.showToast("保存失败");
        }
    }
}
