/*
 * Contract for a download manager: it is given a Context, starts tasks, and looks up tasks still
 * running by key.
 */
package com.renvaren.base.utils.downloadFile;

import android.content.Context;

/**
 * 文件下载管理
 */
public interface DownLoadFileManager {
    void init(Context context);

    /**
     * 开始下载；同一个key正在下载时只合并监听
     */
    void addTask(DownLoadFileTask downLoadFileTask);

    /**
     * 正在下载的任务，没有则返回 null
     */
    DownLoadFileTask getTask(String key);
}
