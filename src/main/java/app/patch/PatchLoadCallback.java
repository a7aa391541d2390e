/*
 * Loads a downloaded patch from a path and reports a boolean outcome through the callback.
 */
package app.patch;

import com.quanoto.dynamic.config.DynamicConfigManager;

/**
 * 回调成功之后的load操作
 */

public interface PatchLoadCallback {
    void loadPatch(String destPath, DynamicConfigManager.UnzipCallback callback);
}
