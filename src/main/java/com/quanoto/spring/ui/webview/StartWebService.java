/*
 * A started service that either clears cookies or sets up CandyWebCache three seconds after a
 * start command, then stops itself. A start intent whose boolean extra clear_cookie is true clears
 * cookies through WebViewLauncher and stops at once. Any other start posts a delayed task that
 * turns off debug output, excludes .html files from caching, initializes the cache with the app
 * id, version name and version-check endpoint, sets the statistics endpoint and stops. onDestroy
 * removes pending callbacks, so a service stopped within the delay never initializes the cache.
 */
package com.quanoto.spring.ui.webview;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quanoto.common.utils.AppInfo;
import com.netease.hearttouch.candywebcache.CacheConfig;
import com.netease.hearttouch.candywebcache.CandyWebCache;

import java.util.ArrayList;
import java.util.List;

/**
 * APP启动的时候加载web cache
 */
public class StartWebService extends Service {

    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("clear_cookie", false)) {
            WebViewLauncher.clearCookies(this);
            stopSelf();
        } else {
            try {
                // The handler is created on the thread running onStartCommand and reused by later
                // starts; each start posts one more delayed initialization.
                if (handler == null) handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        CandyWebCache.getsInstance().setDebugEnabled(false);
                        // 设置不需要缓存的文件类型
                        CacheConfig.ConfigBuilder configBuilder = CacheConfig.createCofigBuilder();
                        List<String> uncachedFileTypes = new ArrayList<String>();
                        uncachedFileTypes.add(".html");
                        configBuilder.setUncachedFileTypes(uncachedFileTypes);
                        CacheConfig cacheConfig = configBuilder.build();
                        // init
                        CandyWebCache.getsInstance().init(StartWebService.this, cacheConfig, "YOUR_APP_ID", AppInfo.getVersionName(), "https://webcache-sp.shop.example/api/version_check/webapp");
                        // (非必要) 设置统计日志上传地址
                        CandyWebCache.getsInstance().setStatisticUploadUrl("https://webcache-sp.shop.example/api/statistics/webapp");
                        // (非必要) 设置用户id
                        CandyWebCache.getsInstance().setUserId(null);
                        // stopSelf ends the service after the first task runs, and onDestroy then
                        // discards any initialization still queued.
                        stopSelf();
                    }
                }, 3000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }
}
