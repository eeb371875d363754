/*
 * Checked exception that the database classes throw, carrying either a message or the cause.
 */
package com.elvatra.db;

/**
 * 数据库操作异常，DbManager 的方法出错时抛出
 */
public class DbException extends Exception {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
