/*
 * Runs URL downloads on a ten-thread pool, saving each into a "downloadFile" cache folder and
 * recording finished files in a SQLite table so later requests for the same key can be answered
 * without downloading. addTask derives the save path, then reports success at once, starts a
 * download tracked in an in-progress map, or merges the new task's listeners into a running task
 * with the same key. When a download ends, the worker stores a DownLoadFileEntity on success,
 * removes the task from the map and posts the result to every listener on the UI thread. init must
 * run before addTask, since the folder and database depend on it.
 */
package com.renvaren.base.utils.downloadFile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elvatra.db.DbManager;
import com.elvatra.db.DbManagerImpl;
import com.elvatra.db.sqlite.SqlInfo;
import com.elvatra.db.sqlite.SqlInfoBuilder;
import com.elvatra.db.table.TableEntity;
import com.renvaren.base.utils.AppThreadUtils;
import com.renvaren.base.utils.cloudFile.FileDownUtils;
import com.renvaren.base.utils.listener.RunnablePack;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadFileManagerImpl implements DownLoadFileManager{
    private Context context;
    private DbManager db;
    private File cacheDir;
    /**
     * Serializes database creation, each addTask and the completion step of every download.
     */
    private Object lock = new Object();
    /**
     * At most ten downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(10);
    /**
     * Tasks currently downloading, by key; a task is present from scheduling until its completion
     * step.
     */
    private Map<String,DownLoadFileTask> map = Collections.synchronizedMap(new LinkedHashMap<String,DownLoadFileTask>());

    private static final DownLoadFileManager downLoadFileManager = new DownLoadFileManagerImpl();
    public static DownLoadFileManager getInstance(){
        return downLoadFileManager;
    }

    private DownLoadFileManagerImpl(){

    }

    @Deprecated
    @Override
    public void init(Context context) {
        this.context = context;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        cacheDir = new File(cacheDir,"downloadFile");
        cacheDir.mkdirs();
        getDB();
    }

    DbManager getDB(){
        if(db == null){
            synchronized (lock){
                if(db == null){
                    try{
                        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
                        // The record database lives in the internal files folder, apart from the
                        // downloaded files.
                        daoConfig.setDbDir(context.getFilesDir());
                        daoConfig.setDbVersion(1);
                        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
                            @Override
                            public void onDbOpened(DbManager db) {
                                db.getDatabase().enableWriteAheadLogging();
                            }
                        });
                        daoConfig.setDbName("DownLoadFileManager.db");
                        db = DbManagerImpl.getInstance(daoConfig);
                        createTable(DownLoadFileEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return db;
    }

    private void createTable(Class entityType){
        try{
            TableEntity table = db.getTable(entityType);
            if(!table.tableIsExist()){
                SqlInfo sqlInfo = SqlInfoBuilder.buildCreateTableSqlInfo(table);
                db.execNonQuery(sqlInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addTask(DownLoadFileTask downLoadFileTask) {
        synchronized (lock){
            if(downLoadFileTask!=null){
                // Save path is cacheDir plus the key, with the suffix appended when non-empty: key
                // "ab12" and suffix ".png" give cacheDir/ab12.png, no suffix gives cacheDir/ab12.
                downLoadFileTask.setSavePath(
                        new File(cacheDir,TextUtils.isEmpty(downLoadFileTask.getSuffix())?
                                downLoadFileTask.getKey():
                                downLoadFileTask.getKey()+downLoadFileTask.getSuffix())
                        .getAbsolutePath());
                // The database must be set before isDown, which reads the stored record.
                downLoadFileTask.setDB(getDB());
                DownLoadFileTask loadFileTask = getTask(downLoadFileTask.getKey());
                if(loadFileTask==null){
                    // A file already on disk matching its record is reported as success with no
                    // network request.
                    if(downLoadFileTask.isDown()){
                        callBack(downLoadFileTask,true);
                    }else{
                        // Put in the map before execution, so an addTask for the same key arriving
                        // meanwhile finds it and merges listeners instead of starting a second
                        // download.
                        map.put(downLoadFileTask.getKey(),downLoadFileTask);
                        fixedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Blocks this worker thread until the download finishes or fails.
                                boolean isDown = FileDownUtils.downloadFile(downLoadFileTask.getUrl(), downLoadFileTask.getSavePath(), new FileDownUtils.DownProgressListener() {
                                    @Override
                                    public void onProgress(int downlength, int length) {
                                        // Only sane counts are forwarded: (50, 100) reaches
                                        // listeners, while (0, -1) or (120, 100) are dropped.
                                        if(downlength<=length && length>0){
                                            callOnProgress(downlength,length,downLoadFileTask);
                                        }
                                    }
                                });//当前线程
                                // Completion holds the same lock as addTask, so listeners merged
                                // before removal are included in the callback, and a later addTask
                                // for this key sees the saved record through isDown.
                                synchronized (lock){
                                    if(isDown){
                                        DownLoadFileEntity downLoadFileEntity = new DownLoadFileEntity();
                                        downLoadFileEntity.setId(downLoadFileTask.getKey());
                                        downLoadFileEntity.setPath(downLoadFileTask.getSavePath());
                                        File file = new File(downLoadFileTask.getSavePath());
                                        // Stores the file's modification time so isDown can later
                                        // tell whether the file was changed.
                                        downLoadFileEntity.setDownTime(file.lastModified());
                                        try{
                                            db.saveOrUpdate(downLoadFileEntity);
                                        }catch (Exception e){
                                            // A failed save is only printed; the callback still
                                            // reports the download's own result.
                                            e.printStackTrace();
                                        }
                                    }
                                    map.remove(downLoadFileTask.getKey());
                                    callBack(downLoadFileTask,isDown);
                                }
                            }
                        });
                    }
                }else{
                    // Re-adding the same task object does nothing; another object with the same
                    // key either joins the running download's listeners or, if that file already
                    // checks as done, gets success directly.
                    if(loadFileTask!=downLoadFileTask){
                        if(!loadFileTask.isDown()){
                            loadFileTask.addListener(downLoadFileTask);
                        }else{
                            callBack(downLoadFileTask,true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public DownLoadFileTask getTask(String key) {
        // Locks on the map itself, the same monitor its synchronized wrapper uses.
        synchronized (map){
            return map.get(key);
        }
    }

    /**
     * Posts to the UI thread and calls downSuccess or downError on each listener in the task's
     * list at the time the post runs.
     */
    void callBack(final DownLoadFileTask downLoadFileTask,final boolean isDown){
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work() {
                List<DownLoadListener> allListener = downLoadFileTask.getAllListener();
                for (DownLoadListener downLoadListener:allListener) {
                    if(isDown){
                        downLoadListener.downSuccess(downLoadFileTask);
                    }else{
                        downLoadListener.downError(downLoadFileTask);
                    }
                }
            }
        });
    }

    /**
     * Each progress update is posted separately, so listeners receive them on the UI thread.
     */
    void callOnProgress(final int downlength, final int length, final DownLoadFileTask downLoadFileTask){
        AppThreadUtils.getInstance().runOnUiThread(new RunnablePack() {
            @Override
            public void work() {
                List<DownLoadListener> allListener = downLoadFileTask.getAllListener();
                for (DownLoadListener downLoadListener:allListener) {
                    downLoadListener.onProgress(downlength,length);
                }
            }
        });
    }
}
