/*
 * Supplies FilterManager instances by reading its four inputs from providers and passing them to
 * EditorModule.newFilterManager. Nothing is cached here: each get() asks every provider again and
 * builds a new manager.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditorModule_NewFilterManagerFactory implements Factory<FilterManager> {
    private final Provider<Context> contextProvider;

    private final Provider<DataService> dataServiceProvider;

    private final Provider<DownloadableContentCache> cacheProvider;

    private final Provider<DrabelorParams> paramsProvider;

    public EditorModule_NewFilterManagerFactory(Provider<Context> contextProvider,
            Provider<DataService> dataServiceProvider,
            Provider<DownloadableContentCache> cacheProvider,
            Provider<DrabelorParams> paramsProvider) {
        this.contextProvider = contextProvider;
        this.dataServiceProvider = dataServiceProvider;
        this.cacheProvider = cacheProvider;
        this.paramsProvider = paramsProvider;
    }

    /**
     * Calls every provider, in the order context, data service, cache, params, on each request.
     */
    @Override
    public FilterManager get() {
        return newFilterManager(contextProvider.get(), dataServiceProvider.get(),
                cacheProvider.get(), paramsProvider.get());
    }

    /**
     * Only stores the providers; no provider is called and nothing is built until get().
     */
    public static EditorModule_NewFilterManagerFactory create(Provider<Context> contextProvider,
            Provider<DataService> dataServiceProvider,
            Provider<DownloadableContentCache> cacheProvider,
            Provider<DrabelorParams> paramsProvider) {
        return new EditorModule_NewFilterManagerFactory(contextProvider, dataServiceProvider,
                cacheProvider, paramsProvider);
    }

    /**
     * A null result from EditorModule.newFilterManager is turned into a NullPointerException
     * carrying the given message instead of being returned.
     */
    public static FilterManager newFilterManager(Context context, DataService dataService,
            DownloadableContentCache dlcCache, DrabelorParams params) {
        return Preconditions.checkNotNull(EditorModule.newFilterManager(context, dataService, dlcCache,
                params), "Cannot return null from a non-@Nullable @Provides method");
    }
}
