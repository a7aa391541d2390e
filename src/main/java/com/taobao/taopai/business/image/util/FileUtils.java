/*
 * Deletes files or whole directory trees and reads a whole text source into a String, from either
 * a file or an app asset. The File-based readFile overloads return null when reading fails, while
 * the asset reader returns an empty string, so callers must check for the case that matches the
 * overload they use. The String deleteFile skips paths that don't exist and otherwise hands off to
 * the recursive File version.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Recurses depth-first so each directory is emptied before its own delete call; the boolean
     * results of File.delete are ignored, so an entry that can't be removed stays in place without
     * any report.
     */
    public static void deleteFile(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (int i = 0; i < children.length; i++) {
                deleteFile(children[i]);
            }
        }
        dir.delete();
    }

    public static String readFile(File file, Charset charset) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // available() counts bytes, not chars, and only sizes the builder's initial capacity;
            // the loop below still reads until the reader reports no more characters.
            StringBuilder builder = new StringBuilder(inputStream.available());
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));

            char[] buffer = new char[2048];
            int readLen;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 2048
            // chars is appended as it is read.
            while ((readLen = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, readLen);
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the raw stream here covers the path where an exception stopped the method
            // before the reader's close ran.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void deleteFile(String filePath) {
        File sourceFile = new File(filePath);
        if (sourceFile.exists()) {
            deleteFile(sourceFile);
        }
    }

    /**
     * Reads an asset through the platform default charset, since the InputStreamReader is built
     * without one.
     */
    public static String readFile(String path, Context context) {
        String text = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            StringBuilder builder = new StringBuilder(inputStream.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[2048];
            int readLen;
            while ((readLen = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, readLen);
            }
            reader.close();
            // The stream is closed here and again in finally; the second close covers exceptions
            // thrown before this point.
            try {
                inputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            text = builder.toString();
        } catch (IOException exception) {
            // an unreadable asset yields an empty string
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        return text;
    }

    public static String readFile(File file) {
        return readFile(file, Charset.defaultCharset());
    }
}
