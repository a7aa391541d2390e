/*
 * Dagger factory for BeautyFilterManager. Each get call asks every provider for a value and
 * constructs a new manager, so this factory keeps no instance of its own. create wraps a set of
 * providers in a factory. newInstance builds the manager directly from values already resolved.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BeautyFilterManager_Factory implements Factory<BeautyFilterManager> {
  private final Provider<View> paneProvider;

  private final Provider<DrabelorParams> paramsProvider;

  private final Provider<RecorderModel> modelProvider;

  private final Provider<FilterManager> filterManagerProvider;

  public BeautyFilterManager_Factory(Provider<View> paneProvider,
      Provider<DrabelorParams> paramsProvider, Provider<RecorderModel> modelProvider,
      Provider<FilterManager> filterManagerProvider) {
    this.paneProvider = paneProvider;
    this.paramsProvider = paramsProvider;
    this.modelProvider = modelProvider;
    this.filterManagerProvider = filterManagerProvider;
  }

  @Override
  public BeautyFilterManager get() {
    // Provider values are passed in constructor order: pane, params, recorder model, filter
    // manager. Reordering here would send values to the wrong parameters.
    return new BeautyFilterManager(paneProvider.get(), paramsProvider.get(), modelProvider.get(), filterManagerProvider.get());
  }

  public static BeautyFilterManager_Factory create(Provider<View> paneProvider,
      Provider<DrabelorParams> paramsProvider, Provider<RecorderModel> modelProvider,
      Provider<FilterManager> filterManagerProvider) {
    return new BeautyFilterManager_Factory(paneProvider, paramsProvider, modelProvider, filterManagerProvider);
  }

  /**
   * Skips the providers entirely; this is the same as calling the constructor.
   */
  public static BeautyFilterManager newInstance(View pane, DrabelorParams params,
      RecorderModel recorderModel, FilterManager filterManager) {
    return new BeautyFilterManager(pane, params, recorderModel, filterManager);
  }
}
