/*
 * Supplies a Context on demand: each get() asks the fragment provider for a Fragment and passes
 * it, with the held FragmentModule, to toContext. toContext throws a NullPointerException with a
 * fixed message if the module returns null. The static create and toContext methods let callers
 * build the factory or make the call without an instance.
 */
package com.taobao.taopai.business;

import android.content.Context;

import androidx.fragment.app.Fragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ToContextFactory implements Factory<Context> {
  private final FragmentModule module;

  private final Provider<Fragment> fragmentProvider;

  public FragmentModule_ToContextFactory(FragmentModule module,
      Provider<Fragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Context get() {
    // A Fragment is fetched on every call, so no Context is cached between calls.
    return toContext(module, fragmentProvider.get());
  }

  public static FragmentModule_ToContextFactory create(FragmentModule module,
      Provider<Fragment> fragmentProvider) {
    return new FragmentModule_ToContextFactory(module, fragmentProvider);
  }

  public static Context toContext(FragmentModule instance, Fragment fragment) {
    return Preconditions.checkNotNull(instance.toContext(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
