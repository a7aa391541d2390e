/*
 * Reads Android asset files fully into memory and starts the native asset manager with the
 * application context and cache directory. initializeNativeAssetManager gives BitmapUtils its
 * context before the native call, so the asset-path image loads there have a context once this
 * returns.
 */
package com.taobao.cameralink.framework;

import android.content.Context;
import android.content.res.AssetManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for reading asset files and initializing the native asset manager.
 */
public final class AndroidAssetUtil {
    static {
        ReportUtil.addClassCallTime(-1493856623);
    }

    private AndroidAssetUtil() {}

    /**
     * Copies the stream in 8 KB chunks into a growing buffer. An IOException, such as a missing
     * asset, is rethrown unchecked, so callers get bytes or an exception and never null.
     */
    public static byte[] getAssetBytes(AssetManager mgr, String path) {
        try (InputStream is = mgr.open(path)) {
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] assetBytes = baos.toByteArray();
            is.close();
            return assetBytes;
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the native call's result.
     */
    public static boolean initializeNativeAssetManager(Context context) {
        // 保存全局的context 到sContext这个变量里面
        BitmapUtils.setContext(context);
        // cache 即cache目录也就是临时的data目录，用来放一些缓存的数据
        return nativeInitializeAssetManager(context, context.getCacheDir().getAbsolutePath());
    }

    /**
     * @param cacheDir 临时data目录，用来放一些缓存的数据
     */
    private static native boolean nativeInitializeAssetManager(Context context, String cacheDir);
}
