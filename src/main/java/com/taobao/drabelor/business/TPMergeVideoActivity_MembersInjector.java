/*
 * A Dagger members injector that sets an activity's extensionModule field from a provider. The
 * field is written directly from another package, so it must stay public.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.TPMergeVideoActivity;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.api.extension.ExtensionModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPMergeVideoActivity_MembersInjector implements MembersInjector<TPMergeVideoActivity> {
  static {
      ReportUtil.addClassCallTime(-853780731);
      ReportUtil.addClassCallTime(9544392);
  }

  private final Provider<ExtensionModule> extensionModuleProvider;

  public TPMergeVideoActivity_MembersInjector(
      Provider<ExtensionModule> extensionModuleProvider) {
    this.extensionModuleProvider = extensionModuleProvider;
  }

  public static MembersInjector<TPMergeVideoActivity> create(
      Provider<ExtensionModule> extensionModuleProvider) {
    return new TPMergeVideoActivity_MembersInjector(extensionModuleProvider);
  }

  @Override
  public void injectMembers(TPMergeVideoActivity instance) {
    // Each injection asks the provider again, so whether activities share one module depends on
    // how that provider is scoped.
    injectExtensionModule(instance, extensionModuleProvider.get());
  }

  public static void injectExtensionModule(
      TPMergeVideoActivity instance, ExtensionModule extensionModule) {
    // Overwrites any value already in the field, including one set by an earlier injection.
    instance.extensionModule = extensionModule;
  }
}
