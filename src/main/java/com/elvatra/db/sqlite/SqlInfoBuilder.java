/*
 * Turns a TableEntity into the four statements the store uses: CREATE TABLE, REPLACE INTO, SELECT
 * by id and DELETE by id. Table and column names are written into the text inside double quotes,
 * while every row value goes through a ? bind argument and never becomes part of the SQL text.
 * Columns always appear in the order of the table's column map.
 */
package com.elvatra.db.sqlite;

import com.elvatra.db.DbException;
import com.elvatra.db.table.ColumnEntity;
import com.elvatra.db.table.TableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 由表结构生成 SQL，值一律作为绑定参数传入
 */
public final class SqlInfoBuilder {

    private SqlInfoBuilder() {
    }

    /**
     * CREATE TABLE with one column per entity field; the id column is the primary key. Names are
     * quoted, so a column may be called "key".
     */
    public static SqlInfo buildCreateTableSqlInfo(TableEntity<?> table) throws DbException {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS \"").append(table.getName()).append("\" (");
        boolean first = true;
        for (ColumnEntity column : table.getColumnMap().values()) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            // For example, a String id column named url adds "url" TEXT here and then PRIMARY KEY
            // below.
            builder.append('"').append(column.getName()).append("\" ").append(column.getColumnDbType());
            if (column.isId()) {
                builder.append(" PRIMARY KEY");
            }
        }
        builder.append(")");
        return new SqlInfo(builder.toString());
    }

    /**
     * REPLACE INTO: a row with the same primary key is replaced, otherwise a new row is inserted.
     */
    public static SqlInfo buildReplaceSqlInfo(TableEntity<?> table, Object entity) throws DbException {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (ColumnEntity column : table.getColumnMap().values()) {
            // names and marks grow in step. For columns a and b this gives ("a", "b") VALUES (?,
            // ?), and values holds their field values in the same order.
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append('"').append(column.getName()).append('"');
            marks.append('?');
            // Field values are read before the SqlInfo exists. If reflection fails, DbException is
            // thrown and no statement is built.
            values.add(column.getColumnValue(entity));
        }
        SqlInfo sqlInfo = new SqlInfo("REPLACE INTO \"" + table.getName() + "\" (" + names + ") VALUES (" + marks + ")");
        for (Object value : values) {
            sqlInfo.addBindArg(value);
        }
        return sqlInfo;
    }

    public static SqlInfo buildSelectSqlInfoById(TableEntity<?> table, Object idValue) {
        // LIMIT 1 stops at the first match, which is the only row findById reads.
        SqlInfo sqlInfo = new SqlInfo("SELECT * FROM \"" + table.getName() + "\" WHERE \"" + table.getId().getName() + "\" = ? LIMIT 1");
        sqlInfo.addBindArg(idValue);
        return sqlInfo;
    }

    public static SqlInfo buildDeleteSqlInfoById(TableEntity<?> table, Object idValue) {
        // Removes every row whose id equals the value. With a primary key, that is at most one
        // row.
        SqlInfo sqlInfo = new SqlInfo("DELETE FROM \"" + table.getName() + "\" WHERE \"" + table.getId().getName() + "\" = ?");
        sqlInfo.addBindArg(idValue);
        return sqlInfo;
    }
}
