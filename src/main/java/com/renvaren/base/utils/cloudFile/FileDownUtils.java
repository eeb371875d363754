/*
 * Downloads a URL into a local file synchronously on the caller's thread, through one OkHttpClient
 * shared by every call. The two-argument downloadFile passes a null listener to the three-argument
 * one, which does the work: it runs the request, checks the status, streams the body to disk in 8
 * KB chunks, and reports the running total after each chunk. isHttp is a separate check that
 * callers can use to tell remote addresses from local paths before they download.
 */
package com.renvaren.base.utils.cloudFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具（同步，需在子线程调用）
 */
public class FileDownUtils {
    /**
     * Shared by all calls so that OkHttp's connection pool and threads are reused between
     * downloads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 是否网络地址（http:// 或 https://，不区分大小写）
     */
    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 下载到指定路径（目录需已存在），已存在的文件被覆盖
     *
     * @return 是否下载完整
     */
    public static boolean downloadFile(String url, String savePath) {
        return downloadFile(url, savePath, null);
    }

    /**
     * 下载到指定路径，每读一块回调一次进度；总长度未知时为 -1。
     * 失败时删除写了一半的文件。
     *
     * @return 是否下载完整
     */
    public static boolean downloadFile(String url, String savePath, DownProgressListener listener) {
        File file = new File(savePath);
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns before the file is opened, so an existing
            // file at savePath stays untouched.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and the cast keeps that -1 for
            // the listener.
            int length = (int) body.contentLength();
            int downLength = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downLength += read;
                    if (listener != null) {
                        // For a 20000-byte body this could report (8192, 20000), (16384, 20000),
                        // (20000, 20000); a single read may also return fewer bytes than the
                        // buffer holds.
                        listener.onProgress(downLength, length);
                    }
                }
            }
            // Reached only after the stream has ended and both streams have closed; an error while
            // closing goes to the catch instead.
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: the url is not a valid http(s) address.
            e.printStackTrace();
            // Removes a partly written file; delete simply returns false when no file was created.
            file.delete();
            return false;
        }
    }

    /**
     * 下载进度，在下载线程调用
     */
    public interface DownProgressListener {
        void onProgress(int downLength, int totalLength);
    }
}
