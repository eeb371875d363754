/*
 * Full-screen image viewer that pages through paths or URLs handed over through static fields by
 * startActivity. initListener reads and clamps the start index, fills the list, and sets a pager
 * whose pages are PhotoViews with a "current/total" counter. A long press on a page opens a
 * one-item BaseUiSelectOnePopup1; choosing it saves the current image to the public DCIM folder on
 * a background thread and reports the result in a toast.
 */
package com.renvaren.base.ui.showImageDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.view.Toolbar;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.renvaren.base.base.BaseActivity;
import com.renvaren.base.entity.BaseItemData;
import com.renvaren.base.popup.select.BaseUiSelectOnePopup1;
import com.renvaren.base.popup.select.SelectOnePopupCallBack;
import com.renvaren.base.utils.DialogUtils;
import com.renvaren.base.utils.EmptyUtils;
import com.renvaren.base.utils.cloudFile.FileDownUtils;
import com.renvaren.support.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片查看
 */
public class ShowImageDetailsActivity extends BaseActivity<ShowImageDetailsPresenter> implements ShowImageDetailsView, View.OnClickListener, View.OnLongClickListener {
    protected ViewPager viewPager;
    protected TextView tvNum;
    /**
     * Holds the images shown by the pager; filled once in initListener and read by the adapter and
     * the save thread.
     */
    private List<String> list = new ArrayList<>();
    /**
     * The image list is passed through static fields rather than Intent extras. A second
     * startActivity overwrites them, and an instance's onDestroy clears them when it finishes. If
     * the process is recreated, they are empty and initListener shows the error toast.
     */
    private static String[] strings;
    /**
     * Start page, clamped in initListener into the image range.
     */
    private static int position;
    private Menu menu;


    /**
     * 启动新模块(相当于Intent)
     */
    public static void startActivity(Context context, String[] strings, int position) {
        ShowImageDetailsActivity.strings = strings;
        ShowImageDetailsActivity.position = position;
        context.startActivity(new Intent(context, ShowImageDetailsActivity.class));
    }

    @Override
    protected ShowImageDetailsPresenter createPresenter() {
        return new ShowImageDetailsPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_show_image_details;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewPager);
        tvNum = findViewById(R.id.tv_num);
    }

    /**
     * 设置方法监听
     */
    @Override
    protected void initListener() {
        if (EmptyUtils.isEmpty(strings)) {
            XToastUtil.showToast("数据异常");
            return;
        }
        // Clamps the start index: with 3 images, -1 becomes 0 and 5 becomes 2.
        String[] data = strings;
        if (position < 0) {
            position = 0;
        }
        if (!EmptyUtils.isEmpty(data)) {
            if (position > data.length - 1) {
                position = data.length - 1;
            }
            list.addAll(Arrays.asList(data));
            // Starts the counter at 1; onPageSelected updates it when the page changes.
            tvNum.setText("1/" + list.size());
        } else {
            position = 0;
            tvNum.setText("0/" + list.size());
        }
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A new zoomable view is created for every page that becomes visible, and its
                // image is loaded fit to the view.
                PhotoView view = new PhotoView(mContext);
                view.enable();
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(view);
                X.image().loadFitImage(mContext, list.get(position), view);
                // Each page's long press opens the save menu.
                view.setOnLongClickListener(ShowImageDetailsActivity.this);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so page 0 of 3 reads "1/3".
                tvNum.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Jumps to the start image without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static hand-off once the screen is left, so a later launch without data shows
        // the error toast; a screen recreated after a rotation still finds its images.
        if (isFinishing()) {
            strings = null;
            position = 0;
        }
    }


    //长按弹出保存图片选项
    @Override
    public boolean onLongClick(View v) {
        // Builds a menu with one item, "保存", at index 0, with the line above cancel hidden.
        // Choosing index 0 saves the current page. Returning true consumes the long press.
        BaseUiSelectOnePopup1 selectPopup = new BaseUiSelectOnePopup1(mContext);
        List<BaseItemData> list = new ArrayList<>();
        BaseItemData itemData = new BaseItemData();
        itemData.setBaseName("保存");
        itemData.setBaseIndex(0);
        list.add(itemData);
        selectPopup.setViewRootLineHeight(0);
        selectPopup.showSelect(list, new SelectOnePopupCallBack() {
            @Override
            public void CallBack(BaseItemData selectItemData) {
                if (selectItemData != null) {
                    if (selectItemData.getBaseIndex() == 0) {
                        showLoadingImage();
                    }
                }
            }
        });
        return true;
    }


    /**
     * 保存下载图片数据
     */
    public void showLoadingImage() {
        // The copy or download runs on a new thread behind a wait dialog, and the outcome is
        // posted back to the UI thread.
        if (XFileUtil.isCanUseSD()) {//判断SD卡是否存在，并且是否具有读写权限
            Dialog dialog = DialogUtils.getWait(mContext);
            dialog.show();
            new Thread() {
                @Override
                public void run() {
                    // Saves whichever page is current when the thread runs.
                    String url = list.get(viewPager.getCurrentItem());
                    boolean isDown = false;
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // The MD5 of the URL names the file, so saving the same image again targets
                    // the same file in DCIM.
                    File savePath = new File(file, MD5.md5(url) + ".png");
                    savePath.getParentFile().mkdirs();
                    // Deletes any earlier copy so the new download or copy replaces it.
                    savePath.delete();
                    // An http address is downloaded; anything else is treated as a local file path
                    // and copied, with any exception counting as failure.
                    if (FileDownUtils.isHttp(url)) {
                        isDown = FileDownUtils.downloadFile(url, savePath.getAbsolutePath());
                    } else {
                        try {
                            PictureFileUtils.copyFile(url, savePath.getAbsolutePath());
                            isDown = true;
                        } catch (Exception e) {
                            isDown = false;
                            e.printStackTrace();
                        }
                    }
                    // Copied into an effectively final local so the Runnable below can read it.
                    boolean finalIsDown = isDown;
                    // When the activity is finishing, no UI update is posted, so neither the
                    // dialog dismissal nor the toast runs.
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (finalIsDown) {
                                    XToastUtil.showToast("已保存到:" + savePath.getAbsolutePath());
                                } else {
                                    XToastUtil.showToast("保存失败");
                                }
                            }
                        });
                    }
                }
            }.start();
        } else {
            XToastUtil.showToast("SD卡不存在");//提示用户
        }
    }

}
