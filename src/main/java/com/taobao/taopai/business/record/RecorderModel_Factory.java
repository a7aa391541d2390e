/*
 * Builds RecorderModel objects for dagger. The twelve providers passed to the constructor or to
 * create are stored. Each get() call asks ten of them for values, builds the model through
 * newInstance, then passes the other two values to the model's setters through
 * RecorderModel_MembersInjector. Construction always comes before the two setter calls, and the
 * compositor is set before the video source. Every get() call invokes every provider exactly once,
 * so whether collaborators are shared or new depends on how each provider is scoped.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements dagger's Factory contract. An instance holds no state besides its providers, so one
 * factory can serve any number of get() calls.
 */
public final class RecorderModel_Factory implements Factory<RecorderModel> {
  private final Provider<DrabelorParams> paramsProvider;

  private final Provider<AudioCaptureDevice> audioCaptureProvider;

  private final Provider<TPClipManager> clipManagerProvider;

  private final Provider<Project> projectProvider;

  /**
   * Supplies the int array passed to the model as ratioPadding; the reference goes straight
   * through and is not copied here.
   */
  private final Provider<int[]> ratioPaddingProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  private final Provider<CompositionRecorder> recorderProvider;

  private final Provider<MusicPlayerManager> musicModuleProvider;

  private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

  private final Provider<FilterManager> filterManagerProvider;

  /**
   * This provider and videoSourceProvider are not constructor inputs. get() uses them only after
   * the model exists, through the members-injector setters.
   */
  private final Provider<Composition0> compositorProvider;

  private final Provider<VideoOutputExtension> videoSourceProvider;

  public RecorderModel_Factory(Provider<DrabelorParams> paramsProvider,
      Provider<AudioCaptureDevice> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider, Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    this.paramsProvider = paramsProvider;
    this.audioCaptureProvider = audioCaptureProvider;
    this.clipManagerProvider = clipManagerProvider;
    this.projectProvider = projectProvider;
    this.ratioPaddingProvider = ratioPaddingProvider;
    this.catalogProvider = catalogProvider;
    this.recorderProvider = recorderProvider;
    this.musicModuleProvider = musicModuleProvider;
    this.faceTemplateManagerProvider = faceTemplateManagerProvider;
    this.filterManagerProvider = filterManagerProvider;
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  @Override
  public RecorderModel get() {
    // Providers are invoked in constructor-argument order, so any side effects of obtaining a
    // dependency happen in that order.
    RecorderModel instance = newInstance(paramsProvider.get(), audioCaptureProvider.get(), clipManagerProvider.get(), projectProvider.get(), ratioPaddingProvider.get(), catalogProvider.get(), recorderProvider.get(), musicModuleProvider.get(), faceTemplateManagerProvider.get(), filterManagerProvider.get());
    // The setters run only after the constructor has finished, so the model's constructor cannot
    // rely on the compositor or video source being present.
    RecorderModel_MembersInjector.injectSetCompositor(instance, compositorProvider.get());
    RecorderModel_MembersInjector.injectSetVideoSource(instance, videoSourceProvider.get());
    return instance;
  }

  /**
   * Static entry point with the same argument order as the constructor; it adds nothing beyond
   * calling it.
   */
  public static RecorderModel_Factory create(Provider<DrabelorParams> paramsProvider,
      Provider<AudioCaptureDevice> audioCaptureProvider,
      Provider<TPClipManager> clipManagerProvider,
      Provider<Project> projectProvider, Provider<int[]> ratioPaddingProvider,
      Provider<DownloadableContentCatalog> catalogProvider,
      Provider<CompositionRecorder> recorderProvider,
      Provider<MusicPlayerManager> musicModuleProvider,
      Provider<FaceTemplateManager> faceTemplateManagerProvider,
      Provider<FilterManager> filterManagerProvider,
      Provider<Composition0> compositorProvider,
      Provider<VideoOutputExtension> videoSourceProvider) {
    return new RecorderModel_Factory(paramsProvider, audioCaptureProvider, clipManagerProvider, projectProvider, ratioPaddingProvider, catalogProvider, recorderProvider, musicModuleProvider, faceTemplateManagerProvider, filterManagerProvider, compositorProvider, videoSourceProvider);
  }

  /**
   * Calls the constructor only. A model built this way has no compositor or video source unless
   * the caller invokes the two setters, as get() does.
   */
  public static RecorderModel newInstance(DrabelorParams drabelorParams,
      AudioCaptureDevice audioCaptureDevice, TPClipManager clipManager, Project project,
      int[] ratioPadding, DownloadableContentCatalog catalog, CompositionRecorder recorder,
      MusicPlayerManager musicPlayerManager, FaceTemplateManager faceTemplateManager,
      FilterManager filterManager) {
    return new RecorderModel(drabelorParams, audioCaptureDevice, clipManager, project, ratioPadding, catalog, recorder, musicPlayerManager, faceTemplateManager, filterManager);
  }
}
