/*
 * Builds a FilterManager on each get(). It pulls a Context, DrabelorParams,
 * DownloadableContentCache and DataService from their providers and passes them to
 * RecorderModule.newFilterManager. The static newFilterManager wraps that call so a null result
 * throws a NullPointerException with a fixed message. create is a shortcut to the constructor. No
 * instance is cached, so every get() produces a separate manager.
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

public final class RecorderModule_NewFilterManagerFactory implements Factory<FilterManager> {
  private final Provider<Context> contextProvider;

  private final Provider<DrabelorParams> paramsProvider;

  private final Provider<DownloadableContentCache> cacheProvider;

  private final Provider<DataService> dataServiceProvider;

  public RecorderModule_NewFilterManagerFactory(Provider<Context> contextProvider,
      Provider<DrabelorParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider,
      Provider<DataService> dataServiceProvider) {
    this.contextProvider = contextProvider;
    this.paramsProvider = paramsProvider;
    this.cacheProvider = cacheProvider;
    this.dataServiceProvider = dataServiceProvider;
  }

  @Override
  public FilterManager get() {
    // All four providers are called again on every get(), in the order context, params, cache,
    // data service.
    return newFilterManager(contextProvider.get(), paramsProvider.get(), cacheProvider.get(), dataServiceProvider.get());
  }

  public static RecorderModule_NewFilterManagerFactory create(Provider<Context> contextProvider,
      Provider<DrabelorParams> paramsProvider, Provider<DownloadableContentCache> cacheProvider,
      Provider<DataService> dataServiceProvider) {
    return new RecorderModule_NewFilterManagerFactory(contextProvider, paramsProvider, cacheProvider, dataServiceProvider);
  }

  public static FilterManager newFilterManager(Context context, DrabelorParams params,
      DownloadableContentCache dlcCache, DataService dataService) {
    // The parameter order matches RecorderModule.newFilterManager, which swaps dlcCache and
    // dataService when it constructs the FilterManager.
    return Preconditions.checkNotNull(RecorderModule.newFilterManager(context, params, dlcCache, dataService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
