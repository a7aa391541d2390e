package pha.tabcontainer;

import android.net.Uri;

import com.taobao.pha.core.tabcontainer.ITabContainerConfig;

/**
 * The app's tab container switches. The app has no remote setting for them, so each answers what
 * the PHA core does when no config is set: the container and manifests on, downgrade on a failed
 * manifest, the new JS API and immersive status bar off, and the caller's default for a named key.
 */
public class TabContainerConfig implements ITabContainerConfig {

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public boolean enable(Uri uri) {
        return true;
    }

    @Override
    public String manifestPresets() {
        return null;
    }

    @Override
    public boolean enableManifestPreset() {
        return false;
    }

    @Override
    public boolean enableManifestPrefetch() {
        return true;
    }

    @Override
    public boolean enableEntranceManifest() {
        return true;
    }

    @Override
    public boolean disableNativeStatistic(Uri uri) {
        return false;
    }

    @Override
    public boolean enablePreRender() {
        return false;
    }

    @Override
    public boolean shouldDowngrade() {
        return false;
    }

    @Override
    public long downgradeTimeout() {
        return 5000;
    }

    @Override
    public boolean shouldManifestDowngrade() {
        return true;
    }

    @Override
    public long manifestDowngradeTimeout() {
        return 0;
    }

    @Override
    public boolean disableEntranceManifestWithUrl(Uri uri) {
        return false;
    }

    @Override
    public boolean inBlackList(Uri uri) {
        return false;
    }

    @Override
    public boolean enableWorkerPrefetch() {
        return true;
    }

    @Override
    public boolean isStorageEnabled() {
        return true;
    }

    @Override
    public String getWebViewTemplate() {
        return null;
    }

    @Override
    public boolean enableTabHeader(String pagePath) {
        return true;
    }

    @Override
    public boolean enableWebViewTemplate() {
        return true;
    }

    @Override
    public boolean enableVideo(String url) {
        return false;
    }

    @Override
    public boolean enableNewJSAPI() {
        return false;
    }

    @Override
    public boolean enableInitCheck() {
        return false;
    }

    @Override
    public int initCheckTimeout() {
        return 0;
    }

    @Override
    public boolean isWebViewAddRequestHeader() {
        return false;
    }

    @Override
    public boolean enableImmersive() {
        return false;
    }

    @Override
    public double manifestExpireTime() {
        return 600d;
    }

    @Override
    public boolean enableDomainSecurity() {
        return false;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        return defaultValue;
    }
}
