/*
 * Launches the PictureSelector gallery or camera for images or videos, and passes the chosen file
 * paths to a stored callback once the host activity forwards its result. Nearly every launch
 * method first stores its callback in rxCallback and then starts the picker with request code
 * PictureConfig.CHOOSE_REQUEST. The host must call onActivityResult, which turns each LocalMedia
 * into its compressed, cropped or original path. A shared instance created by init holds the
 * application context, which the video helpers use to look up a MediaStore thumbnail or write a
 * new one to the cache directory. The class also reads video durations. Only one callback is held,
 * so a later launch replaces any earlier pending one.
 */
package com.elvatra.mvpframework.utils.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elvatra.mvpframework.R;
import com.elvatra.mvpframework.XAppConfig;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PictureSelector
 */
public class RxUtils {


    /**
     * Shared instance, created on the first init call; getInstance returns null until init has
     * run.
     */
    private static RxUtils rxUtils;
    /**
     * Style resource passed to every picker launch; it starts as picture_default_style and changes
     * only through a non-zero setTheme.
     */
    private int theme;
    /**
     * Used only for the MediaStore queries in getVideoThumbnails; through init it is the
     * application context, so no activity is retained.
     */
    private Context context;
    /**
     * The single pending callback; each launch overwrites it and onActivityResult never clears it,
     * so the last callback set receives every later result.
     */
    private RxCallback rxCallback;

    /**
     * Public, so an instance can be built apart from the shared one, with whatever context is
     * passed in.
     */
    public RxUtils(Context context) {
        this.context = context;
        theme = R.style.picture_default_style;
    }

    /**
     * Only the first call creates the instance; later calls ignore their context and return the
     * existing one.
     */
    public static RxUtils init(Context context) {
        if (rxUtils == null) {
            rxUtils = new RxUtils(context.getApplicationContext());
        }
        return rxUtils;
    }

    public static RxUtils getInstance() {
        return rxUtils;
    }


