/*
 * Holds the remote nsr_config in a lazily created singleton, deciding which page URLs get HTML
 * prefetching and which prefetch lists apply. Creating it requests the config from ConfigService
 * with setConfig as the callback. Creation also starts a periodic task that removes old entries
 * from H5Prefetcher.mtopRequests. Until the config arrives, shouldPrefetch returns false and both
 * list getters return null.
 */
package app.prefetch;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.quanoto.klweb.nsr.NSRConfig;
import com.quanoto.klweb.nsr.model.MtopPrefetchModel;
import com.quanoto.klweb.nsr.model.PrefetchModel;

import app.util2.ListUtils;

import app.config.ConfigService;

import account.ServiceRegistry;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.log.KLog;

public class NsrPrefetchManager {

    public NSRConfig config;

    public NsrPrefetchManager() {
        ServiceRegistry.getService(ConfigService.class).getConfig("nsr_config",
                NSRConfig.class, this::setConfig);

        scheduleCleanup();
    }

    public static volatile NsrPrefetchManager instance;

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one manager.
     */
    public static NsrPrefetchManager getInstance() {
        if (instance == null) {
            synchronized (NsrPrefetchManager.class) {
                if (instance == null) {
                    instance = new NsrPrefetchManager();
                }
            }
        }
        return instance;
    }

    public static void expireStaleEntries() {
        KLog.info("KLWeb", "start5minCheck", "5minCheck start");
        Iterator<Map.Entry<String, MtopPrefetchContext>> iterator = H5Prefetcher.mtopRequests.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MtopPrefetchContext> entry = iterator.next();
            // Entries more than 300000 ms (five minutes) old are removed through the iterator,
            // which allows removal during iteration.
            if ((System.currentTimeMillis() - entry.getValue().timestamp) > 5 * 60 * 1000) {
                iterator.remove();
            }
        }
    }

    public boolean shouldPrefetch(String url) {
        if (url == null || config == null || !config.isNsrEnabled()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // 若配置为强制开启，则立即返回true
        if (uri.getBooleanQueryParameter("__prefetchHtml", false)) {
            return true;
        }
        if (ListUtils.isEmptyCollection(config.getNsrPageList())) {
            return false;
        }
        // Plain substring match, so an entry /item/ enables every URL containing /item/.
        for (String prefetchUrl : config.getNsrPageList()) {
                if (url.contains(prefetchUrl)) {
                    return true;
                }
        }
        return false;
    }

    @SuppressLint({"CheckResult"})
    public final void scheduleCleanup() {
        // First run after 60 s and then every 60 s, so an entry can outlive its five minutes by up
        // to a minute.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
        // 延迟60秒开始，并每60秒执行一次
        executor.scheduleAtFixedRate(NsrPrefetchManager::expireStaleEntries, 60, 60, TimeUnit.SECONDS);
    }

    private void setConfig(NSRConfig config) {
        this.config = config;
    }

    public List<MtopPrefetchModel> getMtopPrefetchList() {
        if (config != null) {
            return config.getMtopPrefetch();
        }
        return null;
    }

    public List<PrefetchModel> getPrefetchList() {
        if (config != null) {
            return config.getPrefetch();
        }
        return null;
    }
}
