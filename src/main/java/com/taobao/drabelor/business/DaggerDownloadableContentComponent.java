/*
 * Dagger component wiring built from the Context and DrabelorParams passed through its Builder.
 * initialize creates the provider graph once per component. The catalog provider sits at the top
 * of that graph and combines the context, one DataService, a cache and the params. It is wrapped
 * so the catalog is built at most once per component. Both inject methods hand that same catalog
 * to the screen they receive.
 */
package com.taobao.drabelor.business;

import com.taobao.taopai.business.BusinessModule_GetDownloadableContentCacheFactory;
import com.taobao.taopai.business.BusinessModule_GetDownloadableContentCatalogFactory;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectMusicFragment_MembersInjector;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity_MembersInjector;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.request.DataService_Factory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

/**
 * Builds the music catalog from a context and DrabelorParams and injects it into the music selection
 * screens.
 */
@SuppressWarnings("unused")
public final class DaggerDownloadableContentComponent implements DownloadableContentComponent {
    static {
        ReportUtil.addClassCallTime(-984600423);
        ReportUtil.addClassCallTime(-1743189329);
    }

    /**
     * These are assigned only in initialize, during construction, and are never reassigned
     * afterwards.
     */
    private Provider<Context> setContextProvider;
    private Provider<DataService> dataServiceProvider;
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;
    private Provider<DrabelorParams> setParamsProvider;
    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

    private DaggerDownloadableContentComponent(Context setContext, DrabelorParams setParams) {
        initialize(setContext, setParams);
    }

    public static DownloadableContentComponent.Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Context setContext, final DrabelorParams setParams) {
        // Order matters: each provider must exist before it is passed into the factories below
        // that depend on it.
        this.setContextProvider = InstanceFactory.create(setContext);
        // SingleCheck keeps the first DataService it creates and does so without locking, unlike
        // the DoubleCheck used for the catalog.
        this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
        // The cache provider is not memoized, so each catalog construction asks it for a cache.
        // Because DoubleCheck holds the catalog, that request happens once.
        this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create(setContextProvider);
        this.setParamsProvider = InstanceFactory.create(setParams);
        // DoubleCheck builds the catalog on the first get, with locking, and returns the same
        // instance on every later call.
        this.getDownloadableContentCatalogProvider = dagger.internal.DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create(setContextProvider, dataServiceProvider, getDownloadableContentCacheProvider, setParamsProvider));
    }

    @Override
    public void inject(TPSelectOtherMusicActivity tpSelectOtherMusicActivity) {
        injectTPSelectOtherMusicActivity(tpSelectOtherMusicActivity);
    }

    @Override
    public void inject(TPSelectMusicFragment fragment) {
        injectTPSelectMusicFragment(fragment);
    }

    /**
     * Fetching the catalog here means the first injection triggers its construction, together with
     * the DataService and the cache.
     */
    private TPSelectOtherMusicActivity injectTPSelectOtherMusicActivity(TPSelectOtherMusicActivity instance) {
        TPSelectOtherMusicActivity_MembersInjector.injectCatalog(instance, getDownloadableContentCatalogProvider.get());
        return instance;
    }

    private TPSelectMusicFragment injectTPSelectMusicFragment(TPSelectMusicFragment instance) {
        TPSelectMusicFragment_MembersInjector.injectCatalog(instance, getDownloadableContentCatalogProvider.get());
        return instance;
    }

    /**
     * Collects the two bound instances. Each get call builds a new, independent component with its
     * own catalog.
     */
    private static final class Builder implements DownloadableContentComponent.Builder {
        static {
            ReportUtil.addClassCallTime(-206741904);
            ReportUtil.addClassCallTime(-2099395962);
        }
        private Context setContext;
        private DrabelorParams setParams;

        @Override
        public Builder setContext(Context setContext) {
            // Null is rejected at once with a NullPointerException rather than being deferred to
            // get.
            this.setContext = Preconditions.checkNotNull(setContext);
            return this;
        }

        @Override
        public Builder setParams(DrabelorParams setParams) {
            this.setParams = Preconditions.checkNotNull(setParams);
            return this;
        }

        @Override
        public DownloadableContentComponent get() {
            // Throws IllegalStateException naming the missing type if either setter was never
            // called.
            Preconditions.checkBuilderRequirement(setContext, Context.class);
            Preconditions.checkBuilderRequirement(setParams, DrabelorParams.class);
            return new DaggerDownloadableContentComponent(setContext, setParams);
        }
    }
}
