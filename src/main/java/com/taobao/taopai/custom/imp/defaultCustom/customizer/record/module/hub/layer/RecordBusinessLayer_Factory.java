/*
 * Dagger Factory for RecordBusinessLayer. It keeps one Provider per constructor argument. Each get
 * reads every provider and builds a new layer, so no instance is shared between calls. create
 * wraps the five providers in a factory, and newInstance builds a layer directly from plain
 * values.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordBusinessLayer_Factory implements Factory<RecordBusinessLayer> {
  /**
   * The providers match the layer constructor's argument order, and get passes them in that order.
   */
  private final Provider<View> contentViewProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<DrabelorParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<MediaEditorSession> editorSessionProvider;

  public RecordBusinessLayer_Factory(
      Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider,
      Provider<DrabelorParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    this.contentViewProvider = contentViewProvider;
    this.fragmentProvider = fragmentProvider;
    this.paramsProvider = paramsProvider;
    this.recorderModelProvider = recorderModelProvider;
    this.editorSessionProvider = editorSessionProvider;
  }

  @Override
  public RecordBusinessLayer get() {
    // Each call queries all five providers again and runs the full constructor, including
    // customInit and view binding.
    return new RecordBusinessLayer(contentViewProvider.get(), fragmentProvider.get(), paramsProvider.get(), recorderModelProvider.get(), editorSessionProvider.get());
  }

  public static RecordBusinessLayer_Factory create(
      Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider,
      Provider<DrabelorParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    return new RecordBusinessLayer_Factory(contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider);
  }

  /**
   * Skips the providers and builds directly from the values given, in the same argument order as
   * the constructor.
   */
  public static RecordBusinessLayer newInstance(View contentView, Fragment fragment,
      DrabelorParams drabelorParams, RecorderModel recorderModel, MediaEditorSession editorSession) {
    return new RecordBusinessLayer(contentView, fragment, drabelorParams, recorderModel, editorSession);
  }
}
