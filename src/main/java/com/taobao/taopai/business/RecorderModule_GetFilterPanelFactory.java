/*
 * Supplies the filter panel view. Each get() takes a content View from the provider and searches
 * it through RecorderModule.getFilterPanel. If no view matches, the lookup is null and
 * getFilterPanel throws a NullPointerException.
 */
package com.taobao.taopai.business;

import android.view.View;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
  private final Provider<View> contentProvider;

  public RecorderModule_GetFilterPanelFactory(Provider<View> contentProvider) {
    this.contentProvider = contentProvider;
  }

  @Override
  public View get() {
    // The lookup runs on every call, under whatever view the provider returns at that time.
    return getFilterPanel(contentProvider.get());
  }

  public static RecorderModule_GetFilterPanelFactory create(Provider<View> contentProvider) {
    return new RecorderModule_GetFilterPanelFactory(contentProvider);
  }

  public static View getFilterPanel(View parent) {
    return Preconditions.checkNotNull(RecorderModule.getFilterPanel(parent), "Cannot return null from a non-@Nullable @Provides method");
  }
}
