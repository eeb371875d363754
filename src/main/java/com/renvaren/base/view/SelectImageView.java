/*
 * Shows a grid of chosen image or video thumbnails with a trailing add cell, and opens a picker to
 * fill it. The backing list imgpath is shared by reference with the inner adapter. It holds the
 * chosen paths plus the lastAddFile marker string, which updateView keeps as the single last entry
 * while there is room. Taps on a cell's add or delete button come back to onClick, which either
 * deletes a path or opens the image or video picker. Picker results arrive through
 * rxCallbackMultiple, which replaces the list. Every change ends in updateView, which refreshes
 * the grid and reports the paths, without the marker, to the Listener.
 */
package com.renvaren.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.camera.RxUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.popup.select.BaseUiSelectOnePopup1;
import com.renvaren.base.popup.select.SelectOnePopupCallBack;
import com.renvaren.base.utils.ViewSizeUtils;
import com.renvaren.support.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 描述：    选择图片和视频的 View
 */
public class SelectImageView extends LinearLayout implements View.OnClickListener {
    /**
     * A value of -1 means the add cell keeps the icon from its layout, and the same holds for
     * icDelImgRes below.
     */
    private int icAddImgRes = -1;
    /**
     * 删除图
     */
    private int icDelImgRes = -1;
    /**
     * 添加的图片显示的文字
     */
    private String lastAddFile = "添加";
    /**
     * 最大能选择的个数
     */
    private int maxSize = 8;
    /**
     * 每行显示的个数
     */
    private int numColumns = 4;
    /**
     * 是否允许重复选择
     */
    private boolean isRepeatSelcet = true;

    /**
     * 1图片  2 视频
     */
    private int selectType = 1;
    /**
     * 可选择的类型
     */
    private int enableSelectType = 0;
    /**
     * 视频，拍摄最大时长
     */
    private int videoSecond = 10;

    /**
     * 是否需要裁剪
     */
    private boolean enableCrop = false;
    /**
     * Crop aspect ratio passed to the picker; when both values are 0, free-style cropping is
     * turned on instead of a fixed ratio.
     */
    private int aspect_X;
    private int aspect_Y;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 源Acitivty
     */
    private Activity srcActivity;
    protected GridView baseuiGridview;
    /**
     * 图片数据
     */
    private List<String> imgpath;
    /**
     * Falls back to 960 when the display reports no width, and is used by initSize when the view
     * has not been measured yet.
     */
    public int screenWidth;

    public int screenHeight;
    /**
     * 当前的显示密度
     */
    protected float mDensity;
    /**
     * 字体显示密度
     */
    protected float mScaledDensity;
    /**
     * Built in init over the same imgpath instance, so every change to imgpath is what the grid
     * shows after notifyDataSetChanged.
     */
    private ImgGridAdapter imgGridAdapter;

