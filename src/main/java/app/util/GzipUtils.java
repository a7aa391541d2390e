/*
 * Converts between strings and GZIP bytes using UTF-8. decompressToString accepts both GZIP and
 * plain data and tells them apart by the two-byte GZIP header, so non-empty text round-trips.
 * compressToBytes maps null or empty input to an empty array, which decompressToString then turns
 * into null.
 */
package app.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    /**
     * 解压缩
     * @param data 原数据
     */
    public static String decompressToString(byte[] data){
        if(data == null || data.length == 0){
            return null;
        }
        // 非gzip数据直接转成字符串
        if(!isGzip(data)){
            // Uses the platform default charset, unlike the UTF-8 used for GZIP content.
            return new String(data);
        }
        // Try-with-resources closes the streams in reverse order, and a corrupt body raises an
        // IOException, so the method returns null.
        try(ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream, Charset.forName("UTF-8"));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);){
            String output = "";
            StringBuilder sb = new StringBuilder();
            // Read character by character so line breaks are kept as they are.
            int c;
            while ((c = bufferedReader.read()) != -1){
                sb.append((char) c) ;
            }
            return sb.toString();
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 压缩
     * @param data 原数据
     */
    public static byte[] compressToBytes(String data){
        if(data == null || data.length() == 0){
            return new byte[0];
        }
        try(ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);){
            gzipOutputStream.write(data.getBytes(Charset.forName("UTF-8")));
            // Closing finishes the deflater and writes the GZIP trailer, so it must come before
            // toByteArray or the bytes would be incomplete.
            gzipOutputStream.close();
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isGzip(byte[] bytes){
        // GZIP_MAGIC is 0x8b1f stored little-endian, so the first byte must be 0x1f and the second
        // 0x8b. Arrays shorter than two bytes are never treated as GZIP.
        return bytes.length >= 2
                && ((bytes[0] == (byte) GZIPInputStream.GZIP_MAGIC)
                && (bytes[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8)));
    }
}
