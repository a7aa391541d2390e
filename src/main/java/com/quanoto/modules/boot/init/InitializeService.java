/*
 * Runs app startup work on an IntentService worker thread. Only the initialize action does
 * anything: it refreshes the network and CDN settings and starts the navigation load. Everything
 * after that is skipped when offline; otherwise it may load a temporary patch, may open login,
 * registers the player native module, watches media config and loads promotion config. Results go
 * into shared static or singleton holders rather than being returned.
 */
package com.quanoto.modules.boot.init;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import account.AccountService;
import account.ServiceRegistry;

import app.config.ConfigListener;
import app.config.ConfigService;
import config.AppConfig2;
import app.util.AppContextHolder;
import app.log.KLog;
import app.patch2.TinkerManager;
import app.util.NetworkUtils2;
import app.util.ProcessUtils;

import cdn.CdnHostManager;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.main.manager.MainNavigationManager;
import com.quanoto.modules.main.model.spring.MainNavigation;
import com.quanoto.modules.net.NetworkSwitch;
import com.bradelor.player.PlayerConfigHolder;
import com.bradelor.player.model.KLPlayerConfig;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import de.greenrobot.event.EventBus;

import so.download.SoModules;

/**
 * 程序初始化构建的任务队列服务。
 * ps：（其他操作多，耗时长就放在此异步处理）
 */
public class InitializeService extends IntentService {
    public InitializeService() {
        // IntentService uses this name for its worker thread.
        super("initialize");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        KLog.debug("app", "InitializeService", "onHandleIntent() called!!!");
        handleIntent(intent);
    }

    /*获取主导航的数据*/
    private void getNavigationTabData() {
        //先读取本地数据
        MainNavigationManager.pendingNavigation = MainNavigationManager.loadCachedNavigation();
        // The cached navigation is stored before the network request, so readers have data even if
        // the fetch fails or never returns.
        KLog.debug("app", "InitializeService", "getNavigationFromLocal----" + MainNavigationManager.pendingNavigation);
        //然后调用接口，获取导航数据（注：异步获取）
        MainNavigationManager.fetchNavigation(new CallbackHolder.Callback2<MainNavigation>() {
            @Override
            public void onSuccess(MainNavigation mainNavigation) {
                KLog.debug("app", "InitializeService", "getNavigationFromNet----" + mainNavigation);
                // The event is posted before the null check; a null result leaves
                // pendingNavigation on the cached value.
                EventBus.getDefault().post(mainNavigation);
                if (mainNavigation == null) {
                    return;
                }
                MainNavigationManager.pendingNavigation = mainNavigation;//更新pending数据
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure pendingNavigation keeps the cached value loaded earlier.
                KLog.debug("app", "InitializeService", "----> getNavigationTabData() --> get from server fail~");
            }
        });
    }

    private void initMediaPlayConfig() {
        // The loader is initialized at most once per process and must be ready before a module can
        // be registered.
        if (!SoLoaderManager.getInstance().isInited()){
            SoLoaderManager.getInstance().init(AppContextHolder.context);
        }
        // If registration fails, every later config update takes the else branch and the player
        // config is never replaced.
        boolean register = SoLoaderManager.getInstance().register(SoModules.playerModule);
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        configService.observeConfigGroup("mediaConfig",
                "QuanotoAndroidMedia",
                KLPlayerConfig.class, new ConfigListener<KLPlayerConfig>() {
            @Override
            public void onServerConfigUpdate(final KLPlayerConfig config) {
                if (config != null && register ) {
                    // The holder is written on the main thread, whatever thread delivers the
                    // update.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        PlayerConfigHolder.getInstance().config = config;
                        Log.e("engine_type", "media taobao =" + config.isOpenTbPlayer());
                    });
                } else {
                    Log.e("engine_type", "media taobao =false");
                }
            }
        });
    }

    private void updatePromotionConfig() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        // No listener is given, so the current value is read once from the return value.
        String configValue = configService.observeConfigGroup("promotionConfig",
                "quanoto_android_promotion_config",
                String.class, null);
        // An empty string is turned into null, so the manager sees a single "no config" case.
        if (!TextUtils.isEmpty(configValue)) {
            TitleBarPromotionManager.getInstance().loadConfigsFromJson(configValue);
        } else {
            TitleBarPromotionManager.getInstance().loadConfigsFromJson(null);
        }
    }

    public void handleIntent(Intent intent) {
        KLog.debug("app", "InitializeService", "current process name = " + ProcessUtils.getCurrentProcessName());
        // Null intents and any other action do nothing.
        if (intent != null && "com.quanoto.intent.action.ACTION_INITIALIZE".equals(intent.getAction())) {
            // The key is "extra.app.initialize"; it defaults to true, so login opens unless the
            // sender passes false.
            boolean openLogin = intent.getBooleanExtra("extra." + "app.initialize", true);
            NetworkSwitch.getInstance().updateNetworkConfig();
            CdnHostManager.initFromPrefs();
            //主导航数据的获取
            getNavigationTabData();
            //判断网络是否可用
            if (!NetworkUtils2.isConnected()){
                // Offline, the patch, login, media and promotion steps are all skipped for this
                // run.
                return;
            }
            // The temporary patch is loaded only when useTinker is false.
            if (!AppConfig2.getInstance().useTinker){
                //加载补丁
                TinkerManager.loadTempPatch();
            }
            if (openLogin) {
                AccountService accountService = ServiceRegistry.getService(AccountService.class);
                accountService.openLogin(this);
            }
            initMediaPlayConfig();
            updatePromotionConfig();
        }
    }
}
