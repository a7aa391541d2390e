/*
 * Dagger members injector that writes a DownloadableContentCatalog into the activity's catalog
 * field. injectMembers takes one instance from the provider per call and hands it to the static
 * injectCatalog.
 */
package com.taobao.taopai.business.music2;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TPSelectOtherMusicActivity_MembersInjector implements MembersInjector<TPSelectOtherMusicActivity> {
  static {
    ReportUtil.addClassCallTime(1975269667);
    ReportUtil.addClassCallTime(9544392);
  }

  private final Provider<DownloadableContentCatalog> catalogProvider;

  public TPSelectOtherMusicActivity_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<TPSelectOtherMusicActivity> create(Provider<DownloadableContentCatalog> catalogProvider) {
    return new TPSelectOtherMusicActivity_MembersInjector(catalogProvider);
  }

  @Override
  public final void injectMembers(TPSelectOtherMusicActivity instance) {
    injectCatalog(instance, catalogProvider.get());
  }

  /**
   * Same package as the activity, so it can assign the package-private catalog field directly.
   */
  public static void injectCatalog(TPSelectOtherMusicActivity instance, DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
