// Stand-in for a basic type of the Tixel media SDK of Taobao (com.taobao.tixel).
// Reads whole asset files (getString passes a read error on as IOException, as its callers expect).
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

    private static byte[] read(AssetManager assets, String path) throws IOException {
        if (assets == null || path == null) {
            throw new IOException("no asset " + path);
        }
        InputStream in = assets.open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The asset's bytes, or null when it cannot be read. */
    public static byte[] getByteArray(AssetManager assets, String path) {
        try {
            return read(assets, path);
        } catch (IOException e) {
            return null;
        }
    }

    /** The asset as UTF-8 text; a missing or unreadable asset surfaces as IOException. */
    public static String getString(AssetManager assets, String path) throws IOException {
        return new String(read(assets, path), StandardCharsets.UTF_8);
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
