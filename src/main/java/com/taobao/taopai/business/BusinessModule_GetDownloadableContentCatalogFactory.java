/*
 * Supplies a DownloadableContentCatalog from BusinessModule using context, data service, cache and
 * DrabelorParams providers. Nothing is memoized here: each get() asks all four providers and
 * constructs a new catalog.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  /**
   * Whatever this provider returns is passed straight on to the catalog and is not checked for
   * null in this class.
   */
  private final Provider<DownloadableContentCache> downloadableContentCacheProvider;

  /**
   * Read on every get(); the catalog takes its channel code, product template id and bizLine from
   * the current params.
   */
  private final Provider<DrabelorParams> paramsProvider;

  public BusinessModule_GetDownloadableContentCatalogFactory(Provider<Context> contextProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> downloadableContentCacheProvider,
      Provider<DrabelorParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.downloadableContentCacheProvider = downloadableContentCacheProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public DownloadableContentCatalog get() {
    // Arguments are resolved left to right, so a failure in the context or data service provider
    // stops the call before the cache or params are asked for.
    return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), downloadableContentCacheProvider.get(), paramsProvider.get());
  }

  public static BusinessModule_GetDownloadableContentCatalogFactory create(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> downloadableContentCacheProvider,
      Provider<DrabelorParams> paramsProvider) {
    return new BusinessModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, downloadableContentCacheProvider, paramsProvider);
  }

  public static DownloadableContentCatalog getDownloadableContentCatalog(Context context,
      DataService dataService, DownloadableContentCache downloadableContentCache,
      DrabelorParams params) {
    // A null params fails inside BusinessModule when its channel code is read, before any catalog
    // exists.
    return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCatalog(context, dataService, downloadableContentCache, params), "Cannot return null from a non-@Nullable @Provides method");
  }
}
