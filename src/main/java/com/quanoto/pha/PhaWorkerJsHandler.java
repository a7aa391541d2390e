/*
 * Returns the worker script for a URL as UTF-8 text when ZCache reports the resource installed and
 * a response with a stream is available; in every other case, including a read error, it returns
 * null.
 */
package com.quanoto.pha;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;

import com.taobao.pha.core.IPHAWorkerJsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 从ZCache读取worker脚本
 */
public class PhaWorkerJsHandler implements IPHAWorkerJsHandler {
    @Override
    public String getWorkerJs(final String url) {
        final ZCacheManager instance = ZCacheManager.instance();
        if (instance.isResourceInstalled(url)) {
            final ZCacheResourceResponse zCacheResourceResponse = WVPackageAppRuntime.getZCacheResourceResponse(url);
            if (zCacheResourceResponse != null && zCacheResourceResponse.inputStream != null) {
                try {
                    InputStreamReader in = new InputStreamReader(zCacheResourceResponse.inputStream, Charset.forName("UTF-8"));
                    return FileUtils.readFully(in);
                } catch (IOException e) {
                    // A read failure is printed and treated like a missing script, so callers
                    // cannot tell the two apart.
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
