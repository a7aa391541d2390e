/*
 * Dagger factory that creates a new FaceTemplateManager from the provided Context on each get
 * call. Because the constructor reads preferences, each new instance loads beauty data again.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FaceTemplateManager_Factory implements Factory<FaceTemplateManager> {
  private final Provider<Context> contextProvider;

  public FaceTemplateManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FaceTemplateManager get() {
    return new FaceTemplateManager(contextProvider.get());
  }

  public static FaceTemplateManager_Factory create(Provider<Context> contextProvider) {
    return new FaceTemplateManager_Factory(contextProvider);
  }

  /**
   * Builds the manager directly from an already resolved Context, without a provider.
   */
  public static FaceTemplateManager newInstance(Context context) {
    return new FaceTemplateManager(context);
  }
}
