/*
 * Row of the DownLoadFileEntity table recording a finished download: the task key as the id
 * column, where the file was saved, and that file's lastModified time.
 */
package com.renvaren.base.utils.downloadFile;

import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;

/**
 * 下载完成记录：id 为下载任务的key
 */
@Table(name = "DownLoadFileEntity")
public class DownLoadFileEntity {
    /**
     * Same value as the download task's key; it can be set but has no getter here.
     */
    @Column(name = "id", isId = true)
    private String id;
    @Column(name = "path")
    private String path;
    /**
     * The saved file's lastModified right after the download.
     */
    @Column(name = "downTime")
    private long downTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }
}
