/*
 * Reads PHA scripts from the zip resource cache before the superclass's own way of loading them.
 * readZCacheResource returns a resource's text only when it is installed and its stream can be
 * read as UTF-8, and null otherwise. getAsset is overridden to use that method, so the bridge and
 * app script getters both look in the cache first. They fall back to the superclass when the
 * result is null or empty.
 */
package pha.bridge;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ZCacheAssetsHandler extends IPHAAssetsHandler {

    /**
     * An IOException during the read is printed and treated as a miss, so callers see null just as
     * for a resource that is not installed.
     */
    public final String readZCacheResource(String url) {
        if (ZCacheManager.instance().isResourceInstalled(url)) {
            ZCacheResourceResponse response = WVPackageAppRuntime.getZCacheResourceResponse(url);
            if (response != null && response.inputStream != null) {
                try {
                    return FileUtils.readFully(new InputStreamReader(response.inputStream, Charset.forName("UTF-8")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public String getPHABridgeJSContent() {
        // The cache key is built from the bridge version, so a different version string looks up a
        // different cached file.
        String jsFilePath = "//g.alicdn.com/pha/pha-bridge/pha_bridge" + "." + "1.11.0.1" + ".js";
        String content = getAsset(jsFilePath);
        // A null or empty cache result falls back to the superclass, and so does an empty cached
        // file.
        if (!TextUtils.isEmpty(content)) {
            LogUtils.logi("Use cached PHABridge.js");
            return content;
        } else {
            return super.getPHABridgeJSContent();
        }
    }

    @Override
    public String getPHAJs() {
        String content = getAsset("//g.alicdn.com/pha/pha-js/pha-app/dist/index.min.js");
        if (!TextUtils.isEmpty(content)) {
            LogUtils.logi("use zcache pha-app");
            return content;
        }
        return super.getPHAJs();
    }

    /**
     * Every asset lookup through this handler reads only from the cache, and the superclass lookup
     * is not used.
     */
    @Override
    public String getAsset(String url) {
        return readZCacheResource(url);
    }
}
