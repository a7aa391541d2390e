/*
 * Customises the Triver mini-app container by extending the inherited proxy, bridge-extension and
 * extension lists with this app's implementations. Every proxy is registered with a lazy getter,
 * so its implementation is built only when the getter is called. The page-load proxy is picked at
 * that moment from a remotely configured switch kept in preferences, and the login bridge
 * extension and user-info extension are appended after the inherited entries.
 */
package com.quanoto.minapp;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.center.storage.TriverDBProxy;
import com.alibaba.triver.inside.impl.DefDBProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import app.config.ConfigService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class AriverManifest extends TriverManifest {

    static {
        ReportUtil.addClassCallTime(-974862485);
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // The inherited list is extended in place, so super.getProxies must return a mutable list.
        List<RVManifest.IProxyManifest> proxies = super.getProxies();
        // Each entry pairs an interface with a getter; get() creates a new implementation each
        // time it is called.
        proxies.add(new RVManifest.LazyProxyManifest(
                IShareProxy.class,
                new RVProxy.LazyGetter<IShareProxy>() {
                    @Override
                    public IShareProxy get() {
                        return new ShareProxyImpl();
                    }
                }
        ));
        proxies.add(new RVManifest.LazyProxyManifest(
                IRouterProxy.class,
                new RVProxy.LazyGetter<IRouterProxy>() {
                    @Override
                    public IRouterProxy get() {
                        return new RouterProxyImpl();
                    }
                }
        ));
        proxies.add(new RVManifest.LazyProxyManifest(
                IFeedbackProxy.class,
                new RVProxy.LazyGetter<IFeedbackProxy>() {
                    @Override
                    public IFeedbackProxy get() {
                        return new FeedbackProxyImpl();
                    }
                }
        ));
        // MTOP calls and general network requests get separate implementations,
        // KLMtopExtensionImpl and KLMtopProxyImpl.
        proxies.add(new RVManifest.LazyProxyManifest(
                IMtopProxy.class,
                new RVProxy.LazyGetter<IMtopProxy>() {
                    @Override
                    public IMtopProxy get() {
                        return new KLMtopExtensionImpl();
                    }
                }
        ));
        proxies.add(new RVManifest.LazyProxyManifest(
                INetworkProxy.class,
                new RVProxy.LazyGetter<INetworkProxy>() {
                    @Override
                    public INetworkProxy get() {
                        return new KLMtopProxyImpl();
                    }
                }
        ));
        proxies.add(new RVManifest.LazyProxyManifest(
                IPageLoadProxy.class,
                new RVProxy.LazyGetter<IPageLoadProxy>() {
                    @Override
                    public IPageLoadProxy get() {
                        // The switch is read when the proxy is created, so the returned
                        // implementation stays fixed for that instance even if the setting later
                        // changes.
                        if (isCustomTitlebar()) {
                            return new KLPageLoadProxyImpl2();
                        }
                        return new KLPageLoadProxyImpl();
                    }
                }
        ));
        proxies.add(new RVManifest.LazyProxyManifest(
                TriverDBProxy.class,
                new RVProxy.LazyGetter<TriverDBProxy>() {
                    @Override
                    public TriverDBProxy get() {
                        return new DefDBProxy();
                    }
                }
        ));
        return proxies;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // Unlike the other two lists, this one is copied before adding, leaving the inherited list
        // untouched.
        List<RVManifest.BridgeExtensionManifest> bridgeExtensions = new ArrayList<>(super.getBridgeExtensions());
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.make(KLLoginBridgeExtension.class));
        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensions = super.getExtensions();
        // Registers UserInfoProxyImpl under the "ariver" group as the implementation of
        // IUserInfoExtension, both named by fully qualified class name.
        extensions.add(new ExtensionMetaInfo(
                "ariver",
                UserInfoProxyImpl.class.getName(),
                Collections.singletonList(IUserInfoExtension.class.getName())
        ));
        return extensions;
    }

    // Caches the remote switch for later calls and answers with the last stored value
    private boolean isCustomTitlebar(){
        ConfigService orangeConfig2 = ServiceRegistry.getService(ConfigService.class);
        // The config callback only stores non-null values, so an absent setting leaves the
        // previously saved preference in place.
        orangeConfig2.getConfigGroup("hmCustomTitlebar", "triver_common_config", Boolean.class, value -> {
            if (value != null) {
                PreferenceUtils.saveBoolean("mini_hm_custom_titlebar", value);
            }
        });
        // The preference is read right after the config request; if the callback has not yet run,
        // this is the older stored value, or true when nothing was ever saved, which selects
        // KLPageLoadProxyImpl2.
        boolean value = PreferenceUtils.getBoolean("mini_hm_custom_titlebar", true);
        TLog.logi("MiniApp", "PageLoadProxyImpl", "value=" + value);
        return value;
    }
}
