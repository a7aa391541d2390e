/*
 * Wires the editor's object graph from an Activity, DrabelorParams and a SessionClient supplied
 * through its Builder. The constructor stores the session client and builds the providers once in
 * initialize. getFilterManager then lazily creates one FilterManager per component from the
 * activity, a single DataService, BusinessModule's shared content cache and the params.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.request.DataService_Factory;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.dlc.DownloadableContentCache;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

public final class DaggerEditorComponent implements EditorComponent {
  /**
   * Held directly, not through a provider, and returned as-is by getSessionClient.
   */
  private final SessionClient setSessionClient;

  private Provider<Activity> setActivityProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<DrabelorParams> setParamsProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private DaggerEditorComponent(Activity activityParam, DrabelorParams paramsParam,
      SessionClient setSessionClientParam) {
    this.setSessionClient = setSessionClientParam;
    initialize(activityParam, paramsParam, setSessionClientParam);
  }

  public static EditorComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Activity activityParam, final DrabelorParams paramsParam,
      final SessionClient setSessionClientParam) {
    this.setActivityProvider = InstanceFactory.create(activityParam);
    // SingleCheck keeps the first DataService it creates, so every consumer in this component
    // shares one instance.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // The Activity provider is reused as the Context provider. This provider does not memoize, but
    // BusinessModule keeps one cache for the process, and its main-thread rule applies whenever
    // get() runs.
    this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.setParamsProvider = InstanceFactory.create(paramsParam);
    // DoubleCheck builds the FilterManager on the first request and returns that same object
    // afterwards, locking so that concurrent first calls still get one instance.
    this.newFilterManagerProvider = DoubleCheck.provider(EditorModule_NewFilterManagerFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, (Factory) setParamsProvider));
  }

  @Override
  public FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public SessionClient getSessionClient() {
    return setSessionClient;
  }

  public static final class Builder implements EditorComponent.Builder {
    private Activity setActivity;

    private DrabelorParams setParams;

    private SessionClient setSessionClient;

    private Builder() {
    }

    @Override
    public Builder setActivity(Activity activity) {
      this.setActivity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder setParams(DrabelorParams params) {
      this.setParams = Preconditions.checkNotNull(params);
      return this;
    }

    @Override
    public Builder setSessionClient(SessionClient setSessionClient) {
      this.setSessionClient = Preconditions.checkNotNull(setSessionClient);
      return this;
    }

    @Override
    public EditorComponent get() {
      // Each required input left unset makes get() throw IllegalStateException naming its type;
      // the setters already rejected null with NullPointerException.
      Preconditions.checkBuilderRequirement(setActivity, Activity.class);
      Preconditions.checkBuilderRequirement(setParams, DrabelorParams.class);
      Preconditions.checkBuilderRequirement(setSessionClient, SessionClient.class);
      // Every get() builds a separate component, so each one has its own DataService and
      // FilterManager.
      return new DaggerEditorComponent(setActivity, setParams, setSessionClient);
    }
  }
}
