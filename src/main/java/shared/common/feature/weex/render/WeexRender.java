package shared.common.feature.weex.render;

import com.taobao.weex.WXSDKInstance;

/**
 * A Weex page's render helper: which bundle the page shows, its rendering, and the web page it falls back to
 * when Weex can't show it.
 */
public interface WeexRender {

    /** Reads the page's bundle id and url. */
    void onCreate();

    /** Renders (again) the page's bundle. */
    void refresh();

    String getBundleId();

    String getUrl();

    /** A Weex page opened by its url (no built-in bundle id). */
    boolean isH5();

    boolean isUsingAssetFile();

    void onRenderError(WXSDKInstance instance, String errCode, String errMsg);

    /** Drops the work in flight (a bundle download). */
    void release();

    void onDestroy();
}
