// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.webview;

import java.io.InputStream;
import java.util.Map;

/** A response that an event filter hands back for a request it serves itself. */
public class WVWrapWebResourceResponse {

    public String mMimeType;

    public String mEncoding;

    public InputStream mInputStream;

    public Map<String, String> mHeaders;

    public WVWrapWebResourceResponse(String mimeType, String encoding, InputStream inputStream, Map<String, String> headers) {
        this.mMimeType = mimeType;
        this.mEncoding = encoding;
        this.mInputStream = inputStream;
        this.mHeaders = headers;
    }
}
