/*
 * Describes one download: the URL, a key derived from it with MD5Encode that names the saved file,
 * an optional suffix and its listeners. The manager fills in the save path and database before
 * use, and isDown compares the file on disk with the stored DownLoadFileEntity. Public setters
 * return this so calls can be chained.
 */
package com.renvaren.base.utils.downloadFile;

import android.text.TextUtils;

import com.elvatra.db.DbManager;
import com.renvaren.base.utils.MyString;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownLoadFileTask {
    private String url;
    private String key;
    private String suffix;
    private String savePath;
    private DbManager dbManager;
    /**
     * Synchronized because listeners can be added from the caller's thread and from addTask while
     * a download runs.
     */
    private List<DownLoadListener> downLoadListenerList = Collections.synchronizedList(new LinkedList<DownLoadListener>());


    /**
     * True only when a save path is set, it names a regular file, and the record for the key has
     * the same modification time and absolute path; an exception, such as an unset database, gives
     * false.
     */
    public boolean isDown(){
        if(TextUtils.isEmpty(savePath)){
            return false;
        }
        File file = new File(savePath);
        if(!file.isFile()){
            return false;
        }
        try{
            DownLoadFileEntity downLoadFileEntity = dbManager.findById(DownLoadFileEntity.class,key);
            if(downLoadFileEntity!=null){
                return file.lastModified() == downLoadFileEntity.getDownTime()
                        && TextUtils.equals(file.getAbsolutePath(),
                        downLoadFileEntity.getPath());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    void setSavePath(String savePath){
        this.savePath = savePath;
    }
    void setDB(DbManager dbManager){
        this.dbManager = dbManager;
    }

    /**
     * Copies another task's listeners in bulk, without the duplicate check done when adding a
     * single listener.
     */
    void addListener(DownLoadFileTask downLoadFileTask){
        if(downLoadFileTask!=null){
            downLoadListenerList.addAll(downLoadFileTask.getAllListener());
        }
    }
    List<DownLoadListener> getAllListener(){
        return downLoadListenerList;
    }

    public DownLoadFileTask setUrl(String url){
        this.url = url;
        // An empty URL leaves the key as it was, which is null on a new task.
        if(!TextUtils.isEmpty(url)){
            this.key = MyString.MD5Encode(url);//用作文件名
        }
        return this;
    }

    public DownLoadFileTask setUrl(String url,String suffix){
        return setUrl(url).setSuffix(suffix);
    }


    public DownLoadFileTask setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Ignores null and any listener already in the list by equals.
     */
    public DownLoadFileTask addListener(DownLoadListener downLoadListener){
        if(downLoadListener!=null && !downLoadListenerList.contains(downLoadListener)){
            downLoadListenerList.add(downLoadListener);
        }
        return this;
    }
}
