/*
 * Binds one @Column field to its column name, its id flag and its converter, and moves values
 * between that field and the database by reflection. TableEntity creates one of these for each
 * annotated field. SqlInfoBuilder reads getColumnValue, and DbManagerImpl calls
 * setValueFromCursor.
 */
package com.elvatra.db.table;

import android.database.Cursor;

import com.elvatra.db.DbException;
import com.elvatra.db.annotation.Column;
import com.elvatra.db.converter.ColumnConverter;
import com.elvatra.db.converter.ColumnConverterFactory;
import com.elvatra.db.sqlite.ColumnDbType;

import java.lang.reflect.Field;

/**
 * 表中的一列：实体字段、列名和类型转换
 */
public final class ColumnEntity {
    private final String name;
    private final boolean isId;
    private final Field columnField;
    private final ColumnConverter columnConverter;

    ColumnEntity(Field field, Column column) throws DbException {
        // Makes private fields readable and writable through get and set below.
        field.setAccessible(true);
        this.columnField = field;
        this.name = column.name();
        this.isId = column.isId();
        // Throws DbException for a field type that has no converter, which stops the whole
        // TableEntity from being built.
        this.columnConverter = ColumnConverterFactory.getColumnConverter(field.getType());
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public ColumnDbType getColumnDbType() {
        return columnConverter.getColumnDbType();
    }

    /**
     * The field's value as it goes into the database.
     */
    public Object getColumnValue(Object entity) throws DbException {
        try {
            // Field.get returns a primitive field boxed, so the converter always receives an
            // object.
            return columnConverter.fieldValue2DbValue(columnField.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void setValueFromCursor(Object entity, Cursor cursor, int index) throws DbException {
        try {
            // IllegalArgumentException is caught too, because set rejects a null for a primitive
            // field when the cell was NULL.
            columnField.set(entity, columnConverter.getFieldValue(cursor, index));
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new DbException(e);
        }
    }
}
