package shared.common.feature.weex.render;

import com.taobao.weex.common.WXRenderStrategy;

/**
 * The page a Weex render helper renders into: it renders the bundle the helper chose, and tells whether that
 * bundle is one of the app's built-in files.
 */
public interface WeexUtPage {

    /**
     * Renders the bundle: its url (or built-in id), its JavaScript, its bundle id, the engine's strategy, and
     * whether a fresh engine instance is wanted (every render after the first).
     */
    void render(String sourceUrl, String template, String bundleId, WXRenderStrategy strategy, boolean newInstance);

    boolean isUsingAssetFile();
}