    /**
     * 返回数据
     */
    public interface Listener {
        void callBack(List<String> imgpath);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SelectImageView(Context context) {
        super(context);
        init(context);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIcAddImgRes(int icAddImgRes) {
        this.icAddImgRes = icAddImgRes;
    }

    public void setIcDelImgRes(int icDelImgRes) {
        this.icDelImgRes = icDelImgRes;
    }

    /**
     * 让内部的GridView完整展开，不滑动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits inside the size bits of a MeasureSpec; with AT_MOST the
        // GridView may take as much height as its rows need, so all rows are shown and none
        // scroll.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 上下文和界面构造
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; // 屏幕高度（像素）
        mDensity = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        mScaledDensity = metric.scaledDensity;// 字体缩放密度
        // The 960 fallback keeps initSize from dividing a zero width into zero-sized cells.
        if (screenWidth <= 0) {
            screenWidth = 960;
        }
        // The list is synchronized because the picker callback and the UI both write to it.
        imgpath = Collections.synchronizedList(new ArrayList<String>());

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.select_img_view, this);
        baseuiGridview = (GridView) view.findViewById(R.id.baseui_gridview);
        imgGridAdapter = new ImgGridAdapter(imgpath, lastAddFile);
        baseuiGridview.setAdapter(imgGridAdapter);
        baseuiGridview.setNumColumns(numColumns);

        // Seeding an empty list makes updateView append the marker, so the add cell is shown from
        // the start.
        setPathList(null);
    }

    /**
     * 设置最大的图片选择个数和每行显示的数量
     *
     * @param maxSize
     * @param numColumns
     */
    public void initParams(Activity srcActivity, int maxSize, int numColumns) {
        initParams(srcActivity, maxSize, numColumns, false);
    }

    /**
     * 设置最大的图片选择个数和每行显示的数量
     *
     * @param maxSize
     * @param numColumns
     * @param isRepeatSelcet 是否重复选择
     */
    public void initParams(Activity srcActivity, int maxSize, int numColumns, boolean isRepeatSelcet) {
        // The new maxSize only affects the marker at the next updateView, so a list already at the
        // old limit keeps its current add-cell state until something changes.
        this.srcActivity = srcActivity;
        this.maxSize = maxSize;
        this.numColumns = numColumns;
        this.isRepeatSelcet = isRepeatSelcet;
        baseuiGridview.setNumColumns(numColumns);
    }

    /**
     * 设置列表
     *
     * @param imgpath
     */
    public void setPathList(List<String> imgpath) {
        // Copies the caller's paths into the shared list instead of keeping the caller's list,
        // because the adapter holds imgpath by reference.
        this.imgpath.clear();
        if (imgpath != null) {
            for (String temp : imgpath) {
                this.imgpath.add(temp);
            }
        }
        updateView();
    }

    /**
     * 获取列表数据
     *
     * @return 已选择的路径列表（不含添加标志）
     */
    public List<String> getPathList() {
        List<String> list = new ArrayList<>();
        list.addAll(imgpath);
        // Removes the first element equal to the marker text from the copy, so callers get only
        // real paths.
        list.remove(lastAddFile);
        return list;
    }

    /**
     * 设置网络图片
     *
     * @param urls
     */
    public void setUrlList(String[] urls) {
        imgpath.clear();
        // URLs go into the same list as local paths; Glide loads either kind in getView.
        imgpath.addAll(Arrays.asList(urls));
        updateView();
    }

    public int getSelectType() {
        return selectType;
    }

    public boolean isSelectImgages() {
        return selectType == 1;
    }

    /**
     * @param enableSelectType 1图片  2 视频
     */
    public void setEnableSelectType(int enableSelectType) {
        // 1 forces images and 2 forces video; any other value makes the add button ask through a
        // popup. It also sets the current selectType, so the adapter switches to video mode at
        // once.
        this.enableSelectType = enableSelectType;
        selectType = enableSelectType;
    }

    /**
     * @param videoSecond 视频，拍摄最大时长
     */
    public void setVideoSecond(int videoSecond) {
        this.videoSecond = videoSecond;
    }

    public void setCropImages(boolean enableCrop, int Aspect_X, int Aspect_Y) {
        this.enableCrop = enableCrop;
        this.aspect_X = Aspect_X;
        this.aspect_Y = Aspect_Y;
    }

    public void updateView() {
        // Removing and then re-adding keeps exactly one marker, always at the end. For example,
        // with maxSize 8 and 7 paths the marker returns as the eighth entry; with 8 paths it is
        // dropped and the add cell disappears.
        imgpath.remove(lastAddFile);
        if (imgpath.size() < maxSize) {
            imgpath.add(lastAddFile);
        }
        imgGridAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.callBack(getPathList());
        }
    }

    /**
     * @param path 要删除的图片路径
     */
    public void delelteImg(String path) {
        // In video mode the list holds a thumbnail and its video, so deleting the shown thumbnail
        // clears both.
        if (selectType != 2) {
            imgpath.remove(path);
        } else {
            imgpath.clear();
        }
        updateView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_del) {
            // The delete button's tag is the path set in getView for that cell.
            delelteImg((String) v.getTag());
        } else if (v.getId() == R.id.imageView_add) {
            // Without a live Activity no picker can be launched, so the tap is ignored until
            // initParams has been called.
            if (srcActivity == null || srcActivity.isFinishing()) {
                return;
            }
            if (enableSelectType == 1) {
                selectImg();
                return;
            }
            if (enableSelectType == 2) {
                selectVideo();
                return;
            }
            // Popup index 0 leads to images and index 1 to video.
            BaseUiSelectOnePopup1 selectPopup = new BaseUiSelectOnePopup1(srcActivity);
            List<BaseItemData> list = new ArrayList<>();
            BaseItemData itemData = new BaseItemData();
            itemData.setBaseName("图片");
            itemData.setBaseIndex(0);
            list.add(itemData);

            BaseItemData itemData2 = new BaseItemData();
            itemData2.setBaseName("视频");
            itemData2.setBaseIndex(1);
            list.add(itemData2);
            selectPopup.setViewRootLineHeight(0);
            selectPopup.showSelect(list, new SelectOnePopupCallBack() {
                @Override
                public void CallBack(BaseItemData selectItemData) {
                    if (selectItemData != null) {
                        if (selectItemData.getBaseIndex() == 0) {
                            selectImg();
                        } else if (selectItemData.getBaseIndex() == 1) {
                            selectVideo();
                        }
                    }
                }
            });
        }
    }

