/*
 * Dagger members injector that fills the fragment's catalog field from a provider, asking the
 * provider again on each injectMembers call.
 */
package com.taobao.taopai.business.music2;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TPSelectMusicFragment_MembersInjector implements MembersInjector<TPSelectMusicFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  static {
    ReportUtil.addClassCallTime(-2066108654);
    ReportUtil.addClassCallTime(9544392);
  }

  public TPSelectMusicFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<TPSelectMusicFragment> create(Provider<DownloadableContentCatalog> catalogProvider) {
    return new TPSelectMusicFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(TPSelectMusicFragment instance) {
    injectCatalog(instance, catalogProvider.get());
  }

  /**
   * Writes the field directly, which works because the fragment's catalog field is package-private
   * and this class shares its package. The component can also call this static form without an
   * injector instance.
   */
  public static void injectCatalog(TPSelectMusicFragment instance, DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
