/*
 * Measures and deletes directory trees without recursion, keeping a queue of directories still to
 * visit and reporting progress to optional listeners. deleteDirectory deletes files as it walks
 * the tree, then removes the directories in reverse visiting order. getSize adds up file lengths
 * as a running total. The two Package wrappers drop per-item callbacks that come within 350 ms of
 * the last forwarded one and fold an earlier result into what they report. getCacheSize and
 * deleteCacheDirectory use them to chain the internal and external cache directories into one
 * combined report.
 */
package com.renvaren.base.utils;

import android.content.Context;

import java.io.File;
import java.util.LinkedList;

/**
 * 清理缓存工具
 */
public class ClearCacheUtils {

    /**
     * Returns true for a null or missing path; when a listener is given, onEnd is called exactly
     * once per call.
     */
    public static boolean deleteDirectory(File dirPath, DelListener listener) {
        if (dirPath != null && dirPath.exists()) {

            if (dirPath.isFile()) {
                // A plain-file path is deleted with no onDel callback; only onEnd is reported.
                dirPath.delete();
            } else {
                LinkedList<File> files = new LinkedList<>();
                LinkedList<File> dirFiles = new LinkedList<>();
                files.add(0, dirPath);
                File[] fileArray;
                File removeFile;

                // 将文件树展开到一个队列中
                while (files.size() > 0) {
                    // The queue is processed breadth-first, and each directory is appended to
                    // dirFiles after its subdirectories are queued, so parents always come before
                    // their children in dirFiles.
                    removeFile = files.remove(0);
                    // listFiles returns null for an unreadable directory; it is still added to
                    // dirFiles, and its later delete fails if it has contents.
                    if ((fileArray = removeFile.listFiles()) != null) {
                        for (int i = 0; i < fileArray.length; i++) {
                            if (fileArray[i].isFile()) {

                                // 文件直接删除
                                if (listener != null) {
                                    listener.onDel(fileArray[i]);
                                }
                                fileArray[i].delete();
                            } else {

                                // 文件夹加到文件队列中
                                files.add(fileArray[i]);
                            }
                        }
                    }

                    // 文件夹加到文件夹队列中
                    dirFiles.add(removeFile);
                }

                // 删除文件夹
                for (int i = dirFiles.size() - 1; i >= 0; i--) {
                    // Walking dirFiles backwards deletes children before their parents, because
                    // File.delete only removes empty directories; [root, root/a, root/a/b] is
                    // deleted as b, then a, then root.
                    if (listener != null) {
                        listener.onDel(dirFiles.get(i));
                    }
                    dirFiles.get(i).delete();
                }
            }

            // 如果最后检查是文件或文件夹不存在  就返回true 反之就返回false
            if (listener != null) {
                listener.onEnd(!dirPath.exists());
            }
            // The result is false if the path survived, for example because some entry inside it
            // could not be deleted.
            return !dirPath.exists();
        }

        // 删除是文件或文件夹不存在时
        if (listener != null) {
            listener.onEnd(true);
        }
        return true;
    }

    /**
     * 删除回调
     */
    public interface DelListener {
        void onDel(File delFile);

        void onEnd(boolean isDel);
    }

    public static long getSize(File dirPath, SizeListener listener) {
        long size = 0;
        if (dirPath != null && dirPath.exists()) {

            if (dirPath.isFile()) {
                // A plain-file path returns its own length.
                size = dirPath.length();
            } else {

                LinkedList<File> files = new LinkedList<>();
                File[] fileArray;
                File removeFile;

                // 将文件树展开到一个队列中
                if ((fileArray = dirPath.listFiles()) != null) {
                    for (File file : fileArray) {
                        if (file.isDirectory()) {

                            // 文件夹加到文件队列中
                            files.add(file);
                        } else {
                            // onChange receives the running total, not each file's size: files of
                            // 10 and 30 bytes report 10, then 40.
                            size += file.length();
                            if (listener != null) {
                                listener.onChange(size);
                            }
                        }
                    }
                }

                while (!files.isEmpty()) {
                    removeFile = files.removeFirst();
                    if ((fileArray = removeFile.listFiles()) != null) {
                        for (File file : fileArray) {
                            if (file.isDirectory()) {

                                // 文件夹加到文件队列中
                                files.add(file);
                            } else {
                                size += file.length();
                                if (listener != null) {
                                    listener.onChange(size);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (listener != null) {
            // Sends one last onChange with the final total, even when earlier ones were dropped by
            // a throttling wrapper, and then onEnd.
            listener.onChange(size);
            listener.onEnd(size);
        }

        return size;
    }

    /**
     * 回调
     */
    public interface SizeListener {

        /**
         * 遍历到文件改变
         *
         * @param size 改变后的大小
         */
        void onChange(long size);

        /**
         * 遍历结束
         *
         * @param size 最终大小
         */
        void onEnd(long size);
    }

    public static class SizeListenerPackage implements SizeListener {

        private SizeListener listener;
        /**
         * Total from an earlier measurement, added to every size passed on.
         */
        private long oldSize;
        /**
         * Time of the last forwarded onChange; it starts at 0, so the first call always passes.
         */
        private long time;

        public SizeListenerPackage(SizeListener listener) {
            this(listener, 0);
        }

        public SizeListenerPackage(SizeListener listener, long oldSize) {
            this.listener = listener;
            this.oldSize = oldSize;
        }

        @Override
        public void onChange(long size) {
            // Drops onChange calls that arrive within 350 ms of the last forwarded one; onEnd is
            // never dropped.
            if (listener != null && System.currentTimeMillis() - time > 350) {
                time = System.currentTimeMillis();
                listener.onChange(oldSize + size);
            }
        }

        @Override
        public void onEnd(long size) {
            if (listener != null) {
                listener.onEnd(oldSize + size);
            }
        }
    }

    public static class DelListenerPackage implements DelListener {

        private DelListener listener;
        /**
         * Result of an earlier deletion, combined with AND into the result reported by onEnd.
         */
        private boolean oldIsDel;
        private long time;

        public DelListenerPackage(DelListener listener) {
            this(listener, true);
        }

        public DelListenerPackage(DelListener listener, boolean oldIsDel) {
            this.listener = listener;
            this.oldIsDel = oldIsDel;
        }

        @Override
        public void onDel(File delFile) {
            // Only the notification is dropped; deletion of the file still happens in
            // deleteDirectory.
            if (listener != null && System.currentTimeMillis() - time > 350) {
                time = System.currentTimeMillis();
                listener.onDel(delFile);
            }
        }

        @Override
        public void onEnd(boolean isDel) {
            if (listener != null) {
                listener.onEnd(oldIsDel && isDel);
            }
        }
    }

    public static long getCacheSize(Context context, SizeListener listener) {
        // With 1000 bytes internal and 500 external, the second wrapper carries oldSize 1000, so
        // the caller's listener receives onEnd twice: with 1000, then 1500.
        long i = getSize(context.getCacheDir(), new SizeListenerPackage(listener));
        // getExternalCacheDir returns null when shared storage is unavailable, and getSize counts
        // a null directory as 0 bytes.
        i += getSize(context.getExternalCacheDir(), new SizeListenerPackage(listener, i));
        return i;
    }

    public static boolean deleteCacheDirectory(Context context, DelListener listener) {
        boolean b = deleteDirectory(context.getCacheDir(), new DelListenerPackage(listener));
        // deleteDirectory is evaluated before && b, so the external cache is still cleared even
        // when the internal deletion failed.
        b = deleteDirectory(context.getExternalCacheDir(), new DelListenerPackage(listener, b)) && b;
        return b;
    }
}
