/*
 * Keeps a process-wide table from bundle id to WxBundle for Weex pages shipped as local asset
 * files, held in static concurrent maps behind an enum singleton. init fills an id-to-path table
 * from a provider class loaded by name through reflection and adds two fixed entries. It then
 * turns each non-empty pair into a WxBundle in the lookup table. getAssetsBundle returns null for
 * any id that neither init nor addAssetsBundle has registered.
 */
package com.quanoto.modules.weex;

import android.text.TextUtils;

import com.quanoto.annotation.provider.Provider;
import com.quanoto.annotation.provider.WeexBundleProvider;
import com.quanoto.modules.weex.model.WxBundle;

import app.log2.ErrorReporter;
import app.log.KLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Weex BundleManager
 */
public enum WeexBundleManager {
    INSTANCE;

    /**
     * If no class with this name can be loaded and built, init reports the exception and goes on
     * with whatever paths the table already holds.
     */
    private static final String WEEX_BUNDLE_CLASS_NAME = Provider.OUTPUT_DIRECTORY + ".WeexGenerator";
    /**
     * Both maps are static, so every use of INSTANCE shares them; ConcurrentHashMap rejects null
     * keys and values, so init's emptiness check only has empty strings left to filter.
     */
    private static final Map<String, WxBundle> weexAssetsBundles = new ConcurrentHashMap<>();
    private static final Map<String, String> weexAssetsInternal = new ConcurrentHashMap<>();

    /**
     * 注册本地内置的assets文件
     *
     * @param bundleId bundleId
     * @param fileName Assets目录下
     */
    public void addAssetsBundle(String bundleId, String fileName) {
        WxBundle wxBundle = new WxBundle();
        wxBundle.setBundleId(bundleId);
        wxBundle.setFileAssetsDir(fileName);
        // A second registration for the same id replaces the earlier bundle.
        weexAssetsBundles.put(bundleId, wxBundle);
    }

    public WxBundle createBundle(String bundleId) {
        WxBundle bundle = new WxBundle();
        bundle.setBundleId(bundleId);
        // The new bundle is returned but not registered, so getAssetsBundle will not find it.
        bundle.setBundleVersion(0L);
        return bundle;
    }

    public WxBundle getAssetsBundle(String bundleId) {
        return weexAssetsBundles.get(bundleId);
    }

    public void init() {
        try {
            WeexBundleProvider provider = (WeexBundleProvider) Class.forName(WEEX_BUNDLE_CLASS_NAME).getConstructor().newInstance();
            // The two fixed entries below are added only when this reflective load succeeds,
            // because any exception jumps straight to the report; they also overwrite any path the
            // provider gave for the same ids.
            provider.loadWeexBundle(weexAssetsInternal);

            // payment
            weexAssetsInternal.put("ht-payment-page", "weexfiles/payment/ht-payment-page.js");
            // wallet
            weexAssetsInternal.put("ht-wallet-page", "weexfiles/wallet/ht-wallet-page.js");
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        Set<Map.Entry<String, String>> entrySets = weexAssetsInternal.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySets.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String bundleId = entry.getKey();
            String assetsInternal = entry.getValue();
            // Pairs with an empty id or path are skipped; calling init again re-registers every
            // pair and replaces the earlier WxBundle objects.
            if (!TextUtils.isEmpty(bundleId) && !TextUtils.isEmpty(assetsInternal)) {
                addAssetsBundle(bundleId, assetsInternal);
                KLog.info("app", "WeexBundleManager", "BundleId=" + bundleId + ", path=" + assetsInternal);
            }
        }
    }
}
