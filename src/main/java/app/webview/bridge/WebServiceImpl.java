/*
 * Boots the app's web stack once per process and hands out web-view helpers. init3 clears a
 * mismatched UC core, registers the native bridge handler and configures the UC core and WindVane
 * from WindVaneConfig and AppConfig. It then registers plugins and reports how long setup took.
 * initialized guards entry so the body runs only once, while inited turns true only at the end and
 * is what isInited reports. The remaining methods delegate: getFactory lazily builds one
 * WebManagerFactory, attachBridge forwards to the BridgeRegistry handler set in init3, and recycle
 * clears cookies.
 */
package app.webview.bridge;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVCommonConfigData;
import android.taobao.windvane.extra.jsbridge.WVReporterExtra;
import android.taobao.windvane.extra.uc.AliRequestAdapter;
import android.taobao.windvane.extra.uc.WVCoreSettings;
import android.taobao.windvane.file.WVFileUtils;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.util.PhoneInfo;

import com.quanoto.klweb.wv.CameraUploadService;
import com.quanoto.klweb.wv.js.DevelopTool;
import com.quanoto.klweb.wv.js.manager.JsBridgePlugin;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.WebViewHost;
import com.taobao.mtop.MtopWVPluginRegister;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.extension.UCCore;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import config.AppConfig;
import js.bridge.JsBridgeRegistrar;
import app.bridge.events.BridgeRegistry;
import app.bridge.events.WebViewCore;
import app.bridge.events.WebViewEngine;
import app.bridge.events.WebViewFactory;
import app.config2.WindVaneConfig;
import app.log2.ErrorReporter;
import app.web.WebWrapper;
import app.webcontainer.WebContainer;
import web.cookie.WebCookieManager;

public class WebServiceImpl implements WebViewEngine {

    /**
     * Claimed at the start of init3; once it is true, later calls return at once.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);

    public WebManagerFactory factory;
    /**
     * Volatile and set only after init3 finishes its work, so other threads read false while setup
     * is still running.
     */
    public volatile boolean inited = false;

    @Override
    public WebViewFactory getFactory() {
        // Created on first use and reused after that.
        if (factory == null) {
            factory = new WebManagerFactory();
        }
        return factory;
    }

