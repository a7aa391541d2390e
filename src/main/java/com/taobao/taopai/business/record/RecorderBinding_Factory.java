/*
 * Dependency-injection factory for RecorderBinding. get takes a fresh value from each of the four
 * providers and builds a new binding. create wraps providers, and newInstance builds a binding
 * directly from values.
 */
package com.taobao.taopai.business.record;

import android.view.View;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.clip.TPClipManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecorderBinding_Factory implements Factory<RecorderBinding> {
  private final Provider<View> rootViewProvider;
  private final Provider<TPClipManager> cmProvider;
  private final Provider<RecorderModel> modelProvider;
  private final Provider<DrabelorParams> paramsProvider;

  public RecorderBinding_Factory(
      Provider<View> rootViewProvider,
      Provider<TPClipManager> cmProvider,
      Provider<RecorderModel> modelProvider,
      Provider<DrabelorParams> paramsProvider) {
    this.rootViewProvider = rootViewProvider;
    this.cmProvider = cmProvider;
    this.modelProvider = modelProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public RecorderBinding get() {
    // Nothing is cached: each call builds a new binding that looks up the views again and
    // registers its click and mode listeners again.
    return newInstance(rootViewProvider.get(), cmProvider.get(), modelProvider.get(), paramsProvider.get());
  }

  public static RecorderBinding_Factory create(
      Provider<View> rootViewProvider,
      Provider<TPClipManager> cmProvider,
      Provider<RecorderModel> modelProvider,
      Provider<DrabelorParams> paramsProvider) {
    return new RecorderBinding_Factory(rootViewProvider, cmProvider, modelProvider, paramsProvider);
  }

  public static RecorderBinding newInstance(
      View rootView,
      TPClipManager cm,
      RecorderModel model,
      DrabelorParams params) {
    return new RecorderBinding(rootView, cm, model, params);
  }
}
