/*
 * Supplies the shared cache from BusinessFragmentModule for whatever Context the provider returns.
 * The cache itself is created once there, so this factory adds no caching of its own.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessFragmentModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
  private final Provider<Context> contextProvider;

  public BusinessFragmentModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadableContentCache get() {
    return getDownloadableContentCache(contextProvider.get());
  }

  public static BusinessFragmentModule_GetDownloadableContentCacheFactory create(
      Provider<Context> contextProvider) {
    return new BusinessFragmentModule_GetDownloadableContentCacheFactory(contextProvider);
  }

  public static DownloadableContentCache getDownloadableContentCache(Context context) {
    // get() inherits the main-thread rule and throws CalledFromWrongThreadException off that
    // thread; a null result would throw NullPointerException here.
    return Preconditions.checkNotNull(BusinessFragmentModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
