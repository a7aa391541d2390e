/*
 * Supplies the compositor's Composition0. Each get() takes a Compositor from the provider and
 * calls RecorderModule.getComposition. The static getComposition throws a NullPointerException
 * with a fixed message when the result is null.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
  private final Provider<Compositor> compositorProvider;

  public RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
    this.compositorProvider = compositorProvider;
  }

  @Override
  public Composition0 get() {
    // A Compositor is requested on every call; the composition is not stored here.
    return getComposition(compositorProvider.get());
  }

  public static RecorderModule_GetCompositionFactory create(Provider<Compositor> compositorProvider) {
    return new RecorderModule_GetCompositionFactory(compositorProvider);
  }

  public static Composition0 getComposition(Compositor compositor) {
    return Preconditions.checkNotNull(RecorderModule.getComposition(compositor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
