/*
 * Reads a text asset, or any input stream, into one string line by line, with each line ending in
 * a newline character.
 */
package com.quanoto.dynamic.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {
    /**
     * 读取 Assets 下面的文件
     */
    public static String readAssetFile(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If open failed, is is still null and readStream returns an empty string, so a missing
        // asset reads the same as an empty one.
        return readStream(is);
    }

    /**
     * 按行读取输入流的全部内容，流为空时返回空串，读取失败返回 null
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return "";
        }
        try {
            // InputStreamReader is built without a charset, so bytes are decoded with the platform
            // default.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            do {
                line = br.readLine();
                if (line != null) {
                    // readLine drops each line terminator and a single "\n" is appended instead,
                    // so "a\r\nb" becomes "a\nb\n", with a trailing newline even when the input
                    // had none.
                    sb.append(line).append("\n");
                }
            } while (line != null);
            br.close();
            is.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read returns null, which callers can tell apart from the empty string given
            // for a null stream.
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
