// Stand-in for the entry of the Triver mini-app engine (com.alibaba.triver.Triver). The engine is not
// in this build: links are told apart as the engine does (by their app id), but no mini app opens.
package com.alibaba.triver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.kit.api.utils.AppParamUtils;

public class Triver {
    /** A mini-app link: it names the app to open by its app id. */
    public static boolean isTriverUrl(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String appId = uri.getQueryParameter(AppParamUtils.APPID_KEY);
        return appId != null && !appId.isEmpty();
    }

    /** Opens the link's mini app; with no engine here it never opens, and false says so. */
    public static boolean openApp(Context context, Uri uri, Bundle startParams) {
        return false;
    }
}
