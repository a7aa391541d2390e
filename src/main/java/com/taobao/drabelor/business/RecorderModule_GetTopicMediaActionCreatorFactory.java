/*
 * A Dagger factory producing a Function that turns a TopicMediaAction.TopicCallback into a
 * TopicMediaAction, by delegating to RecorderModule.getTopicMediaActionCreator. The data service
 * and the catalog are resolved when get runs. The parser provider is passed on unresolved, so the
 * code that receives it decides when, and how often, to obtain a parser.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.RecorderModule;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.module.topic.RecordTemplateParser;
import com.taobao.drabelor.business.module.topic.TopicMediaAction;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.tixel.api.function.Function;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetTopicMediaActionCreatorFactory
    implements Factory<Function<TopicMediaAction.TopicCallback, TopicMediaAction>> {
  static {
      ReportUtil.addClassCallTime(472817395);
      ReportUtil.addClassCallTime(-1220739);
  }

  private final Provider<RecordTemplateParser> parserProvider;

  private final Provider<DataService> dataServiceProvider;

  private final Provider<DownloadableContentCatalog> catalogProvider;

  public RecorderModule_GetTopicMediaActionCreatorFactory(
      Provider<RecordTemplateParser> parserProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    this.parserProvider = parserProvider;
    this.dataServiceProvider = dataServiceProvider;
    this.catalogProvider = catalogProvider;
  }

  @Override
  public Function<TopicMediaAction.TopicCallback, TopicMediaAction> get() {
    // Nothing is cached here: each call asks the two providers again and calls the module method
    // again.
    return getTopicMediaActionCreator(
        parserProvider, dataServiceProvider.get(), catalogProvider.get());
  }

  public static RecorderModule_GetTopicMediaActionCreatorFactory create(
      Provider<RecordTemplateParser> parserProvider,
      Provider<DataService> dataServiceProvider,
      Provider<DownloadableContentCatalog> catalogProvider) {
    return new RecorderModule_GetTopicMediaActionCreatorFactory(
        parserProvider, dataServiceProvider, catalogProvider);
  }

  public static Function<TopicMediaAction.TopicCallback, TopicMediaAction> getTopicMediaActionCreator(
      Provider<RecordTemplateParser> parserProvider,
      DataService dataService,
      DownloadableContentCatalog catalog) {
    // If the module returns a null creator, this fails at once with a NullPointerException
    // carrying the message below, instead of the null surfacing later where it is injected.
    return Preconditions.checkNotNull(
        RecorderModule.getTopicMediaActionCreator(parserProvider, dataService, catalog),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
