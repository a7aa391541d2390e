package com.taobao.taopai.business.record;

import android.view.View;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.clip.TPClipManager;

import cw.a_2;

import dagger.internal.Factory;

/**
 * Dagger factory. Each get() reads all four providers and builds a new RecorderBinding; nothing is
 * cached.
 */
public final class RecorderBinding_Factory implements Factory<RecorderBinding> {
  private final a_2<View> rootViewProvider;
  private final a_2<TPClipManager> cmProvider;
  private final a_2<RecorderModel> modelProvider;
  private final a_2<DrabelorParams> paramsProvider;

  public RecorderBinding_Factory(
      a_2<View> rootViewProvider,
      a_2<TPClipManager> cmProvider,
      a_2<RecorderModel> modelProvider,
      a_2<DrabelorParams> paramsProvider) {
    this.rootViewProvider = rootViewProvider;
    this.cmProvider = cmProvider;
    this.modelProvider = modelProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public RecorderBinding get() {
    return newInstance(rootViewProvider.get(), cmProvider.get(), modelProvider.get(), paramsProvider.get());
  }

  public static RecorderBinding_Factory create(
      a_2<View> rootViewProvider,
      a_2<TPClipManager> cmProvider,
      a_2<RecorderModel> modelProvider,
      a_2<DrabelorParams> paramsProvider) {
    return new RecorderBinding_Factory(rootViewProvider, cmProvider, modelProvider, paramsProvider);
  }

  /**
   * Builds the binding directly from ready values, without going through providers.
   */
  public static RecorderBinding newInstance(
      View rootView,
      TPClipManager cm,
      RecorderModel model,
      DrabelorParams params) {
    return new RecorderBinding(rootView, cm, model, params);
  }
}
