/*
 * Dagger factory for RecordTemplateParser: it takes a context and a catalog from two providers,
 * either on every get() or directly through newInstance.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordTemplateParser_Factory implements Factory<RecordTemplateParser> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  static {
    ReportUtil.addClassCallTime(-1612964945);
    ReportUtil.addClassCallTime(-1220739);
  }

  public RecordTemplateParser_Factory(Provider<Context> contextProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.contextProvider = contextProvider;
    this.catalogProvider = catalogProvider;
  }

  /**
   * Each call reads both providers again and returns a new parser, so no two callers share
   * download state or callbacks.
   */
  @Override
  public final RecordTemplateParser get() {
    return new RecordTemplateParser(contextProvider.get(), catalogProvider.get());
  }

  /**
   * Only wraps the providers; no parser is built until get() is called.
   */
  public static RecordTemplateParser_Factory create(Provider<Context> contextProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    return new RecordTemplateParser_Factory(contextProvider, catalogProvider);
  }

  /** Proxies {@link RecordTemplateParser#RecordTemplateParser(Context, DownloadableContentCatalog)}. */
  public static RecordTemplateParser newInstance(Context context, DownloadableContentCatalog catalog) {
    return new RecordTemplateParser(context, catalog);
  }
}
