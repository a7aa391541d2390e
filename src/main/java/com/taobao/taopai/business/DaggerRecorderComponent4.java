/*
 * Wires the objects used while recording for a SocialRecordVideoFragment from eight builder
 * inputs, and can inject three of them into that fragment. Unlike DaggerRecorderComponent, it gets
 * its Context from the fragment through a FragmentModule that the builder creates. That context is
 * looked up on each request rather than stored. initialize chains providers from the supplied
 * values down to the RecorderModel, and most derived objects are cached on first use. As a result,
 * the getters and the injected fragment fields share one clip manager, one music manager and one
 * model per component.
 */
package com.taobao.taopai.business;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment_MembersInjector;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import java.io.File;

public final class DaggerRecorderComponent4 implements RecorderComponent4 {
    /**
     * Holds the supplied fragment, not an activity. It feeds the params provider and, through an
     * unchecked cast to Provider<Fragment>, the context provider.
     */
    private Provider<SocialRecordVideoFragment> setActivityProvider;

    private Provider<DrabelorParams> getParamsProvider;

    /**
     * Not cached: each request calls FragmentModule.toContext on the fragment again. Cached
     * objects keep whatever context they received when they were first created.
     */
    private Provider<Context> toContextProvider;

    private Provider<Project> setProjectProvider;

    private Provider<File> getProjectDirProvider;

    private Provider<Compositor> setCompositorProvider;

    private Provider<int[]> setViewfinderMarginTopProvider;

    private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;

    private Provider<TPClipManager> tPClipManagerProvider;

    private Provider<CompositionRecorder> setMediaRecorderProvider;

    private Provider<MusicPlayerManager> musicPlayerManagerProvider;

    /**
     * Uncached, so it is rebuilt from the fragment's context on each request.
     */
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

    /**
     * Cached by SingleCheck without locking, so concurrent first calls may each create a
     * DataService.
     */
    private Provider<DataService> dataServiceProvider;

    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

    private Provider<FaceTemplateManager> faceTemplateManagerProvider;

    private Provider<FilterManager> newFilterManagerProvider;

    /**
     * This provider and getVideoSourceProvider both read from the compositor on every request
     * without caching.
     */
    private Provider<Composition0> getCompositionProvider;

    private Provider<VideoOutputExtension> getVideoSourceProvider;

    private Provider<RecorderModel> recorderModelProvider;

    /**
     * Returned directly by getCameraClient; no provider in the graph reads it.
     */
    private final CameraClient setCameraClient;

    private final Project setProject;

