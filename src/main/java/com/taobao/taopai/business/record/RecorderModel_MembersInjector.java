/*
 * Performs the setter-based part of RecorderModel injection: the two stored providers each yield a
 * value, which is passed to setCompositor and then setVideoSource on an already built model.
 * RecorderModel_Factory also calls the static inject methods directly, so both paths use the same
 * order.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.VideoOutputExtension;

import dagger.MembersInjector;

public final class RecorderModel_MembersInjector implements MembersInjector<RecorderModel> {
  private final javax.inject.Provider<Composition0> compositorProvider;

  private final javax.inject.Provider<VideoOutputExtension> videoSourceProvider;

  public RecorderModel_MembersInjector(
      javax.inject.Provider<Composition0> compositorProvider,
      javax.inject.Provider<VideoOutputExtension> videoSourceProvider) {
    this.compositorProvider = compositorProvider;
    this.videoSourceProvider = videoSourceProvider;
  }

  @Override
  public void injectMembers(RecorderModel instance) {
    // Compositor first, then video source, matching the factory's get(), so either path leaves the
    // model in the same state.
    injectSetCompositor(instance, compositorProvider.get());
    injectSetVideoSource(instance, videoSourceProvider.get());
  }

  public static MembersInjector<RecorderModel> create(
      javax.inject.Provider<Composition0> compositorProvider,
      javax.inject.Provider<VideoOutputExtension> videoSourceProvider) {
    return new RecorderModel_MembersInjector(compositorProvider, videoSourceProvider);
  }

  /**
   * Static so that RecorderModel_Factory can set the value without building a MembersInjector
   * instance.
   */
  public static void injectSetCompositor(RecorderModel instance, Composition0 compositor) {
    instance.setCompositor(compositor);
  }

  public static void injectSetVideoSource(RecorderModel instance,
      VideoOutputExtension videoSource) {
    instance.setVideoSource(videoSource);
  }
}
