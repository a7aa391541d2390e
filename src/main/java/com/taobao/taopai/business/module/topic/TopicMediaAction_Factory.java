/*
 * Dagger factory for TopicMediaAction. It resolves the callback, the DataService and the catalog
 * once per get(), but passes the parser provider itself. Each template request inside the action
 * can therefore obtain a fresh RecordTemplateParser instead of reusing one.
 */
package com.taobao.taopai.business.module.topic;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicMediaAction_Factory implements Factory<TopicMediaAction> {
  private final Provider<TopicMediaAction.TopicCallback> callbackProvider;

  private final Provider<RecordTemplateParser> parserProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  static {
    ReportUtil.addClassCallTime(1100969552);
    ReportUtil.addClassCallTime(-1220739);
  }

  /**
   * All four providers are stored unresolved; none of them is read until get() is called.
   */
  public TopicMediaAction_Factory(Provider<TopicMediaAction.TopicCallback> callbackProvider,
      Provider<RecordTemplateParser> parserProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.callbackProvider = callbackProvider;
    this.parserProvider = parserProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.catalogProvider = catalogProvider;
  }

  /**
   * parserProvider is passed as a provider rather than resolved, so the action decides when, and
   * how often, a parser is created.
   */
  @Override
  public final TopicMediaAction get() {
    return new TopicMediaAction(callbackProvider.get(), parserProvider, dataServiceProvider.get(), catalogProvider.get());
  }

  /**
   * Only wraps the providers; nothing is resolved until get() is called.
   */
  public static TopicMediaAction_Factory create(Provider<TopicMediaAction.TopicCallback> callbackProvider, Provider<RecordTemplateParser> parserProvider, Provider<DataService> dataServiceProvider, Provider<DownloadableContentCatalog> catalogProvider) {
    return new TopicMediaAction_Factory(callbackProvider, parserProvider, dataServiceProvider, catalogProvider);
  }

  /** Proxies {@link TopicMediaAction#TopicMediaAction(TopicMediaAction.TopicCallback, Provider, DataService, DownloadableContentCatalog)}. */
  public static TopicMediaAction newInstance(TopicMediaAction.TopicCallback callback, Provider<RecordTemplateParser> parser, DataService dataService, DownloadableContentCatalog catalog) {
    // Builds the action directly from already resolved values, with the parser still supplied as a
    // provider.
    return new TopicMediaAction(callback, parser, dataService, catalog);
  }
}
