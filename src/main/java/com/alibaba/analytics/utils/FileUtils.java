/*
 * Static file helpers that create a directory, read a whole file into a string, overwrite a file
 * with a string and delete a regular file; each one reports failure through its return value or
 * the log rather than by throwing.
 */
package com.alibaba.analytics.utils;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class FileUtils {
    static {
        ReportUtil.addClassCallTime(1867856397);
    }

    /**
     * A null or empty path does nothing, and the result of mkdirs is not checked.
     */
    public static void isDirExist(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public static String readFile(String filePath) {
        InputStreamReader reader = null;
        String content = "";
        try {
            // The reader uses the platform default charset.
            reader = new InputStreamReader(new FileInputStream(filePath));
            char[] buffer = new char[100];
            int n = 0;
            StringBuilder readString = new StringBuilder();
            // Appending only n chars keeps old chars at the end of the buffer out of the result;
            // for example, a 250-char file is read as 100, 100 and 50.
            while ((n = reader.read(buffer)) != -1) {
                readString.append(buffer, 0, n);
            }
            content = readString.toString();
        } catch (Exception e) {
            // A missing or unreadable file gives the same empty string as an empty file, so
            // callers cannot tell them apart.
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
        return content;
    }

    public static boolean saveFile(String fileName, String content) {
        FileWriter fwriter = null;
        BufferedWriter out = null;
        boolean result = false;
        try {
            // FileWriter without an append flag truncates any existing file.
            fwriter = new FileWriter(new File(fileName));
            out = new BufferedWriter(fwriter);
            out.write(content);
            out.flush();
            result = true;
        } catch (Exception e) {
            Logger.e("", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
            // Closing out already closes fwriter; this extra close still runs when out was never
            // created.
            if (fwriter != null) {
                try {
                    fwriter.close();
                } catch (Exception e) {
                    Logger.e("", e);
                }
            }
        }
        return result;
    }

    public static boolean deleteFile(String fileName) {
        boolean result = false;
        try {
            File file = new File(fileName);
            // Directories and missing paths return false without trying a delete, and any
            // exception is swallowed.
            if (file.exists() && file.isFile()) {
                result = file.delete();
            }
        } catch (Exception e) {

        }
        return result;
    }
}
