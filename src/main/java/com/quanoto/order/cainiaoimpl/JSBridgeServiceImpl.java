/*
 * Supplies native library paths for the JS bridge. The V8 .so path is looked up from the WebView
 * core and cached in a static field, and the libjsi.so path is derived from that file's directory.
 * The UC-core lifecycle hooks do nothing, and isUcInitComplete always returns true.
 */
package com.quanoto.order.cainiaoimpl;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import com.taobao.cainiao.JSBridgeService;

import app.log.KLog;

import java.io.File;

public class JSBridgeServiceImpl implements JSBridgeService {

    public static String v8SoPath = "";
    public static String getV8SoPath2() {
        // The lookup runs again only while the cached path is empty. If it fails, the exception is
        // printed and the field stays "", so the next call retries.
        if(TextUtils.isEmpty(v8SoPath)) {
            try {
                v8SoPath = WVCore.getInstance().getV8SoPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return  v8SoPath;
    }

    public static String getV8SoDir() {
        String v8SoPath = getV8SoPath2();
        File file = new File(v8SoPath);
        // Returns null when the path has no parent, as with an empty cached path; getLibJsiSoPath
        // turns that null into an empty string.
        return file.getParent();
    }

    @Override
    public void ucCoreInitComplete(UCInitCallback callback) {
    }

    @Override
    public void ucCoreWhenDestroy() {

    }

    @Override
    public Boolean isUcInitComplete(Context context) {
        return true;
    }

    @Override
    public String getLibWebviewucSoPath(Context context) {
        String soFilePath = getV8SoPath2();
        KLog.info("LogisticDetail", "getLibWebviewucSoPath", "getLibwebviewucSoPath: " + soFilePath);
        return soFilePath;
    }

    @Override
    public String getLibJsiSoPath(Context context) {
        String soDir = getV8SoDir();
        // For a directory of /data/x the result is /data/x/libjsi.so; a null directory yields "".
        String soFilePath = soDir == null ? "" : soDir + File.separator + "libjsi.so";
        KLog.info("LogisticDetail", "getLibJsiSoPath", "getLibJsiSoPath: " + soFilePath);
        return soFilePath;
    }
}
