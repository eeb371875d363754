package com.renvaren.base.utils.cloudFile;

import android.app.Activity;
import android.app.Dialog;

import com.renvaren.base.utils.ZoomRangeUtils;

import java.util.List;

/**
 * Each entry point builds a new worker, so concurrent calls never share lists, dialog state or
 * callbacks. The constructors throw IllegalArgumentException when activity is null or finishing,
 * or dialog is null.
 */
public class FileUploadUtils {

    /**
     * 图片压缩并上传
     *
     * @param activity
     * @param dialog
     * @param fileList
     * @param ossUploadCallBack
     * @throws IllegalArgumentException
     */
    public static void upLoadImgList(Activity activity, Dialog dialog, List<String> fileList, FileUploadCallBack ossUploadCallBack) throws IllegalArgumentException {
        new ImagesFileUploadUtils(activity, dialog).upLoadImgList(fileList, ossUploadCallBack);
    }


    /**
     * 图片压缩（不上传），回调压缩后的本地路径
     *
     * @param activity
     * @param dialog
     * @param fileList
     * @param ossUploadCallBack
     * @throws IllegalArgumentException
     */
    public static void zipImgList(Activity activity, Dialog dialog, List<String> fileList, FileUploadCallBack ossUploadCallBack) throws IllegalArgumentException {
        // The callback receives local file paths, not URLs.
        new ImagesFileZipUtils(activity, dialog).upLoadImgList(fileList, ossUploadCallBack);
    }

    /**
     * 云存储上传视频
     *
     * @param activity
     * @param dialog
     * @param fileList
     * @param ossUploadCallBack
     * @throws IllegalArgumentException
     */
    public static void upLoadVideoList(Activity activity, Dialog dialog, List<String> fileList, FileUploadCallBack ossUploadCallBack) throws IllegalArgumentException {
        new VideoFileUploadUtils(activity, dialog).upLoadVideoList(fileList, ossUploadCallBack);
    }

    /**
     * 云存储上传视频
     *
     * @param activity
     * @param dialog
     * @param fileList         0视频截图，1视频
     * @param ossUploadCallBack
     * @throws IllegalArgumentException
     */
    public static void upLoadVideoList(Activity activity, Dialog dialog, List<String> fileList, FileUploadCallBack ossUploadCallBack, boolean uploadScreenshot) throws IllegalArgumentException {
        // fileList must hold exactly two entries, screenshot at index 0 and video at index 1, or
        // nothing happens and the callback never fires.
        new VideoFileUploadUtils(activity, dialog).upLoadVideoList(fileList, ossUploadCallBack, uploadScreenshot);
    }


    /**
     * 按400x500范围缩放宽高，码率按宽度比例换算
     *
     * @param getWidth
     * @param getHeight
     * @param getBitrate
     * @return 宽、高、码率
     */
    private static int[] compressSize(int getWidth, int getHeight, int getBitrate) {
        // The bitrate is scaled by the same factor as the width. If the zoomed width is 400 for an
        // 800-wide source, a bitrate of 2000 becomes 1000. A width of 0 gives a non-finite double,
        // which the int cast turns into 0 or Integer.MAX_VALUE.
        double[] xy = ZoomRangeUtils.zoomMin(getWidth, getHeight, 400.0, 500.0);
        double kb = xy[0] * getBitrate / getWidth;
        int x = (int) xy[0];
        int y = (int) xy[1];
        int kbs = (int) kb;
        return new int[]{x, y, kbs};
    }

}
