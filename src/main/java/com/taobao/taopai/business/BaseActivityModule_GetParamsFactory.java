/*
 * Supplies DrabelorParams by reading them from the BaseActivity its provider returns. The field is
 * read again on every get() call, so later calls see the activity's current value.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_GetParamsFactory implements Factory<DrabelorParams> {
  private final Provider<BaseActivity> activityProvider;

  public BaseActivityModule_GetParamsFactory(Provider<BaseActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public DrabelorParams get() {
    return getParams(activityProvider.get());
  }

  public static BaseActivityModule_GetParamsFactory create(Provider<BaseActivity> activityProvider) {
    return new BaseActivityModule_GetParamsFactory(activityProvider);
  }

  public static DrabelorParams getParams(BaseActivity activity) {
    // If the activity's mDrabelorParams is still null, this throws NullPointerException instead of
    // returning null.
    return Preconditions.checkNotNull(BaseActivityModule.getParams(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
