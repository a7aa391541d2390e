/*
 * Reads a packaged asset, or any input stream, into a string one line at a time. readAsset opens
 * the asset and delegates to readStream. A failure to open the asset gives an empty string, while
 * a failure during reading gives null.
 */
package com.quanoto.goodsdetail.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetStreamReader {
    /**
     * 读打包在assets里的数据
     * @param context (context 不能为空)
     * @param name 文件名称
     */
    public static String readAsset(Context context, String name) {
        InputStream open = null;
        try {
            // If opening throws, open stays null and readStream returns "" instead of propagating
            // the error.
            open = context.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readStream(open);
    }

    /**
     * 读取IO流
     * @param inputStream IO流
     */
    public static String readStream(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            // InputStreamReader without a charset decodes with the platform default charset.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            // Every line read is followed by "\n", so a file "a\nb" comes back as "a\nb\n" and an
            // empty stream as "". Carriage returns are dropped by readLine.
            do {
                line = bufferedReader.readLine();
                if (line != null) {
                    sb.append(line);
                    sb.append("\n");
                }
            } while (line != null);
            bufferedReader.close();
            inputStream.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The finally block closes the stream again, so it is also closed when reading
                // throws before the close calls in the try block.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception while reading, so callers must handle null as well as
        // "".
        return null;
    }
}
