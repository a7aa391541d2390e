/*
 * Provides the download-content cache, the catalog and an optional extension module. The cache is
 * built lazily as one process-wide instance, guarded by a main-thread check. The catalog is
 * rebuilt on each call from DrabelorParams. The extension module is resolved from params.uri
 * through a factory obtained from ExtensionModuleBootstrap, and each missing piece along that path
 * yields null.
 */
package com.taobao.taopai.business;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.taobao.drabelor.api.extension.ExtensionModule;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.dlc.DefaultDownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.embed.ExtensionModuleBootstrap;
import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.api.function.BiFunction;

import java.io.File;

public class BusinessModule {

    /**
     * Independent of the field of the same name in BusinessFragmentModule, so the two classes can
     * each build their own cache over the "dlc" directories.
     */
    private static DownloadableContentCache sDownloadableContentCache;

    // Shared cache, created lazily; must be called on the main thread.
    public static DownloadableContentCache getDownloadableContentCache(Context context) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }
        if (sDownloadableContentCache == null) {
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
        return new DownloadableContentCatalog(context, dataService,
            downloadableContentCache, params.getContentChannelCode(), params.getProductTemplateId(),
            params.bizLine, MaterialVerHelper.getVer(context, 2));
    }

    public static ExtensionModule getExtensionModule(Activity activity, DrabelorParams params) {
        String u = params.uri;
        // A null uri means there is no extension module, not an error.
        if (null == u) return null;
        Uri uri = Uri.parse(u);
        if (null == uri) return null;

        BiFunction<ObjectLocator, Uri, ExtensionModule> factory;
        // Any Throwable from the bootstrap, errors included, is swallowed and reported as null, so
        // a failed factory lookup does not propagate to the caller.
        try {
            factory = ExtensionModuleBootstrap.getExtensionModuleFactory();
        } catch (Throwable e) {
            return null;
        }

        if (null == factory) return null;

        // The activity must implement ObjectLocator or the cast throws ClassCastException;
        // exceptions from apply itself are not caught.
        return factory.apply((ObjectLocator) activity, uri);
    }
}
