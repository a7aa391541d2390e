/*
 * Supplies BusinessModule's process-wide cache for the Context its provider returns. Each get()
 * calls through, and the single instance is kept by BusinessModule, not here.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.dlc.DownloadableContentCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusinessModule_GetDownloadableContentCacheFactory implements Factory<DownloadableContentCache> {
  private final Provider<Context> contextProvider;

  public BusinessModule_GetDownloadableContentCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadableContentCache get() {
    return getDownloadableContentCache(contextProvider.get());
  }

  public static BusinessModule_GetDownloadableContentCacheFactory create(
      Provider<Context> contextProvider) {
    return new BusinessModule_GetDownloadableContentCacheFactory(contextProvider);
  }

  public static DownloadableContentCache getDownloadableContentCache(Context context) {
    // Calls made off the main thread throw CalledFromWrongThreadException from BusinessModule
    // before the null check runs.
    return Preconditions.checkNotNull(BusinessModule.getDownloadableContentCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
