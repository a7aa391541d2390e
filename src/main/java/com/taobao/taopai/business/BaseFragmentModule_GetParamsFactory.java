/*
 * Supplies DrabelorParams from the SocialRecordVideoFragment its provider returns, reading the
 * fragment's field again on each get() with nothing cached.
 */
package com.taobao.taopai.business;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseFragmentModule_GetParamsFactory implements Factory<DrabelorParams> {
  private final Provider<SocialRecordVideoFragment> fragmentProvider;

  public BaseFragmentModule_GetParamsFactory(Provider<SocialRecordVideoFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public DrabelorParams get() {
    return getParams(fragmentProvider.get());
  }

  public static BaseFragmentModule_GetParamsFactory create(
      Provider<SocialRecordVideoFragment> fragmentProvider) {
    return new BaseFragmentModule_GetParamsFactory(fragmentProvider);
  }

  public static DrabelorParams getParams(SocialRecordVideoFragment fragment) {
    // A fragment whose mDrabelorParams has not been set yet makes this throw NullPointerException,
    // so the params must be assigned before anything asks for them.
    return Preconditions.checkNotNull(BaseFragmentModule.getParams(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