    /**
     * 选择图片
     */
    private void selectImg() {
        if (srcActivity == null || srcActivity.isFinishing()) {
            return;
        }
        //选择图片切换为图片类型
        if (selectType != 1) {
            imgpath.clear();
            updateView();
        }
        selectType = 1;

        // 根据剩余选择数目 判断是否需要选择图片
        int selectNumber = maxSize - imgpath.size();
        if (imgpath.contains(lastAddFile)) {
            selectNumber = selectNumber + 1;
        }
        if (selectNumber <= 0) {
            return;
        }
        if (isRepeatSelcet) {
            // No earlier picks are passed in, and the callback clears imgpath before adding the
            // result, so the new selection replaces the old one.
            com.elvatra.mvpframework.X.rx().selectMultiple(srcActivity, maxSize, rxCallbackMultiple);
        } else {
            //带入已选择的图片
            List<String> imgpath_copy = new ArrayList<>();
            imgpath_copy.addAll(imgpath);
            imgpath_copy.remove(lastAddFile);
            if (!enableCrop) {
                // The existing paths are passed in so the picker opens with them already checked.
                com.elvatra.mvpframework.X.rx().selectMultiple(srcActivity, maxSize, imgpath_copy, rxCallbackMultiple);
            } else {
                //需要裁剪
                com.elvatra.mvpframework.X.rx().setRxCallback(rxCallbackMultiple);
                List<LocalMedia> localMedias = new ArrayList<>();
                // Each existing path is wrapped as a checked LocalMedia so the gallery shows it as
                // already selected.
                for (int i = 0; i < imgpath_copy.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setChecked(true);
                    localMedia.setPath(imgpath_copy.get(i));
                    localMedias.add(localMedia);
                }
                PictureSelector.create(srcActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(com.elvatra.mvpframework.R.style.picture_default_style)
                        .maxSelectNum(maxSize)
                        .selectionMedia(localMedias)
                        .compress(true)
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .enableCrop(true)
                        .withAspectRatio(aspect_X, aspect_Y)
                        .freeStyleCropEnabled(aspect_X == 0 && aspect_Y == 0)
                        .isDragFrame(true)
                        .circleDimmedLayer(false)//是或否圆形裁剪
                        .showCropFrame(true)
                        .showCropGrid(false)
                        .selectionMode(PictureConfig.MULTIPLE)// 多选
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        if (srcActivity == null || srcActivity.isFinishing()) {
            return;
        }
        // Any earlier images or video are cleared before the video picker opens, because video
        // mode holds one video only.
        imgpath.clear();
        updateView();
        selectType = 2;

        com.elvatra.mvpframework.X.rx().setRxCallback(rxCallbackMultiple);

        // Compressed output goes under the app cache in LubanImg; mkdirs does nothing if the
        // folder already exists.
        File saveDir = new File(srcActivity.getCacheDir().getAbsolutePath(), "LubanImg");
        // 判断目录是否存在，不存在则创建该目录
        saveDir.mkdirs();
        PictureSelector.create(srcActivity)
                .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .compress(true)// 是否压缩 true or false
                .glideOverride(120, 120)// glide 加载宽高
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .compressSavePath(saveDir.getAbsolutePath())// 压缩图片保存地址
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(videoSecond)
                .recordVideoSecond(videoSecond)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * A View never receives activity results, so the host Activity has to forward them here. Only
     * a successful result for PictureConfig.CHOOSE_REQUEST is handled. Each item's path is
     * replaced by its compressed path, or failing that by its cropped path, and the list is
     * written back into the same Intent extra so later readers of data see those paths. Errors are
     * printed and the Intent is left as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //选择结果返回数据，优先使用压缩或裁剪后的路径
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                try {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia localMedia : selectList) {
                        if (localMedia.isCompressed()) {
                            localMedia.setPath(localMedia.getCompressPath());
                        } else if (localMedia.isCut()) {
                            localMedia.setPath(localMedia.getCutPath());
                        }
                    }
                    data.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, (Serializable) selectList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 选择图片
     */
    RxUtils.RxCallbackMultiple rxCallbackMultiple = new RxUtils.RxCallbackMultiple() {
        @Override
        public void selectImage(List<String> path) {
            // Each result replaces the whole list rather than appending to it.
            imgpath.clear();
            if (selectType != 2) {
                for (String file : path) {
                    imgpath.add(file);
                }
            } else {
                // Video mode expects at least one path and uses only the first. It stores the
                // thumbnail at index 0 and the video at index 1, and the adapter shows only index
                // 0.
                String temp = path.get(0);
                String imagePath = com.elvatra.mvpframework.X.rx().getVideoThumbnails(temp);
                if (new File(imagePath).isFile()) {
                    imgpath.add(0, imagePath);
                    imgpath.add(1, temp);
                } else {
                    // When X.rx() gives no existing thumbnail file, one is made from the video
                    // with createVideoThumbnail.
                    imagePath = createVideoThumbnail(context, temp);
                    imgpath.add(0, imagePath);
                    imgpath.add(1, temp);
                }
            }
            updateView();
        }
    };

    /**
     * 动态设置宽高
     *
     * @param view
     */
    public void initSize(View view) {
        // Cells are square and sized from this view's width. For example, a measured width of 1080
        // with 4 columns gives 1080 / 4 = 270 px each way.
        AbsListView.LayoutParams layoutParams = ViewSizeUtils.getLayoutParamsByGridView(view);
        int w = getMeasuredWidth();
        if (w <= 0) {
            w = screenWidth;
        }
        layoutParams.width = w / numColumns;
        layoutParams.height = layoutParams.width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reads the outer view's selectType, context and icon fields, so it only works as an inner
     * class of a live SelectImageView.
     */
    public class ImgGridAdapter extends BaseAdapter {
        private List<String> imgpath;
        /**
         * 判断最后一张是添加文件的标志
         */
        private String lastAddString;

        public ImgGridAdapter(List<String> imgpath, String lastAddString) {
            this.imgpath = imgpath;
            this.lastAddString = lastAddString;
        }

        @Override
        public int getCount() {
            if (imgpath == null) {
                return 0;
            } else {
                //视频只能选择一个
                if (selectType != 2) {
                    return imgpath.size();
                }
                return imgpath.size() >= 1 ? 1 : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return imgpath == null ? null : imgpath.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String temp = imgpath.get(position);

            View view;
            //判断最后一张是添加文件的标志
            if (temp.equals(lastAddString)) {
                if (SelectImageView.this.isEnabled()) {
                    view = LayoutInflater.from(context).inflate(R.layout.select_img_view_item_add, null);
                    ImageView iv_add = view.findViewById(R.id.imageView_add);
                    if (icAddImgRes != -1) {
                        iv_add.setImageResource(icAddImgRes);
                    }

                    initSize(view);
                    iv_add.setOnClickListener(SelectImageView.this);
                } else {
                    // When the outer view is disabled the marker becomes an empty View, which
                    // hides the add cell.
                    view = new View(context);
                }
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.select_img_view_item, null);

                ImageView iv = view.findViewById(R.id.imageView);

                // The image is scaled with FIT_XY, while Glide's CenterCrop crops it to fill the
                // square cell.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);

                Glide.with(context)
                        .load(temp)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transforms(new CenterCrop()))
                        .into(iv);

                initSize(view);

                ImageView iv_del = view.findViewById(R.id.imageView_del);
                if (icDelImgRes != -1) {
                    iv_del.setImageResource(icDelImgRes);
                }
                // The path in the tag is what onClick passes to delelteImg.
                iv_del.setTag(temp);
                if (SelectImageView.this.isEnabled()) {
                    iv_del.setOnClickListener(SelectImageView.this);
                } else {
                    // INVISIBLE hides the delete button but keeps its space, so disabled cells
                    // keep the same layout.
                    iv_del.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }
    }


    /**
     * 创建视频缩略图
     *
     * @param context
     * @param filePath
     * @return 缩略图地址
     */
    public static String createVideoThumbnail(Context context, String filePath) {
        // Thumbnails are kept in a VideoThumbnail folder under the app cache.
        File cacheDir = new File(context.getCacheDir(), "VideoThumbnail");
        cacheDir.mkdirs();
        Bitmap bitmap;
        File file;

        //ThumbnailUtils调用的参数
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        // MINI_KIND asks ThumbnailUtils for a small frame taken from the video.
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        // The current time in milliseconds names each file, so each call usually writes a new
        // file.
        file = new File(cacheDir, System.currentTimeMillis() + ".png");
        //存在则删除
        if (file.exists()) {
            file.delete();
        }

        // 将bitmap对象保存为png
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            // 输出
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing fails, in which case no file may exist there.
        return file.getAbsolutePath();
    }


}
