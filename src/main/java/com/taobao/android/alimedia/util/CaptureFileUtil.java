/*
 * Loads shader source text from the app's assets under a fixed folder prefix.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.android.res.AssetUtil;

import java.io.IOException;

public class CaptureFileUtil {
    private static final String PATH_PREFIX = "drabelor/alimedia/shader/";

    static {
        ReportUtil.addClassCallTime(2118735949);
    }

    /**
     * Returns the asset's text, or an empty string when reading fails, so callers cannot tell a
     * missing shader from an empty one.
     */
    public static String readShader(Context context, String shaderName){
        AssetManager assetManager = context.getAssets();
        String content = "";
        try {
            content = AssetUtil.getString(assetManager, PATH_PREFIX + shaderName);
        } catch (IOException e) {
        }
        return  content;
    }
}
