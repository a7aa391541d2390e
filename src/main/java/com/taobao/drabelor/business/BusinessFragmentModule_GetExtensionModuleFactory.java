/*
 * A Dagger factory that supplies an ExtensionModule. It pulls a Fragment and DrabelorParams from
 * their providers and passes them to BusinessFragmentModule.getExtensionModule. Nothing is cached,
 * so each get call fetches fresh inputs and calls the module method again.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.BusinessFragmentModule;

import android.support.v4.app.Fragment;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.api.extension.ExtensionModule;
import com.taobao.drabelor.business.common.model.DrabelorParams;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessFragmentModule_GetExtensionModuleFactory implements Factory<ExtensionModule> {
  static {
      ReportUtil.addClassCallTime(1030763963);
      ReportUtil.addClassCallTime(-1220739);
  }

  private final Provider<Fragment> fragmentProvider;

  private final Provider<DrabelorParams> paramsProvider;

  public BusinessFragmentModule_GetExtensionModuleFactory(
      Provider<Fragment> fragmentProvider, Provider<DrabelorParams> paramsProvider) {
    this.fragmentProvider = fragmentProvider;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public ExtensionModule get() {
    // Both providers are read on every call, the fragment first and then the params.
    return getExtensionModule(fragmentProvider.get(), paramsProvider.get());
  }

  public static BusinessFragmentModule_GetExtensionModuleFactory create(
      Provider<Fragment> fragmentProvider, Provider<DrabelorParams> paramsProvider) {
    return new BusinessFragmentModule_GetExtensionModuleFactory(fragmentProvider, paramsProvider);
  }

  public static ExtensionModule getExtensionModule(Fragment fragment, DrabelorParams params) {
    // The module method's result is returned as is; no null check is made here.
    return BusinessFragmentModule.getExtensionModule(fragment, params);
  }
}
