/*
 * Reflects an entity class into a table description: the @Table name, a no-argument constructor
 * for new instances, and one ColumnEntity per @Column field, one of which must be the id.
 * DbManagerImpl builds one per class, and SqlInfoBuilder reads its name, id and column map to
 * write SQL. tableIsExist queries the database of the manager that owns it.
 */
package com.elvatra.db.table;

import android.database.Cursor;

import com.elvatra.db.DbException;
import com.elvatra.db.DbManagerImpl;
import com.elvatra.db.annotation.Column;
import com.elvatra.db.annotation.Table;
import com.elvatra.db.sqlite.SqlInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

/**
 * 实体类对应的表：表名取 @Table，列取带 @Column 的字段
 */
public final class TableEntity<T> {
    private final DbManagerImpl db;
    private final String name;
    private final Constructor<T> constructor;
    /**
     * Not final because it is found while the fields are scanned. The constructor throws if none
     * is found, so it is never null after construction.
     */
    private ColumnEntity id;
    /**
     * Columns by name, in field declaration order.
     */
    private final LinkedHashMap<String, ColumnEntity> columnMap = new LinkedHashMap<>();

    public TableEntity(DbManagerImpl db, Class<T> entityType) throws DbException {
        this.db = db;
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + entityType.getName());
        }
        this.name = table.name();
        try {
            // The entity needs a no-argument constructor, and it may be private because it is made
            // accessible here.
            constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DbException(e);
        }
        // Only the fields declared on this class are scanned, not inherited ones.
        for (Field field : entityType.getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                ColumnEntity columnEntity = new ColumnEntity(field, column);
                // When more than one field is marked isId, the last one scanned becomes the id.
                if (columnEntity.isId()) {
                    id = columnEntity;
                }
                // When two fields use the same column name, only the later one stays in the map.
                columnMap.put(columnEntity.getName(), columnEntity);
            }
        }
        if (id == null) {
            throw new DbException("no id column in " + entityType.getName());
        }
    }

    public String getName() {
        return name;
    }

    public ColumnEntity getId() {
        return id;
    }

    public LinkedHashMap<String, ColumnEntity> getColumnMap() {
        return columnMap;
    }

    public T createEntity() throws DbException {
        try {
            // Any failure of the constructor is wrapped, including an exception the constructor
            // itself throws.
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Asks sqlite_master each time, so a table created after this entity was built is seen.
     */
    public boolean tableIsExist() throws DbException {
        SqlInfo sqlInfo = new SqlInfo("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?");
        sqlInfo.addBindArg(name);
        Cursor cursor = db.execQuery(sqlInfo);
        try {
            // COUNT(*) returns exactly one row, so the result is true only when the count is above
            // zero. The name is bound, so it must match exactly.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
