/*
 * Tells whether a file is a GIF by reading its first six bytes and comparing them with the two GIF
 * signatures.
 */
package com.renvaren.base.utils.bitmap;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片信息工具
 */
public class ImageInfoUtils {

    /**
     * 按文件头判断是否GIF（"GIF87a" 或 "GIF89a"），与扩展名无关；读不到文件时返回 false
     */
    public static boolean isGif(String path) {
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(path)) {
            // Fewer than six bytes read, as with a file shorter than that, counts as not a GIF.
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            // A missing or unreadable file lands here, because FileNotFoundException is an
            // IOException.
            return false;
        }
        String type = new String(head);
        return type.equals("GIF87a") || type.equals("GIF89a");
    }
}
