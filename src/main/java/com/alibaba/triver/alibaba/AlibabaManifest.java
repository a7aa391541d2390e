/*
 * Declares this module's registrations for the runtime's manifest loading; only
 * getBridgeExtensions contributes anything. It builds bridge extension manifests in a fixed order:
 * typed classes first, one extension carrying explicit DSL entries, then groups created by class
 * name or class literal inside separate try blocks. A throw inside one group only drops the rest
 * of that group, while everything already added stays. Proxies and extensions come back as empty
 * lists, while the access controller, remote controller, DSL list, embed views and service beans
 * come back as null.
 */
package com.alibaba.triver.alibaba;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.triver.alibaba.api.AliAppTokenBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSecurityBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSnapshotExtension;
import com.alibaba.triver.alibaba.api.AlibabaUserBridgeExtension;
import com.alibaba.triver.alibaba.api.EmbedInWeexBridgeExtension;
import com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension;
import com.alibaba.triver.alibaba.api.broadcast.BroadcastBridgeExtension;
import com.alibaba.triver.alibaba.api.clientinfo.AliGetClientInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationBridgeExtension;
import com.alibaba.triver.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.embed.video.TriverVideoBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest, Serializable {
    static {
        ReportUtil.addClassCallTime(2020459330);
        ReportUtil.addClassCallTime(2046577265);
    }

    @Override
    public List<IProxyManifest> getProxies() {
        // An empty list rather than null, so callers can iterate it directly.
        List<IProxyManifest> manifests = new ArrayList<>();
        return manifests;
    }

    @Override
    public AccessController getAccessController() {
        // No access controller is supplied from this manifest.
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> manifestList = new ArrayList<>();
        // Some entries pass App.class as a second argument to make, namely the network, broadcast
        // and open-location extensions; the rest pass only the extension class.
        manifestList.add(BridgeExtensionManifest.make(AlibabaUserBridgeExtension.class));
        manifestList.add(BridgeExtensionManifest.make(AliNetworkBridgeExtension.class, App.class));
        manifestList.add(BridgeExtensionManifest.make(AliGetClientInfoBridgeExtension.class));
        manifestList.add(BridgeExtensionManifest.make(BroadcastBridgeExtension.class, App.class));
        manifestList.add(BridgeExtensionManifest.make(AlibabaSnapshotExtension.class));
        manifestList.add(BridgeExtensionManifest.make(EmbedInWeexBridgeExtension.class));
        manifestList.add(BridgeExtensionManifest.make(AliAppTokenBridgeExtension.class));
        manifestList.add(BridgeExtensionManifest.make(UccBridgeExtension.class));
        manifestList.add(BridgeExtensionManifest.make(AlibabaOpenLocationBridgeExtension.class, App.class));
        manifestList.add(BridgeExtensionManifest.make(AlibabaSecurityBridgeExtension.class));

        // The error page extension gets two DSL entries attached before being added, one for
        // showErrorView and one for hideErrorView, each with the same "tb" and "invoke" values.
        BridgeExtensionManifest errorPageBridgeExtension = BridgeExtensionManifest.make(ErrorPageBridgeExtension.class);
        errorPageBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("showErrorView", "showErrorView", "tb", "invoke"));
        errorPageBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("hideErrorView", "hideErrorView", "tb", "invoke"));
        manifestList.add(errorPageBridgeExtension);

        //动态添加插件
        try {
            // Built from class name strings plus exposed method names. Both raw entries share one
            // try, so if the first makeRaw throws, the second is never added either.
            BridgeExtensionManifest downgradeBridgeExtension = BridgeExtensionManifest.makeRaw("ariver",
                    "com.taobao.downgrade.AliHADowngradeSDKExtension",
                    Arrays.asList("getDowngradeInfo"));
            manifestList.add(downgradeBridgeExtension);

            BridgeExtensionManifest rpBridgeExtension = BridgeExtensionManifest.makeRaw("ariver",
                    "com.alibaba.security.rp.jsbridge.ariver.IDVerifyBridgeExtension", Arrays
                            .asList("rpBiometrics","rpDeviceInfo"));
            manifestList.add(rpBridgeExtension);
        } catch (Throwable t) {
            //ignore
        }

        //address
        try {
            // Kept in its own try so a failure here cannot affect the downgrade or verification
            // entries above.
            BridgeExtensionManifest addressBridgeExtension = BridgeExtensionManifest.makeRaw("ariver",
                    "com.taobao.android.address.miniapp.AddressBridgeExtension", Arrays.asList("changeRecommendAddress"
            ,"getRecommendAddress","getAllRecommendAddressData","syncRecommendAddress","asyncGetRecommendAddress"));
            manifestList.add(addressBridgeExtension);
        }catch (Throwable t) {
            //ignore
        }

        //supply triver extension
        try {
            // These use class literals yet are still guarded; if building the image entry throws,
            // the video entry is skipped too.
            manifestList.add(BridgeExtensionManifest.make(TRImageBridgeExtension.class));
            manifestList.add(BridgeExtensionManifest.make(TriverVideoBridgeExtension.class));
        }catch (Throwable t) {
            //ignore
        }

        // When it returns, the list holds at least the eleven entries added before the first try
        // block, plus whichever guarded groups succeeded.
        return manifestList;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Empty list, so no plain extensions are registered from this manifest.
        List<ExtensionMetaInfo> manifestList = new ArrayList<>();
        return manifestList;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Null rather than an empty list; DSLs are attached per extension above instead.
        return null;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(final ExtensionManager extensionManager) {
        // Null regardless of the extension manager passed in.
        return null;
    }
}