    // 初始化WindVane与UC内核，仅执行一次
    @Override
    public synchronized void init3(Application context, String processName) {

        // The compare-and-set flips the flag before any work starts, so a call that fails partway
        // is never repeated; synchronized also makes a concurrent second caller wait for the first
        // to finish before it returns.
        if (initialized.compareAndSet(false, true) == false) {
            return;
        }
        // Runs before any UC or WindVane setup below, so a core built for the other architecture
        // is gone before the SDK is initialised; it also falls outside the timed span.
        WebSafeMode.clearMismatchedUcCore(context);

        long start = System.currentTimeMillis();
        // Each page's bridge gets the common, shop and page observers when it attaches.
        BridgeRegistry.INSTANCE.setNativeHandler((host, container) -> {
            JsBridgeRegistrar.registerBasicObservers(host, container);
            JsBridgeRegistrar.registerShopObservers(host, container);
            JsBridgeRegistrar.registerPageObservers(host, container);
        });

        // One try covers the SDK setup through the camera service: an Exception skips the
        // remaining steps and is reported, but timing and inited still follow. The bridge handler
        // above is registered regardless.
        try {
            /* 开启uc多进程 */
            if (WindVaneConfig.isMultiProcessRender()) {
                WVCoreSettings.setWebMultiPolicy(1);
            }
            if (WindVaneConfig.isMultiProcessGpu()) {
                // 开启gpu多进程
                WVCoreSettings.setGpuMultiPolicy(2);

                // 预热GPU进程
                UCCore.warmUpGpuProcess();
            }

            // UC内核网络与图片加速配置
            WVCommonConfigData cmConfig = WVCommonConfig.commonConfig;

            // Rates and switches come from WindVaneConfig; the system WebView is used in place of
            // the UC core when WindVane debug is on.
            cmConfig.ucsdk_alinetwork_rate = WindVaneConfig.getAlinetworkRate();
            cmConfig.ucsdk_image_strategy_rate = WindVaneConfig.getImageStrategyRate();
            cmConfig.useSystemWebView = WindVaneConfig.isWindVaneDebugOn();

            // 配置UC加速重试次数以及超时
            AliRequestAdapter.retryTimes = WindVaneConfig.getAlinetworkRetry();
            // Read and connect timeouts share one configured value.
            AliRequestAdapter.readTimeout = AliRequestAdapter.connectTimeout = WindVaneConfig.getAlinetworkTimeout();


            // 1. 开启日志开关
            WindVaneSDK.openLog(AppConfig.isDebugMode);

            // 2.设置env环境
            WindVaneSDK.setEnvMode(EnvEnum.ONLINE);

            // 初始化SDK
            final WVAppParams params = new WVAppParams();
            // Device identifiers are optional: if reading them throws, the params keep their
            // defaults and init continues.
            try {
                params.imei = PhoneInfo.getImei(context);
                params.imsi = PhoneInfo.getImsi(context);
            } catch (Throwable e) {

            }
            params.appKey = AppConfig.wvUcPlatformAppKey;
            params.appVersion = AppConfig.appVersion;
            // The UC secret is passed as a one-element array.
            params.ucsdkappkeySec = new String[] {AppConfig.wvUcAppSecret};

            MtopWVPluginRegister.register();
            // Download locations for the 64- and 32-bit release and debug core archives are set
            // before WindVaneSDK.init runs.
            UCSoSettings.getInstance()
                    .setUCCoreRelease64("https://files.alicdn.com/tpsservice/95bf19e9c8d458dafa81ec2b1993b92e.zip")
                    .setUCCoreRelease32("https://files.alicdn.com/tpsservice/ebcbde82d00a3efb1728b1f77c56d095.zip")
                    .setUCCoreDebug64("https://files.alicdn.com/tpsservice/6813c53eb27fe028a2f4162f36a226c6.zip")
                    .setUCCoreDebug32("https://files.alicdn.com/tpsservice/9e998e5e353b38109aea1a5fec92cee2.zip");
            WindVaneSDK.init(context, params);

            // 设置FileProvider authority
            WVFileUtils.setAuthority(AppConfig.provider);

            // 注册开发者工具插件
            WVPluginManager.registerPlugin("WVDevelopTool", DevelopTool.class, true);

            // 开启离线包对比本地环境是否有更新
            try {
                // 设置离线包渠道
                GlobalConfig.context = context;
                GlobalConfig.zType = "3";
                WVPackageAppConfig config = new WVPackageAppConfig();
                WVPackageAppService.registerWvPackageAppConfig(config);
                WVPackageAppManager.getInstance().init(context, true);
            } catch (Exception e) {
                // A package-app failure is only printed, so the plugin registrations after it
                // still run.
                e.printStackTrace();
            }
            /** 注册H5标准API插件 */
            WVAPI.setup();
            // 注册WVReporter插件
            WVPluginManager.registerPlugin("WVReporter", WVReporterExtra.class);
            // 公共插件注册
            JsBridgePlugin.getInstance().registerPlugins();
            // WindVane指标采集
            WVMonitor.init();

            // 注册相机上传服务
            WVCamera.registerUploadService(CameraUploadService.class);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }

        // Elapsed time covers only the setup after the core check: a start of 1000 and an end of
        // 1250 report index3 as "250", with the process name in index2.
        final long end = System.currentTimeMillis();
        final HashMap<String, String> exts = new HashMap<String, String>();
        exts.put("index1", "KLWebServiceImpl");
        exts.put("index2", processName);
        exts.put("index3", String.valueOf(end - start));
        TrackHelper.sendMonitorAlarmWithTotal(null, "later_report", "later_report", "0", null, exts, true, 1);
        // Set even when the try above reported an exception, so isInited means init3 has run, not
        // that every step succeeded.
        inited = true;
    }

    @Override
    public WebViewCore createLegacyWebView(int pointer, Context context) {
        // Each call wraps the given pointer and context in a new WebWrapper.
        return new WebWrapper(pointer, context);
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public void attachBridge(WebViewHost manager, WebContainer view) {
        // Callers attach one side at a time: the web view passes no container, the container no
        // host.
        BridgeRegistry.INSTANCE.dispatchToHandler(manager, view);
    }

    @Override
    public void recycle() {
        // Recycling touches only cookies, through WebCookieManager; no other web state is reset
        // here.
        WebCookieManager.removeAllCookies2();
    }

    /** The app's web pages: the web-view page and the WindVane container. */
    @Override
    public boolean isWebViewActivity(Context context) {
        return context instanceof com.quanoto.modules.webview.WebviewActivity
                || context instanceof com.quanoto.klweb.wv.KLWVContainerAct;
    }

}
