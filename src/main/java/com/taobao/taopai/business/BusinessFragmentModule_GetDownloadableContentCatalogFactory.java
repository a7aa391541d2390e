/*
 * Supplies a DownloadableContentCatalog built by BusinessFragmentModule from four providers:
 * context, data service, content cache and DrabelorParams. Each get() resolves all four in that
 * order and builds a fresh catalog, so sharing one instance needs a scoping wrapper around this
 * factory.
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

public final class BusinessFragmentModule_GetDownloadableContentCatalogFactory implements Factory<DownloadableContentCatalog> {
  private final Provider<Context> contextProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCache> downloadableContentCacheProvider;

  private final Provider<DrabelorParams> paramsProvider;

  public BusinessFragmentModule_GetDownloadableContentCatalogFactory(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> downloadableContentCacheProvider,
      Provider<DrabelorParams> paramsProvider) {
    this.contextProvider = contextProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.downloadableContentCacheProvider = downloadableContentCacheProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public DownloadableContentCatalog get() {
    // Every provider is queried on each call, so any provider that builds objects itself repeats
    // that work for each catalog.
    return getDownloadableContentCatalog(contextProvider.get(), dataServiceProvider.get(), downloadableContentCacheProvider.get(), paramsProvider.get());
  }

  public static BusinessFragmentModule_GetDownloadableContentCatalogFactory create(
      Provider<Context> contextProvider, Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCache> downloadableContentCacheProvider,
      Provider<DrabelorParams> paramsProvider) {
    return new BusinessFragmentModule_GetDownloadableContentCatalogFactory(contextProvider, dataServiceProvider, downloadableContentCacheProvider, paramsProvider);
  }

  public static DownloadableContentCatalog getDownloadableContentCatalog(Context context,
      DataService dataService, DownloadableContentCache downloadableContentCache,
      DrabelorParams params) {
    // The catalog takes params.getContentChannelCode(), params.getProductTemplateId() and
    // params.bizLine. A null params throws NullPointerException when those are read, before the
    // catalog is constructed.
    return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCatalog(context, dataService, downloadableContentCache, params), "Cannot return null from a non-@Nullable @Provides method");
  }
}
