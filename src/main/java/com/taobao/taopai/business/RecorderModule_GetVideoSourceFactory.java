/*
 * Supplies the compositor's VideoOutputExtension. Each get() takes a Compositor from the provider
 * and asks RecorderModule.getVideoSource for that extension class. If the compositor returns null,
 * getVideoSource throws a NullPointerException with a fixed message.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecorderModule_GetVideoSourceFactory implements Factory<VideoOutputExtension> {
  private final Provider<Compositor> compositorProvider;

  public RecorderModule_GetVideoSourceFactory(Provider<Compositor> compositorProvider) {
    this.compositorProvider = compositorProvider;
  }

  @Override
  public VideoOutputExtension get() {
    // The extension is looked up again on every call rather than held by this factory.
    return getVideoSource(compositorProvider.get());
  }

  public static RecorderModule_GetVideoSourceFactory create(Provider<Compositor> compositorProvider) {
    return new RecorderModule_GetVideoSourceFactory(compositorProvider);
  }

  public static VideoOutputExtension getVideoSource(Compositor compositor) {
    return Preconditions.checkNotNull(RecorderModule.getVideoSource(compositor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
