/*
 * Tells callers whether a hot-fix patch is waiting for a restart, by asking TinkerManager's
 * force-restart flag.
 */
package com.quanoto.modules.tinker;

import app.patch2.TinkerManager;

/**
 * 热修补丁状态
 */
public class TinkerUtils {

    /**
     * 补丁已合成但尚未加载（等待重启生效）：TinkerResultService 合成成功后置强制重启标记，
     * 与 TinkerManager.buildVersionName 的判断一致。
     */
    public static boolean isPatchInstalled() {
        return TinkerManager.isForceRestart();
    }
}
