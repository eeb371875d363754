/*
 * Opens one SQLite file per absolute path and keeps the manager in a static map, so later
 * getInstance calls for the same directory and name get the same object. Entity operations take a
 * TableEntity cached per class, build SQL through SqlInfoBuilder, run it on the shared connection
 * and turn Android SQLExceptions into DbException. findById and deleteById check sqlite_master
 * first and treat a missing table as having no row.
 */
package com.elvatra.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elvatra.db.sqlite.SqlInfo;
import com.elvatra.db.sqlite.SqlInfoBuilder;
import com.elvatra.db.table.ColumnEntity;
import com.elvatra.db.table.TableEntity;

import java.io.File;
import java.util.HashMap;

/**
 * DbManager 的 SQLite 实现，同一个数据库文件只打开一次
 */
public final class DbManagerImpl implements DbManager {

    /**
     * Opened databases by file path, so every caller of one file shares one connection.
     */
    private static final HashMap<String, DbManagerImpl> daoMap = new HashMap<>();

    private final SQLiteDatabase database;
    private final HashMap<Class<?>, TableEntity<?>> tableMap = new HashMap<>();

    /**
     * Runs only from getInstance under its class lock, so the file is opened and the listener
     * called once per path.
     */
    private DbManagerImpl(DaoConfig config) {
        File dbDir = config.getDbDir();
        dbDir.mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(dbDir, config.getDbName()), null);
        // Only the stored user version is brought in line with the config. The table layout is
        // left as it is.
        if (database.getVersion() != config.getDbVersion()) {
            database.setVersion(config.getDbVersion());
        }
        if (config.getDbOpenListener() != null) {
            config.getDbOpenListener().onDbOpened(this);
        }
    }

    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        // The key is the path alone, so a later config with the same path but another version or
        // listener gets the first manager, and its own settings are ignored.
        String path = new File(daoConfig.getDbDir(), daoConfig.getDbName()).getAbsolutePath();
        DbManagerImpl dao = daoMap.get(path);
        if (dao == null) {
            dao = new DbManagerImpl(daoConfig);
            daoMap.put(path, dao);
        }
        return dao;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public <T> TableEntity<T> getTable(Class<T> entityType) throws DbException {
        // Locking the map means two threads asking for the same class build only one TableEntity.
        synchronized (tableMap) {
            TableEntity<T> table = (TableEntity<T>) tableMap.get(entityType);
            if (table == null) {
                // Building throws DbException for a class with no @Table, no id column or an
                // unsupported field type. Nothing is cached then, so the next call tries again.
                table = new TableEntity<>(this, entityType);
                tableMap.put(entityType, table);
            }
            return table;
        }
    }

    @Override
    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        try {
            // Bind values go in as objects, so a Long is bound as an integer and a null as NULL.
            database.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs a query with bound arguments. The caller closes the cursor.
     */
    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        try {
            // rawQuery takes only strings, so every argument is converted by getBindArgsAsStrings.
            return database.rawQuery(sqlInfo.getSql(), sqlInfo.getBindArgsAsStrings());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        TableEntity<T> table = getTable(entityType);
        // Without this check the SELECT would fail on a missing table. Returning null makes that
        // case look like no matching row.
        if (!table.tableIsExist()) {
            return null;
        }
        Cursor cursor = execQuery(SqlInfoBuilder.buildSelectSqlInfoById(table, idValue));
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = table.createEntity();
            // Columns are read by name, so their order in the table does not matter.
            for (ColumnEntity column : table.getColumnMap().values()) {
                int index = cursor.getColumnIndex(column.getName());
                // A mapped column that the actual table lacks gets index -1 and is skipped, so
                // that field keeps the value the constructor gave it.
                if (index >= 0) {
                    column.setValueFromCursor(entity, cursor, index);
                }
            }
            return entity;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        TableEntity<?> table = getTable(entity.getClass());
        // REPLACE writes every mapped column. When the id already exists, SQLite deletes the old
        // row and inserts the new one.
        execNonQuery(SqlInfoBuilder.buildReplaceSqlInfo(table, entity));
    }

    @Override
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        TableEntity<?> table = getTable(entityType);
        if (!table.tableIsExist()) {
            return;
        }
        execNonQuery(SqlInfoBuilder.buildDeleteSqlInfoById(table, idValue));
    }
}