    @SuppressWarnings("unchecked")
    private void initialize(final FragmentModule baseFragmentModule,
            final SocialRecordVideoFragment setActivityParam,
            final RecordActionCallback setRecordActionCallbackParam,
            final CameraClient setCameraClientParam,
            final AudioCaptureDevice setAudioCaptureDeviceParam,
            final Project setProjectParam,
            final int[] setViewfinderMarginTopParam,
            final Compositor setCompositorParam,
            final CompositionRecorder setMediaRecorderParam) {

        this.setActivityProvider = dagger.internal.InstanceFactory.create(setActivityParam);
        // Params are derived once from the fragment and shared by the catalog, the filter manager
        // and the model.
        this.getParamsProvider =
                dagger.internal.DoubleCheck.provider(BaseFragmentModule_GetParamsFactory.create(setActivityProvider));
        // The cast through Provider<?> is needed because generics are invariant. The same
        // FragmentModule passed to the constructor serves every context lookup.
        this.toContextProvider =
                FragmentModule_ToContextFactory.create(baseFragmentModule, (Provider<Fragment>) (Provider<?>) setActivityProvider);
        this.setProjectProvider =
                (Provider<Project>) dagger.internal.InstanceFactory.create(setProjectParam);
        // Resolved once and cached. The factory receives whatever toContext returns at that
        // moment, which is null while the fragment is not attached.
        this.getProjectDirProvider =
                dagger.internal.DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(
                        toContextProvider, setProjectProvider));
        this.setCompositorProvider =
                (Provider<Compositor>) dagger.internal.InstanceFactory.create(setCompositorParam);
        this.setViewfinderMarginTopProvider =
                (Provider<int[]>) dagger.internal.InstanceFactory.create(setViewfinderMarginTopParam);
        this.setAudioCaptureDeviceProvider =
                (Provider<AudioCaptureDevice>) dagger.internal.InstanceFactory.create(setAudioCaptureDeviceParam);
        // The clip manager and the music manager below are created once each from the project. The
        // same instances reach the model, the getters and the injected fragment.
        this.tPClipManagerProvider =
                dagger.internal.DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
        this.setMediaRecorderProvider =
                (Provider<CompositionRecorder>) dagger.internal.InstanceFactory.create(setMediaRecorderParam);
        this.musicPlayerManagerProvider =
                dagger.internal.DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
        this.getDownloadableContentCacheProvider =
                BusinessFragmentModule_GetDownloadableContentCacheFactory.create(toContextProvider);
        this.dataServiceProvider = dagger.internal.SingleCheck.provider(DataService_Factory.create());
        // The catalog is cached, though the content cache it draws on is not.
        this.getDownloadableContentCatalogProvider =
                dagger.internal.DoubleCheck.provider(BusinessFragmentModule_GetDownloadableContentCatalogFactory.create(
                        toContextProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
        // Like the filter manager below, it captures the context seen on its first creation and
        // keeps it.
        this.faceTemplateManagerProvider =
                dagger.internal.DoubleCheck.provider(FaceTemplateManager_Factory.create(toContextProvider));
        this.newFilterManagerProvider =
                dagger.internal.DoubleCheck.provider(RecorderModule_NewFilterManagerFactory.create(
                        toContextProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
        this.getCompositionProvider =
                RecorderModule_GetCompositionFactory.create(setCompositorProvider);
        this.getVideoSourceProvider =
                RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
        // Assigned last because it needs twelve providers from above, in the order
        // RecorderModel_Factory.create expects.
        this.recorderModelProvider =
                dagger.internal.DoubleCheck.provider(RecorderModel_Factory.create(getParamsProvider,
                        setAudioCaptureDeviceProvider, tPClipManagerProvider,
                        setProjectProvider, setViewfinderMarginTopProvider,
                        getDownloadableContentCatalogProvider, setMediaRecorderProvider,
                        musicPlayerManagerProvider, faceTemplateManagerProvider,
                        newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
    }

    /**
     * Sets the fragment's clip manager, music manager and model fields from the cached providers,
     * so the fragment holds the same instances the getters return. If nothing has asked for the
     * model yet, it is created here, along with all of its cached dependencies.
     */
    private SocialRecordVideoFragment injectSocialRecordVideoFragment(
            SocialRecordVideoFragment instance) {
        SocialRecordVideoFragment_MembersInjector.injectMClipManager(instance, tPClipManagerProvider.get());
        SocialRecordVideoFragment_MembersInjector.injectMMusicManager(instance, musicPlayerManagerProvider.get());
        SocialRecordVideoFragment_MembersInjector.injectModelRecorder(instance, recorderModelProvider.get());
        return instance;
    }

    /**
     * Keeps the camera client and the project as plain fields first, then builds the provider
     * graph with the FragmentModule that the builder created.
     */
    private DaggerRecorderComponent4(final FragmentModule baseFragmentModule,
            final SocialRecordVideoFragment setActivityParam,
            final RecordActionCallback setRecordActionCallbackParam,
            final CameraClient setCameraClientParam,
            final AudioCaptureDevice setAudioCaptureDeviceParam,
            final Project setProjectParam,
            final int[] setViewfinderMarginTopParam,
            final Compositor setCompositorParam,
            final CompositionRecorder setMediaRecorderParam) {
        this.setCameraClient = setCameraClientParam;
        this.setProject = setProjectParam;
        initialize(baseFragmentModule, setActivityParam, setRecordActionCallbackParam,
                setCameraClientParam, setAudioCaptureDeviceParam, setProjectParam,
                setViewfinderMarginTopParam, setCompositorParam, setMediaRecorderParam);

    }

    /**
     * Each call returns a fresh builder, and each component built from it holds separate caches.
     */
    public static RecorderComponent4.Builder builder() {
        return new DaggerRecorderComponent4.Builder();
    }

    @Override
    public CameraClient getCameraClient() {
        return setCameraClient;
    }

    @Override
    public TPClipManager getClipManager() {
        return tPClipManagerProvider.get();
    }

    /**
     * The first call creates the filter manager from the fragment's current context; later calls
     * reuse that instance.
     */
    @Override
    public FilterManager getFilterManager() {
        return newFilterManagerProvider.get();
    }

    @Override
    public RecorderModel getModel() {
        // The first call builds the model and its cached dependencies; later calls and inject
        // return the same model.
        return recorderModelProvider.get();
    }

    @Override
    public MusicPlayerManager getMusicManager() {
        return musicPlayerManagerProvider.get();
    }

    @Override
    public DrabelorParams getParams() {
        return getParamsProvider.get();
    }

    @Override
    public Project getProject() {
        return setProject;
    }

    /**
     * Cached after the first call, so later calls return the same directory even if the fragment's
     * context changes.
     */
    @Override
    public File getProjectDir() {
        return getProjectDirProvider.get();
    }

    /**
     * Any fragment passed here receives this component's cached objects, so injecting two
     * fragments gives both the same model and managers.
     */
    @Override
    public void inject(SocialRecordVideoFragment instance) {
        injectSocialRecordVideoFragment(instance);
    }

    /**
     * Collects the eight required inputs. Each setter throws NullPointerException on null and
     * returns this for chaining, and a repeated call replaces the earlier value.
     */
    public static final class Builder implements RecorderComponent4.Builder {
        private SocialRecordVideoFragment setActivity;

        private RecordActionCallback setRecordActionCallback;

        private CameraClient setCameraClient;

        private AudioCaptureDevice setAudioCaptureDevice;

        private Project setProject;

        private int[] setViewfinderMarginTop;

        private Compositor setCompositor;

        private CompositionRecorder setMediaRecorder;

        private Builder() {
        }

        @Override
        public DaggerRecorderComponent4.Builder setActivity(
                final SocialRecordVideoFragment setActivity) {
            this.setActivity = Preconditions.checkNotNull(setActivity);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setAudioCaptureDevice(
                final AudioCaptureDevice setAudioCaptureDevice) {
            this.setAudioCaptureDevice = Preconditions.checkNotNull(setAudioCaptureDevice);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setCameraClient(
                final CameraClient setCameraClient) {
            this.setCameraClient = Preconditions.checkNotNull(setCameraClient);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setCompositor(final Compositor setCompositor) {
            this.setCompositor = Preconditions.checkNotNull(setCompositor);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setMediaRecorder(
                final CompositionRecorder setMediaRecorder) {
            this.setMediaRecorder = Preconditions.checkNotNull(setMediaRecorder);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setProject(final Project setProject) {
            this.setProject = Preconditions.checkNotNull(setProject);
            return this;
        }

        /**
         * Must be set before get() like the other inputs, and is passed through to the component's
         * constructor.
         */
        @Override
        public DaggerRecorderComponent4.Builder setRecordActionCallback(
                final RecordActionCallback setRecordActionCallback) {
            this.setRecordActionCallback = Preconditions.checkNotNull(setRecordActionCallback);
            return this;
        }

        @Override
        public DaggerRecorderComponent4.Builder setViewfinderMarginTop(
                final int[] setViewfinderMarginTop) {
            this.setViewfinderMarginTop = Preconditions.checkNotNull(setViewfinderMarginTop);
            return this;
        }

        /**
         * Throws IllegalStateException for the first unset input, in the order listed. Each
         * successful call creates a new FragmentModule and a new component with its own caches.
         */
        @Override
        public RecorderComponent4 get() {
            Preconditions.checkBuilderRequirement(setActivity, SocialRecordVideoFragment.class);
            Preconditions.checkBuilderRequirement(setRecordActionCallback, RecordActionCallback.class);
            Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
            Preconditions.checkBuilderRequirement(setAudioCaptureDevice, AudioCaptureDevice.class);
            Preconditions.checkBuilderRequirement(setProject, Project.class);
            Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
            Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
            Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
            return new DaggerRecorderComponent4(new FragmentModule(), setActivity,
                    setRecordActionCallback, setCameraClient, setAudioCaptureDevice, setProject,
                    setViewfinderMarginTop, setCompositor, setMediaRecorder);
        }
    }
}
