// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

/** URL checks: whether a URL names a static resource, and its MIME type. */
public final class WVUrlUtil {

    private WVUrlUtil() {
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash ? path.substring(dot + 1).toLowerCase() : "";
    }

    /** True for scripts, style sheets, images and fonts (not for pages). */
    public static boolean isRes(String url) {
        switch (extension(url)) {
            case "js":
            case "css":
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
            case "svg":
            case "ico":
            case "woff":
            case "woff2":
            case "ttf":
                return true;
            default:
                return false;
        }
    }

    public static String getMimeType(String url) {
        String ext = extension(url);
        switch (ext) {
            case "js":
                return "application/x-javascript";
            case "css":
                return "text/css";
            case "html":
            case "htm":
                return "text/html";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                return type == null ? "application/octet-stream" : type;
        }
    }
}
