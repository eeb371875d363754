/*
 * Row of the DBFileCacheEntity table, mapped through the elvatra db annotations. key is the id
 * column; each row holds a file's path, its lastModified time and its MD5 as they were recorded.
 * Plain setters fill the row, and getters read back everything except the key.
 */
package com.renvaren.base.utils.dbCache;

import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;

/**
 * 文件缓存记录：唯一key对应的文件路径、修改时间和MD5
 */
@Table(name = "DBFileCacheEntity")
public class DBFileCacheEntity {
    /**
     * The id column; it can be set here but has no getter.
     */
    @Column(name = "key", isId = true)
    private String key;
    @Column(name = "filePath")
    private String filePath;
    /**
     * The file's lastModified when it was recorded.
     */
    @Column(name = "fileTime")
    private long fileTime;
    /**
     * MD5 text exactly as passed to setFileMD5; this class computes no hash itself.
     */
    @Column(name = "fileMD5")
    private String fileMD5;

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileTime() {
        return fileTime;
    }

    public void setFileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }
}
