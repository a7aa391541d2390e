/*
 * Dagger Factory for RecordLayer. It keeps providers for the view, fragment, params, recorder
 * model and editor session, in that constructor order. get builds a new RecordLayer on every call.
 * create wraps the providers in a factory, and newInstance builds from plain values.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RecordLayer_Factory implements Factory<RecordLayer> {
  private final Provider<View> contentViewProvider;

  private final Provider<Fragment> fragmentProvider;

  private final Provider<DrabelorParams> paramsProvider;

  private final Provider<RecorderModel> recorderModelProvider;

  private final Provider<MediaEditorSession> editorSessionProvider;

  public RecordLayer_Factory(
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
  public RecordLayer get() {
    // Builds a fresh RecordLayer per call. HubFragment constructs its own RecordLayer directly
    // with new rather than through this factory.
    return new RecordLayer(contentViewProvider.get(), fragmentProvider.get(), paramsProvider.get(), recorderModelProvider.get(), editorSessionProvider.get());
  }

  public static RecordLayer_Factory create(
      Provider<View> contentViewProvider,
      Provider<Fragment> fragmentProvider,
      Provider<DrabelorParams> paramsProvider,
      Provider<RecorderModel> recorderModelProvider,
      Provider<MediaEditorSession> editorSessionProvider) {
    return new RecordLayer_Factory(contentViewProvider, fragmentProvider, paramsProvider, recorderModelProvider, editorSessionProvider);
  }

  /**
   * Skips the providers and passes the given values straight to the RecordLayer constructor.
   */
  public static RecordLayer newInstance(View view, Fragment fragment, DrabelorParams drabelorParams,
      RecorderModel recorderModel, MediaEditorSession mediaEditorSession) {
    return new RecordLayer(view, fragment, drabelorParams, recorderModel, mediaEditorSession);
  }
}
