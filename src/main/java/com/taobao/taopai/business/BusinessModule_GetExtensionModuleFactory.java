/*
 * Supplies the optional ExtensionModule on each get() by passing the provided Activity and
 * DrabelorParams to BusinessModule.getExtensionModule.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.drabelor.api.extension.ExtensionModule;
import com.taobao.drabelor.business.common.model.DrabelorParams;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BusinessModule_GetExtensionModuleFactory implements Factory<ExtensionModule> {
  private final Provider<Activity> activityProvider;

  private final Provider<DrabelorParams> paramsProvider;

  public BusinessModule_GetExtensionModuleFactory(Provider<Activity> activityProvider,
      Provider<DrabelorParams> paramsProvider) {
    this.activityProvider = activityProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public ExtensionModule get() {
    return getExtensionModule(activityProvider.get(), paramsProvider.get());
  }

  public static BusinessModule_GetExtensionModuleFactory create(Provider<Activity> activityProvider,
      Provider<DrabelorParams> paramsProvider) {
    return new BusinessModule_GetExtensionModuleFactory(activityProvider, paramsProvider);
  }

  public static ExtensionModule getExtensionModule(Activity activity, DrabelorParams params) {
    // The other factories wrap their result in a null check, but this one does not, so null passes
    // through whenever params.uri is missing or no factory could be obtained.
    return BusinessModule.getExtensionModule(activity, params);
  }
}