    //选择头像
    public void selectRadioCrop(Activity context, final RxCallbackMultiple callbackImage) {
        // Picks one image (maxSelectNum 1) with cropping on, so the delivered path is the crop
        // output unless compression also ran.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .enableCrop(true)// 是否裁剪
                .maxSelectNum(1)// 最大图片选择数量
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void selectRadio(Activity context, final RxCallbackMultiple callbackImage) {
        // Single-selection image pick with no crop.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                .selectionMode(PictureConfig.SINGLE)//PictureConfig.MULTIPLE 多选
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Returns the configured builder without launching; the caller must call forResult with
     * PictureConfig.CHOOSE_REQUEST, or onActivityResult ignores the result.
     */
    public PictureSelectionModel pictureSelector(Activity context, RxCallbackMultiple callbackImage) {
        rxCallback = callbackImage;
        return PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme);
    }

    public void selectVideo(Activity context, final RxCallbackMultiple callbackImage){
        // One video at videoQuality 0, passing 30 as videoMaxSecond and 10 as recordVideoSecond.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(theme)
                .maxSelectNum(1)
                .videoQuality(0)
                .videoMaxSecond(30)
                .recordVideoSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideo(Activity context, int max_second, int record_second, final RxCallbackMultiple callbackImage){
        // Same as the two-argument selectVideo, but with videoQuality 1 and caller-supplied
        // duration limits.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(theme)
                .maxSelectNum(1)
                .videoQuality(1)
                .videoMaxSecond(max_second)
                .recordVideoSecond(record_second)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideo(Activity context,int max_video,final RxCallbackMultiple callbackImage){
        // Up to max_video videos in multiple mode; no quality or duration settings are set here,
        // so the library's defaults apply.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(theme)
                .maxSelectNum(max_video)//可选视频数
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void selectVideoQuality(Activity context, final RxCallbackMultiple callbackMultiple) {
        // Same settings as the two-argument selectVideo, only set in a different order.
        rxCallback = callbackMultiple;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())
                .theme(theme)
                .videoQuality(0)
                .videoMaxSecond(30)
                .recordVideoSecond(10)
                .maxSelectNum(1)//如果设置了2则一次选2个
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    public void openCamera(Activity context, final RxCallbackMultiple callbackImage) {
        // Opens the camera straight away for a photo; the shot comes back through the same
        // CHOOSE_REQUEST handling.
        rxCallback = callbackImage;
        PictureSelector.create(context)
                .openCamera(PictureMimeType.ofImage())
                .theme(theme)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void selectMultipleVideo(Activity context, int size, List<String> images, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Each given path becomes a LocalMedia marked checked and is passed as selectionMedia, so
        // the picker opens with those videos already selected.
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setChecked(true);
            localMedia.setPath(images.get(i));
            localMedias.add(localMedia);
        }
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()视屏(.ofVideo())
                .theme(theme)
                .maxSelectNum(size)// 最大图片选择数量
                .videoQuality(0)
                .videoMaxSecond(30)
                .recordVideoSecond(10)
                .selectionMedia(localMedias)
                .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void selectMultiple(Activity context, int size, RxCallbackMultiple rxCallback) {
        // Up to size images in multiple-selection mode, with nothing preselected.
        this.rxCallback = rxCallback;
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme)
                .maxSelectNum(size)// 最大图片选择数量
                .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    public void selectMultiple(Activity context, int size, List<String> images, RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
        // Same preselection step as selectMultipleVideo, here for images.
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setChecked(true);
            localMedia.setPath(images.get(i));
            localMedias.add(localMedia);
        }
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()视屏(.ofVideo())
                .theme(theme)
                .maxSelectNum(size)// 最大图片选择数量
                .selectionMedia(localMedias)
                .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.MULTIPLE 多选 or PictureConfig.SINGLE 单选
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Sets the callback without launching; needed with pictureSelector(Activity), which stores
     * none.
     */
    public void setRxCallback(RxCallbackMultiple rxCallback) {
        this.rxCallback = rxCallback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or a cancelled pick is ignored, so the stored callback is not
        // called.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            /** 例如 LocalMedia 里面返回三种path
             *   1.media.getPath(); 为原图path
             *   2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
             *  注意：裁剪不压缩
             *   3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
             *  如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩
             * */
            Log.i("拍照", " selectList  " + selectList.get(0).getPath());
            // With no callback set, the selection is dropped.
            if (rxCallback != null) {
                try {
                    List<String> path = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        // The chosen path is written back into the LocalMedia, so the loop always
                        // reads getPath. Example: cropped and compressed gives the compress path,
                        // cropped only gives the cut path, neither keeps the original.
                        if (localMedia.isCompressed()) {
                            localMedia.setPath(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            localMedia.setPath(localMedia.getCutPath());
                        }
                        path.add(localMedia.getPath());
                    }
                    // Paths arrive in the order the library returns them; an exception from the
                    // callback is caught and printed, so it does not reach the caller of
                    // onActivityResult.
                    rxCallback.selectImage(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 0 is ignored and keeps the current theme.
     */
    public void setTheme(int theme) {
        if (theme != 0) {
            this.theme = theme;
        }
    }

    /**
     * Adds no methods; the launch methods accept this type but store it as RxCallback.
     */
    public interface RxCallbackMultiple extends RxCallback{
    }

    /**
     * Receives the list of selected file paths.
     */
    public interface RxCallback {
        void selectImage(List<String> image);
    }

    /**
     * Two lookups: first the video's MediaStore ID from its file path, then the thumbnail file
     * stored for that ID; if none is found, one is generated.
     */
    public String getVideoThumbnails(String videoPath) {

        ContentResolver resolver = context.getContentResolver();

        //视频文件的ID索引
        String[] projection = {MediaStore.Video.Media._ID};
        // Matches rows whose DATA column equals videoPath exactly.
        String selection = MediaStore.Video.Media.DATA + " = ?";
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                new String[]{videoPath}, null);
        // Stays 0 when no row matches, so the thumbnail query then looks for VIDEO_ID 0.
        int ID_INDEX = 0;
        if (cursor.moveToFirst()) {
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            // If several rows match, the ID from the last row is kept.
            do {
                //这里拿到视频的id数据
                ID_INDEX = cursor.getInt(idColumn);
            } while (cursor.moveToNext());
        }
        cursor.close();

        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
        String thumbSelection = MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
        cursor = resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbColumns,
                thumbSelection,
                new String[]{String.valueOf(ID_INDEX)},
                null);

        String thumb_file_path = "";
        if (cursor.moveToFirst()) {
            int THUMB_INDEX = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
            // As above, the last matching thumbnail row wins.
            do {
                //这里拿到的视频pic数据
                thumb_file_path = cursor.getString(THUMB_INDEX);
            } while (cursor.moveToNext());
        }
        cursor.close();


        // An empty result means no stored thumbnail, so a new one is written to the cache
        // directory.
        if (TextUtils.isEmpty(thumb_file_path)) {
            thumb_file_path = createVideoThumbnail(videoPath);
        }
        return thumb_file_path;
    }

    /**
     * Writes a mini-kind thumbnail as a PNG named "<currentTimeMillis>.png" in
     * XAppConfig.CACHE_DIR. The path is returned even when writing the file fails, or when the
     * video gives no frame (nothing is written then). PNG is lossless, so the quality value 90
     * has no effect.
     */
    public String createVideoThumbnail(String filePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        // The millisecond timestamp gives each call its own file name; two calls in the same
        // millisecond share one name.
        String saveFile = XAppConfig.CACHE_DIR + System.currentTimeMillis() + ".png";
        if (bitmap == null)
            return saveFile;
        File file = new File(saveFile);
        // Removes any file already at that name before writing.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFile;
    }

    /**
     * 文件播放的时长
     */
    public long getVideoDuration(String videoPath) {
        // Returns the duration in milliseconds, as METADATA_KEY_DURATION reports it.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // If this throws, the exception propagates, but the finally block still releases the
            // retriever.
            mmr.setDataSource(videoPath);
            String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A video without a stored duration counts as 0.
            int duration = TextUtils.isEmpty(time) ? 0 : Integer.parseInt(time);
            return duration;
        } finally {
            // release is wrapped because it declares IOException; a failure there is only printed.
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores no callback, so the result goes to whatever callback was set last, or is dropped if
     * none; use setRxCallback first.
     */
    public PictureSelectionModel pictureSelector(Activity context) {
        return PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(theme);
    }
}
