/*
 * Starts a one-key share to QQ, QZone, WeChat, WeChat Moments or Facebook, and picks how the share
 * is built from the platform name. When the image argument is a web address, a background thread
 * first downloads it into a cleared cache folder. The share then runs on the UI thread with the
 * local file, or with the original address if the download failed. A static busy flag is set in
 * startShare and cleared in shareAction, so a call that arrives while a download is pending
 * returns without sharing.
 */
package com.renvaren.mob.utils.share;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renvaren.mob.utils.http.FileDownUtils;
import com.renvaren.mob.utils.pay.AppThreadUtils;

import java.io.File;

public class SharePlatformUtils {
    /**
     * True from the moment startShare accepts a request until shareAction runs for it; it is only
     * read or written while the class lock is held.
     */
    private static boolean isRunTask;

    public static synchronized void startShare(final Context context, final String platformToShare, final String title, final String titleUrl, final String imgUrl, final String info) {
        synchronized (SharePlatformUtils.class) {
            // A request that arrives while another is still pending is dropped silently, with no
            // queueing or callback.
            if (isRunTask) {
            } else {
                isRunTask = true;
                // An empty value, or anything not starting with "http" in any letter case (such as
                // a local file path), is shared at once on the calling thread with no download.
                if (TextUtils.isEmpty(imgUrl) || !imgUrl.toLowerCase().startsWith("http")) {
                    shareAction(context, platformToShare, title, titleUrl, imgUrl, info);
                } else {
                    // Download the remote image into the cache first, then share the local copy
                    new Thread() {
                        @Override
                        public void run() {
                            File cacheDir = new File(context.getCacheDir().getAbsolutePath(), "mobShareCache");
                            // The file name is the current time in milliseconds followed by .jpg,
                            // so each download gets a fresh name inside the cache folder.
                            File imageFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                            try {
                                // Clearing the folder first removes images left by earlier
                                // downloads; a failure here is only logged, and the download still
                                // goes ahead.
                                SharePlatformUtils.DeleteFile(cacheDir);
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                            // DeleteFile keeps a non-empty folder and deletes an empty one, so
                            // mkdirs makes sure the folder exists before the image is written into
                            // it.
                            cacheDir.mkdirs();
                            final String absolutePath = imageFile.getAbsolutePath();
                            final boolean isDown = FileDownUtils.downloadFile(imgUrl, absolutePath);
                            AppThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the download succeeded the local file path is shared;
                                    // otherwise the original address is passed on, so the share
                                    // can still refer to the remote image.
                                    if (isDown) {
                                        SharePlatformUtils.shareAction(context, platformToShare, title, titleUrl, absolutePath, info);
                                    } else {
                                        SharePlatformUtils.shareAction(context, platformToShare, title, titleUrl, imgUrl, info);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        }
    }

    private static synchronized void shareAction(Context context, String platformToShare, String title, String titleUrl, String imgUrl, String info) {
        synchronized (SharePlatformUtils.class) {
            // The flag is cleared before dispatch, so the next request is accepted even when the
            // platform name matches none of the branches below and nothing is shown.
            isRunTask = false;
            if (QQ.NAME.equals(platformToShare) || QZone.NAME.equals(platformToShare)) {
                shareQQ(context, platformToShare, title, titleUrl, imgUrl, info);
            } else if (Wechat.NAME.equals(platformToShare) || WechatMoments.NAME.equals(platformToShare)) {
                shareWx(context, platformToShare, title, titleUrl, imgUrl, info);
            } else if (Facebook.NAME.equals(platformToShare)) {
                // Facebook builds its own share without getPublicOnekeyShare, so it carries no
                // title, leaves SSO as it is, and always passes the image as a URL.
                OnekeyShare oks = new OnekeyShare();
                oks.setImageUrl(imgUrl);
                oks.setText(info);
                oks.setPlatform(platformToShare);
                oks.setUrl(titleUrl);
                oks.show(context);
            }
        }
    }

    private static void shareWx(Context context, String platformToShare, String title, String titleUrl, String imgUrl, String info) {
        OnekeyShare oks = getPublicOnekeyShare(context, platformToShare, title, titleUrl, imgUrl, info);
        // On top of the common settings, WeChat shares carry the link as the share URL.
        oks.setUrl(titleUrl);
        oks.setPlatform(platformToShare);
        oks.show(context);
    }

    private static void shareQQ(Context context, String platformToShare, String title, String titleUrl, String imgUrl, String info) {
        OnekeyShare oks = getPublicOnekeyShare(context, platformToShare, title, titleUrl, imgUrl, info);
        // QQ and QZone use the link as both the title link and the site link, and the title also
        // serves as the site name.
        oks.setTitleUrl(titleUrl);
        oks.setSite(title);
        oks.setSiteUrl(titleUrl);
        oks.show(context);
    }

    /**
     * Builds the settings shared by QQ and WeChat: SSO is disabled for authorization, and title,
     * text and platform are set. The image is attached as a URL when it starts with lowercase
     * "http", as a local path otherwise, and not at all when it is empty.
     */
    private static OnekeyShare getPublicOnekeyShare(Context context, String platformToShare, String title, String titleUrl, String imgUrl, String info) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(info);
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.startsWith("http")) {
                oks.setImageUrl(imgUrl);
            } else {
                oks.setImagePath(imgUrl);
            }
        }
        oks.setPlatform(platformToShare);
        return oks;
    }

    /**
     * Deletes a file or folder tree recursively and reports success. A missing path counts as
     * success, and a plain file or an empty folder is deleted. For a non-empty folder each child
     * is deleted in turn, stopping at the first failure, and the folder itself is kept.
     */
    private static boolean DeleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return file.delete();
        }
        for (File childFile : files) {
            if (!DeleteFile(childFile)) {
                return false;
            }
        }
        return true;
    }
}
