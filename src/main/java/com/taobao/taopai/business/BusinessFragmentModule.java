/*
 * Builds the download-content cache and catalog. The cache is a single process-wide instance over
 * the "dlc" cache directories, and the catalog combines a context, a data service, that cache and
 * fields from DrabelorParams.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;

public class BusinessFragmentModule {

    /**
     * Held in this class only, so it is separate from the field of the same name in
     * BusinessModule; the two classes can each hold their own cache instance.
     */
    private static DownloadableContentCache sDownloadableContentCache;

    // Shared cache, created lazily; must be called on the main thread.
    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }
        if (sDownloadableContentCache == null) {
            // Only the context of the first call picks the directories; later calls reuse the
            // instance, whatever context they pass.
            final File[] dir = DirectoryLayout.getCacheDirsByType(context, "dlc");
            final DefaultCacheStorage dlcStorage = new DefaultCacheStorage(dir);
            sDownloadableContentCache = new DefaultDownloadableContentCache(dlcStorage);
        }
        return sDownloadableContentCache;
    }

    public static DownloadableContentCatalog getDownloadableContentCatalog(
        Context context,
        DataService dataService,
        DownloadableContentCache downloadableContentCache,
        DrabelorParams params) {
        // Creates a new catalog on each call; params must not be null.
        return new DownloadableContentCatalog(context, dataService,
            downloadableContentCache, params.getContentChannelCode(), params.getProductTemplateId(),
            params.bizLine, MaterialVerHelper.getVer(context, 2));
    }
}
