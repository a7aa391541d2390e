package app.core.module.web.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

/**
 * The state of the web view kernel the app's pages run in, as the web tech dots report it: the
 * version code of the system WebView package, 0 when none is known.
 */
public class WebViewStatus {

    public static int getStatus() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                PackageInfo info = WebView.getCurrentWebViewPackage();
                return info == null ? 0 : info.versionCode;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
