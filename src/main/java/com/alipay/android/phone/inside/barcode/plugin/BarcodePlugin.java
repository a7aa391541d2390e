/*
 * Builds a name-to-service registry for the barcode plugin: the constructor creates one instance
 * of each of thirteen service classes under a fixed string key, and callers look services up by
 * that key. The map lives as long as the plugin, so each service instance is shared by every call
 * routed through this plugin. Registration and unregistration hooks do nothing, so the plugin has
 * no lifecycle state beyond the map built at construction.
 */
package com.alipay.android.phone.inside.barcode.plugin;

import com.alipay.android.phone.inside.barcode.plugin.service.AckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.AuthService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.CheckStatusService;
import com.alipay.android.phone.inside.barcode.plugin.service.CodeInvalidService;
import com.alipay.android.phone.inside.barcode.plugin.service.DeleteSeedService;
import com.alipay.android.phone.inside.barcode.plugin.service.GenCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.PreLoadService;
import com.alipay.android.phone.inside.barcode.plugin.service.QueryCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.ServerTimeAyncService;
import com.alipay.android.phone.inside.barcode.plugin.service.SwitchChannelService;
import com.alipay.android.phone.inside.barcode.plugin.service.UnAuthService;
import com.alipay.android.phone.inside.barcode.plugin.service.UpdateSeedService;
import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class BarcodePlugin implements IInsidePlugin {
    /**
     * Filled only in the constructor; since it is public and also handed out by getServiceMap,
     * other code holding it can add or replace entries, which changes what getService returns.
     */
    public final Map<String, IInsideService> mServices = new HashMap<>();

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        ReportUtil.addClassCallTime(1568916929);
        ReportUtil.addClassCallTime(-658698808);
    }

    public BarcodePlugin() {
        // Each key is distinct, so every put adds a new entry; reusing a key here would silently
        // replace the earlier service.
        this.mServices.put("BARCODE_PLUGIN_AYNC_SERCER_TIME", new ServerTimeAyncService());
        this.mServices.put("BARCODE_PLUGIN_QUERY_CODE", new QueryCodeService());
        this.mServices.put("BARCODE_PLUGIN_GEN_CODE", new GenCodeService());
        this.mServices.put("BARCODE_PLUGIN_ACK_CODE", new AckCodeService());
        this.mServices.put("BARCODE_PLUGIN_CHECK_CODE", new CheckCodeService());
        this.mServices.put("BARCODE_PLUGIN_PRE_LOAD", new PreLoadService());
        this.mServices.put("BARCODE_PLUGIN_DELETE_SEED", new DeleteSeedService());
        this.mServices.put("BARCODE_PLUGIN_UPDATE_SEED", new UpdateSeedService());
        this.mServices.put("BARCODE_PLUGIN_CHECK_STATUS", new CheckStatusService());
        this.mServices.put("BARCODE_PLUGIN_AUTH", new AuthService());
        this.mServices.put("BARCODE_PLUGIN_SWITCH_CHANNEL", new SwitchChannelService());
        this.mServices.put("BARCODE_PLUGIN_CODE_INVALID", new CodeInvalidService());
        this.mServices.put("BARCODE_PLUGIN_UN_AUTH", new UnAuthService());
    }

    public IInsideService getService(String serviceName) {
        // Returns null for any name not registered above, including a null name, because
        // HashMap.get returns null for a missing key.
        return this.mServices.get(serviceName);
    }

    @Override
    public Map<String, IInsideService> getServiceMap() {
        // Returns the live map rather than a copy, so changes made through it are seen by
        // getService.
        return this.mServices;
    }

    /**
     * Intentionally empty: all services already exist once the constructor returns, so
     * registration needs no further setup.
     */
    public void onRegisted(Object registerInfo) {
    }

    /**
     * Nothing to release on unregistration; the map and its services stay as they are.
     */
    public void onUnRegisted(Object unRegisterInfo) {
    }
}
