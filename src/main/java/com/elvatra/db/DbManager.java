/*
 * Declares the entity store contract. A caller fills a DaoConfig, DbManagerImpl.getInstance opens
 * the file it names, and each annotated entity class is then mapped to one table through getTable.
 * Lookups and deletes go by the primary key column, while saveOrUpdate writes the whole row.
 * Failures come out as DbException.
 */
package com.elvatra.db;

import android.database.sqlite.SQLiteDatabase;

import com.elvatra.db.sqlite.SqlInfo;
import com.elvatra.db.table.TableEntity;

import java.io.File;

/**
 * 数据库管理：一个实体类对应一张表，按主键查找、保存或更新、删除
 */
public interface DbManager {

    /**
     * 底层数据库，打开监听里可直接设置（如 enableWriteAheadLogging）
     */
    SQLiteDatabase getDatabase();

    /**
     * 实体类对应的表结构（按类缓存）
     */
    <T> TableEntity<T> getTable(Class<T> entityType) throws DbException;

    /**
     * 执行不返回结果的 SQL，参数按绑定值传入
     */
    void execNonQuery(SqlInfo sqlInfo) throws DbException;

    /**
     * 按主键查找，表不存在或没有记录时返回 null
     */
    <T> T findById(Class<T> entityType, Object idValue) throws DbException;

    /**
     * 主键已存在则更新该行，否则插入
     */
    void saveOrUpdate(Object entity) throws DbException;

    /**
     * 按主键删除，表不存在或没有记录时什么也不做
     */
    void deleteById(Class<?> entityType, Object idValue) throws DbException;

    /**
     * 数据库配置：目录、文件名、版本和打开监听
     */
    class DaoConfig {
        /**
         * Must be set before getInstance. The directory is created when missing and is joined with
         * dbName to form the path that keys the shared manager.
         */
        private File dbDir;
        private String dbName;
        /**
         * Compared with the file's stored user version on open, and written over it when they
         * differ.
         */
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;

        public File getDbDir() {
            return dbDir;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }
    }

    /**
     * 数据库打开后回调一次
     */
    interface DbOpenListener {
        /**
         * Runs inside the DbManagerImpl constructor, before the manager is registered for its
         * path, so a getInstance call for the same path from here would open it again.
         */
        void onDbOpened(DbManager db);
    }
}
