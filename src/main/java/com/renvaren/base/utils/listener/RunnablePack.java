/*
 * Calls the subclass's work() and catches any Throwable, printing its stack trace, so run() never
 * throws.
 */
package com.renvaren.base.utils.listener;

/**
 * 说明:消除异常处理的runnable
 */
public abstract class RunnablePack implements Runnable {
    @Override
    public void run() {
        try {
            work();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public abstract void work();
}
