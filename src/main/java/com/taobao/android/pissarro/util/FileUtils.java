/*
 * Deletes single files or whole directory trees, and reads a whole file into a string. deleteFile
 * recurses depth-first, and readFile returns null instead of throwing on any failure.
 */
package com.taobao.android.pissarro.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {
    static {
        ReportUtil.addClassCallTime(1277520317);
    }

    // 删除文件
    public static void deleteFile(File file) {
        // Children are deleted first because File.delete cannot remove a directory that still has
        // entries. Its boolean result is not checked.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }

    // 删除文件
    public static void deleteFile(String path) {
        File file = new File(path);
        // A path that does not exist is skipped without any error.
        if (file.exists()) {
            deleteFile(file);
        }
    }

    // 读取文件
    public static String readFile(File file, String charset) {
        StringBuilder sb = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // available() serves only as a capacity hint for the builder, not as the file's true
            // length.
            sb = new StringBuilder(inputStream.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            char[] buf = new char[2048];
            for (; ; ) {
                int len = reader.read(buf);
                // read returns -1 at the end of the stream, which ends the loop.
                if (len <= 0) break;
                sb.append(buf, 0, len);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unsupported charset name, yields null rather than an
            // exception.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 读取文件
    public static String readFile(File file) {
        // Decodes with the platform default charset.
        return readFile(file, Charset.defaultCharset().name());
    }
}
