/*
 * Converts between raw bytes and single-line Base64 text through the Android Base64 codec, and
 * reads a whole file into memory so it can be encoded. encodeFile chains fileToByte into encode.
 * Read and codec failures are logged or printed rather than thrown: the codec methods then return
 * null and the file reader returns an empty array.
 */
package com.netease.kchatsdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base64工具类.
 */
public class Base64Utils {

    private static final String TAG = LogUtil.makeLogTag(Base64Utils.class);

    /**
     * Each read in fileToByte pulls at most this many bytes into its buffer.
     */
    private static final int CACHE_SIZE = 1024;

    /**
     * Base64编码
     *
     * @param binaryData 二进制数据
     * @return base64串
     */
    public static String encode(byte[] binaryData) {
        String base64Data = null;
        try {
            if (binaryData != null) {
                // NO_WRAP produces one line with no line breaks. A null input skips the codec and
                // returns null.
                base64Data = new String(Base64.encode(binaryData, Base64.NO_WRAP));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return base64Data;
    }

    /**
     * Base64解码
     *
     * @param base64Data base64串
     * @return 二进制数据
     */
    public static byte[] decode(String base64Data) {
        byte[] binaryData = null;
        try {
            // NO_WRAP must match the encoder. A null string throws on getBytes() and, like
            // malformed Base64, ends in the catch, so the method returns null.
            binaryData = Base64.decode(base64Data.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return binaryData;
    }

    /**
     * 将文件转换成Byte数组
     *
     * @return byte数组
     */
    public static byte[] fileToByte(String filePath) {

        // Starts as an empty array, so a missing file or a failed read returns zero bytes rather
        // than null.
        byte[] fileData = new byte[0];

        File file = new File(filePath);

        if (file.exists()) {
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[CACHE_SIZE];
                int n;
                outputStream = new ByteArrayOutputStream(2018);
                // read returns -1 at end of file, and each pass copies only the n bytes actually
                // read. A 2500-byte file is copied in chunks of 1024, 1024 and 452.
                while (-1 != (n = inputStream.read(buffer))) {
                    outputStream.write(buffer, 0, n);
                    outputStream.flush();
                }

                outputStream.close();
                inputStream.close();

                // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable
                // after the close above.
                fileData = outputStream.toByteArray();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // On the success path the streams are already closed and a second close is
                // harmless; this block covers the paths where an exception skipped the earlier
                // closes.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileData;
    }

    /**
     * 返回文件的Base64编码串
     *
     * @return base64串
     */
    public static String encodeFile(String filePath) {
        // A missing file reaches encode as zero bytes rather than null, so the result is the
        // Base64 of nothing instead of null.
        return encode(fileToByte(filePath));
    }
}
