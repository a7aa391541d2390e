package app.startup3;

import android.app.Application;

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.InstrumentedMemoryCache;
import com.facebook.imagepipeline.cache.LruCountingMemoryCache;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.quanoto.modules.debugpanel.DebugNetTrackListener;
import com.quanoto.modules.net.NetTrackRegistry;

import config.AppConfig;
import app.flutter.PreWarmFrescoConfigTask;
import app.image2.ImageLoaderManager;
import app.init.CallbackTask;
import app.log.KLog;
import task.TaskExecutor;
import task.TaskRunnable;
import app.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Initializes Fresco from the pipeline config prepared by PreWarmFrescoConfigTask. When
 * AppConfig.memoryStatsEnabled is set, it also schedules a periodic job that logs counts and sizes
 * from the bitmap memory cache. onComplete first attaches a debug network-track listener if the
 * "show_image_size" preference is on, then initializes Fresco, then schedules the stats job; any
 * failure along the way is logged and not propagated.
 */
public class FrescoInitTask extends CallbackTask {

    public FrescoInitTask(String name) {
        super(name);
    }

    @Override
    public void onComplete(Application application, HashMap<String, Object> parameters) {
        try {
            // Shared static config; whatever it holds at this moment is what Fresco is initialized
            // with.
            ImagePipelineConfig imagePipelineConfig = PreWarmFrescoConfigTask.imagePipelineConfig;
            if (PreferenceUtils.getBoolean("show_image_size", false)) {
                NetTrackRegistry.getInstance().setListener(new DebugNetTrackListener());
            }
            ImageLoaderManager.initFresco(application, imagePipelineConfig);
            scheduleMemoryStats();
        } catch (Throwable e) {
            // Throwable is caught, so even an Error during Fresco setup is logged and startup
            // continues.
            KLog.errorWithThrowable("App", "InitMainFresco", "init fresco error", e);
        }
    }

    public final void scheduleMemoryStats() {
        if (AppConfig.memoryStatsEnabled) {
            FrescoMemoryStatsTask statsTask = new FrescoMemoryStatsTask();
            // First run after 2 s, then every 3 s; nothing here cancels it.
            TaskExecutor.getInstance().scheduleAtFixedRate(statsTask, 2L, 3L, TimeUnit.SECONDS);
        }
    }

    public static class FrescoMemoryStatsTask extends TaskRunnable {

        @Override
        public void run() {
            try {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                MemoryCache<CacheKey, CloseableImage> bitmapMemoryCache = imagePipeline.getBitmapMemoryCache();
                // Only an InstrumentedMemoryCache is inspected; its LRU counting cache is read
                // from the private mDelegate field by reflection.
                if (bitmapMemoryCache instanceof InstrumentedMemoryCache) {
                    LruCountingMemoryCache memoryCount = null;
                    try {
                        @SuppressWarnings("rawtypes")
                        Class cls = bitmapMemoryCache.getClass();
                        Field mDelegate = cls.getDeclaredField("mDelegate");
                        mDelegate.setAccessible(true);
                        Object delegate = mDelegate.get(bitmapMemoryCache);
                        if (delegate instanceof LruCountingMemoryCache) {
                            memoryCount = (LruCountingMemoryCache) delegate;
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                    // If reflection fails or the delegate is another type, nothing is logged for
                    // this run.
                    if (memoryCount == null) {
                        return;
                    }
                    KLog.info("fresco", "memoryCache", "count:" + memoryCount.getCount() + ",inUseCount:" + memoryCount.getInUseCount() + ",evictionQueueCount:" + memoryCount.getEvictionQueueCount());
                    // Byte sizes are logged as megabytes in float form; e.g. 5,242,880 bytes logs
                    // as 5.0.
                    KLog.info("fresco", "memoryCache", "sizeInBytes:" + memoryCount.getSizeInBytes() * 1.0f / (1024 * 1024) + ",inUseSizeInBytes:" + memoryCount.getInUseSizeInBytes() * 1.0f / (1024 * 1024) + ",evictionQueueSizeInBytes:" + memoryCount.getEvictionQueueSizeInBytes() * 1.0f / (1024 * 1024));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
