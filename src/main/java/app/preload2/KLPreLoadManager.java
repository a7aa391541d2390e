/*
 * A singleton that keeps the latest KLPreLoadConfig delivered by the config service under the key
 * "kl_webview_preload_config". shouldPreLoad and isWebViewPoolEnabled read that config. When an
 * enabled config arrives, the manager starts a 60-second RxJava interval that asks WebViewPool to
 * destroy an expired preloaded view. A null or disabled config stops that interval. WebViewPool's
 * constructor calls getInstance here, so creating either singleton also creates this manager and
 * its config subscription.
 */
package app.preload2;

import account.ServiceRegistry;

import app.util.AppContextHolder;

import app.util2.ListUtils;

import com.quanoto.klweb.preload.KLPreLoadConfig;

import app.config.ConfigService;

import java.util.concurrent.TimeUnit;

import app.log.KLog;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

public class KLPreLoadManager {



    public KLPreLoadConfig preLoadConfig;
    /**
     * Handle of the running interval. startPeriodicPreLoad disposes the old handle before storing
     * a new one, so repeated enabled configs never leave two timers running.
     */
    private Disposable preLoadDisposable;
    /**
     * Lazy holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with class
     * loading supplying the thread safety.
     */
    public static class InstanceHolder {
        public static final KLPreLoadManager INSTANCE = new KLPreLoadManager();

        public static KLPreLoadManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public KLPreLoadManager() {

        ConfigService configService = ServiceRegistry.getService(ConfigService.class);

        // preLoadConfig stays null until the service calls this listener, and until then
        // shouldPreLoad and isWebViewPoolEnabled both return false.
        configService.observeConfig("kl_webview_preload_config", KLPreLoadConfig.class, newValue -> onConfigChanged(newValue));

    }
    private void onConfigChanged(KLPreLoadConfig newValue) {
        // Only an enabled config starts the 60 s check and sends the tracking event. A null or
        // disabled value stops the check and replaces preLoadConfig.
        if (newValue != null && newValue.isEnable()) {
            startPeriodicPreLoad();
            KLPreLoadTracker.trackPreLoadEvent(
                    AppContextHolder.context,
                    "KLPreLoadManager",
                    KLPreLoadTracker.CODE_PRELOAD_CONFIG_SET,
                    String.valueOf(System.currentTimeMillis()),
                    ""
            );
        } else if (preLoadDisposable != null) {
            preLoadDisposable.dispose();
            preLoadDisposable = null;
        }

        // Stored after the start or stop step, and stored even when null, so every later check
        // sees exactly the last value delivered.
        preLoadConfig = newValue;
    }
    // 判断一个 URL 是否需要预加载webview
    public boolean shouldPreLoad(String url, boolean needLog) {
        // This branch logs even when needLog is false. Unlike the disabled and mismatch branches
        // below, it sends no tracking event.
        if (preLoadConfig == null) {
            KLog.info(
                    "KLWeb",
                    "WV_PreLoad", "preLoadConfig is null"
            );
            return false;
        }

        if (!preLoadConfig.isEnable()) {
            if (needLog) {
                KLog.info(
                        "KLWeb",
                        "WV_PreLoad", "preLoadConfig not enable"
                );
                KLPreLoadTracker.trackPreLoadEvent(
                        AppContextHolder.context,
                        "KLPreLoadManager",
                        KLPreLoadTracker.CODE_PRELOAD_DISABLED,
                        "", url

                );
            }


            return false;
        }
        if (ListUtils.isEmptyCollection(preLoadConfig.getWhiteList())) {
            KLog.info(
                    "KLWeb",
                    "WV_PreLoad", "preLoadConfig white list is null"
            );
            return false;
        }
        // 确定该url 是否 在onfig 的预加载url 列表里
        for (String whiteUrl : preLoadConfig.getWhiteList()) {
            if (url.contains(whiteUrl)) {
                return true;
            }
        }
        if (needLog) {
            KLog.info(
                    "KLWeb",
                    "WV_PreLoad", "preLoadConfig white list not match"
            );
            KLPreLoadTracker.trackPreLoadEvent(
                    AppContextHolder.context,
                    "KLPreLoadManager",
                    KLPreLoadTracker.CODE_WHITE_LIST_MISMATCH,
                    "", url
            );
        }

        return false;
    }

    public boolean isWebViewPoolEnabled() {
        if (preLoadConfig == null) {
            return false;
        }
        return preLoadConfig.isWebViewPoolSwitch();
    }


    // 如果配置为预加载，要每60s检查一次是否有 webview 存在>5.min
    public final void startPeriodicPreLoad(){
        if (preLoadDisposable != null) {
            preLoadDisposable.dispose();
        }
        // The first tick comes 60 s after subscribing and then every 60 s. Ticks are produced on
        // the io scheduler but delivered on the Android main thread, so clearExpiredWebView runs
        // on the main thread.
        preLoadDisposable = Observable.interval(60L, 60L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong)->{
                    refreshPreLoadPool(aLong);
                });
    }

    /**
     * The tick count aLong is ignored; each tick makes a single clearExpiredWebView call.
     */
    public static void refreshPreLoadPool(Long aLong) throws Exception{
        WebViewPool.getInstance().clearExpiredWebView();
    }
    public static KLPreLoadManager getInstance() {
        return KLPreLoadManager.InstanceHolder.getInstance();
    }

}
