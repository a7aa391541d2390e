/*
 * Supplies the switches and settings the tab container reads at run time. These include global and
 * per-URL enable flags, manifest preset, prefetch and expiry options, and page and manifest
 * downgrade flags with their timeouts. It also covers web view template and header options and a
 * generic string lookup with a default. Storage checks isStorageEnabled on every access, so
 * turning it off blocks reads and writes but leaves stored data in place.
 */
package com.taobao.pha.core.tabcontainer;

import android.net.Uri;

public interface ITabContainerConfig {

    /**
     * 整个TABContainer的开关
     */
    boolean enable();

    /**
     * 对单独单URL，支持开关与否
     */
    boolean enable(Uri uri);

    String manifestPresets();

    boolean enableManifestPreset();

    boolean enableManifestPrefetch();

    boolean enableEntranceManifest();

    boolean disableNativeStatistic(Uri uri);

    boolean enablePreRender();

    /**
     * page降级开关
     */
    boolean shouldDowngrade();

    /**
     * page超时降级的时间
     */
    long downgradeTimeout();

    /**
     * manifest 降级开关
     */
    boolean shouldManifestDowngrade();

    /**
     * Manifest超时降级的时间
     */
    long manifestDowngradeTimeout();

    /**
     * 禁用入口页请求包
     */
    boolean disableEntranceManifestWithUrl(Uri uri);

    /**
     * 禁用 PHA URL
     */
    boolean inBlackList(Uri uri);

    /**
     * 是否启用 Web Worker 选项
     */
    boolean enableWorkerPrefetch();

    /**
     * Storage开关
     */
    boolean isStorageEnabled();

    /**
     * WindVane 下容器的 webviewTemplate
     */
    String getWebViewTemplate();

    boolean enableTabHeader(String pagePath);

    boolean enableWebViewTemplate();

    boolean enableVideo(String url);

    boolean enableNewJSAPI();

    boolean enableInitCheck();

    int initCheckTimeout();

    boolean isWebViewAddRequestHeader();

    boolean enableImmersive();

    double manifestExpireTime();

    boolean enableDomainSecurity();

    String getConfig(String key, String defaultValue);

}
