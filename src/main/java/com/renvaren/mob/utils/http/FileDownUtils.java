package com.renvaren.mob.utils.http;

/**
 * 文件下载（同步，需在子线程调用），交给 base 的 FileDownUtils 下载
 */
public class FileDownUtils {

    /**
     * 下载到指定路径（目录需已存在）
     *
     * @return 是否下载完整
     */
    public static boolean downloadFile(String url, String savePath) {
        return com.renvaren.base.utils.cloudFile.FileDownUtils.downloadFile(url, savePath);
    }
}
