// Stand-in for a basic type of the Tixel media SDK of Taobao (com.taobao.tixel).
// Reads whole asset files.
package com.taobao.tixel.android.res;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class AssetUtil {

    private AssetUtil() {
    }

    /** The asset's bytes, or null when it cannot be read. */
    public static byte[] getByteArray(AssetManager assets, String path) {
        if (assets == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = assets.open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    /** The asset as UTF-8 text, or null. */
    public static String getString(AssetManager assets, String path) {
        byte[] bytes = getByteArray(assets, path);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The asset in a direct, native-order buffer, or null. */
    public static ByteBuffer getByteBuffer(AssetManager assets, String path) {
        byte[] bytes = getByteArray(assets, path);
        if (bytes == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
        buffer.put(bytes);
        buffer.flip();
        return buffer;
    }
}
