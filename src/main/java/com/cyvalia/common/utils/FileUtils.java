/*
 * Reads whole text streams, extracts a file name from a URL, and measures or deletes file trees
 * recursively; the tree methods treat a null or missing file as empty.
 */
package com.cyvalia.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    public static String readTextFile(File file) throws IOException {
        // The stream opened here is closed by readTextInputStream, even when reading fails.
        return readTextInputStream(new FileInputStream(file));
    }

    /**
     * 按UTF-8读出全部文本并关闭流
     */
    public static String readTextInputStream(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // The whole content is buffered before decoding, so multibyte characters split across
            // reads still decode correctly.
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    /**
     * 取url最后一段作为文件名（去掉?后的参数）
     */
    public static String parseFilename(String url) {
        // Cuts at the first ? or #, then keeps what follows the last slash. For example,
        // a/b/c.jpg?x=1 gives c.jpg, and a URL ending in a slash gives an empty name.
        String name = url.split("[?#]")[0];
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 目录（或文件）的总字节数
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that directory then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 删除文件或整个目录
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are removed first because a directory must be empty to be deleted; failures are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
