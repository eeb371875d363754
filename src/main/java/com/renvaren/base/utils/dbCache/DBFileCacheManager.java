/*
 * Keeps one shared manager that picks a cache folder and lazily opens a SQLite database of
 * DBFileCacheEntity rows keyed by string. init must run first: it stores the context and creates a
 * "DBFileCache" folder, under external cache when storage is mounted and internal cache otherwise,
 * then opens the database. query, insert and delete synchronize on the same lock used to open the
 * database, so record access is serialized. Failures are printed and reported as null or false
 * rather than thrown.
 */
package com.renvaren.base.utils.dbCache;

import android.content.Context;
import android.os.Environment;

import com.elvatra.db.DbException;
import com.elvatra.db.DbManager;
import com.elvatra.db.DbManagerImpl;
import com.elvatra.db.sqlite.SqlInfo;
import com.elvatra.db.sqlite.SqlInfoBuilder;
import com.elvatra.db.table.TableEntity;

import java.io.File;

class DBFileCacheManager {
    private Context context;
    private File cacheDir;
    private DbManager db;
    /**
     * Guards both database creation and every read or write, so a lookup never overlaps a save.
     */
    private Object lock = new Object();
    /**
     * Created eagerly, but context, cacheDir and db stay null until init is called.
     */
    private static DBFileCacheManager instance = new DBFileCacheManager();
    public static DBFileCacheManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }
        cacheDir = new File(cacheDir,"DBFileCache");
        // The mkdirs result is ignored; an already existing folder is simply reused.
        cacheDir.mkdirs();
        getDB();
    }

    /**
     * Double-checked lazy open: the outer null test skips locking once db is set, and the inner
     * one stops two threads from both building it. Without init, context is null and the resulting
     * exception is caught and printed, leaving db null.
     */
    DbManager getDB(){
        if(db == null){
            synchronized (lock){
                if(db == null){
                    try{
                        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
                        // The database file goes in the internal files folder, not in cacheDir, so
                        // clearing the cache folder keeps the records.
                        daoConfig.setDbDir(context.getFilesDir());
                        daoConfig.setDbVersion(1);
                        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
                            @Override
                            public void onDbOpened(DbManager db) {
                                db.getDatabase().enableWriteAheadLogging();
                            }
                        });
                        daoConfig.setDbName("DBFileCacheManager.db");
                        db = DbManagerImpl.getInstance(daoConfig);
                        // The table is created right after opening, so the first findById or
                        // saveOrUpdate finds it.
                        createTable(DBFileCacheEntity.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return db;
    }

    /**
     * Issues CREATE TABLE only when the table is missing; any error is printed and ignored.
     */
    void createTable(Class entityType){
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

    public File getCacheDir(){
        return cacheDir;
    }

    public DBFileCacheEntity query(String key){
        synchronized (lock){
            try{
                // Returns what findById yields for the key; a DbException is printed and gives
                // null.
                return db.findById(DBFileCacheEntity.class,key);
            }catch (DbException e){
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean insert(DBFileCacheEntity entity){
        synchronized (lock){
            try{
                // A DbException here gives false; reaching the end of the lock gives true.
                db.saveOrUpdate(entity);
            }catch (DbException e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public boolean delete(String key){
        synchronized (lock){
            try{
                db.deleteById(DBFileCacheEntity.class,key);
            }catch (DbException e){
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
