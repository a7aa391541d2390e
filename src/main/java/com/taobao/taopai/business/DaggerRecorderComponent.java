/*
 * Wires together the objects used while recording from seven values the caller supplies through
 * the builder: an activity, a camera client, an audio capture device, a project, a viewfinder top
 * margin array, a compositor and a composition recorder. The constructor keeps the camera client
 * and the project as fields, then calls initialize. initialize wraps each supplied value in a
 * provider and chains derived providers from them, ending with the RecorderModel. Most derived
 * providers cache their first result, so the getters and the model share one clip manager, music
 * manager, filter manager, catalog and params object per component. Nothing derived is built until
 * something first asks for it.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager_Factory;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.media.MusicPlayerManager_Factory;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.RecorderModel_Factory;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.request.DataService_Factory;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPClipManager_Factory;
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

public final class DaggerRecorderComponent implements RecorderComponent {
    /**
     * Hands out the supplied activity. Through an unchecked cast it also serves as the Context for
     * the project directory, the content cache, the catalog, and the face template and filter
     * managers.
     */
    private Provider<BaseActivity> setActivityProvider;

    private Provider<DrabelorParams> getParamsProvider;

    private Provider<Project> setProjectProvider;

    private Provider<File> getProjectDirProvider;

    private Provider<Compositor> setCompositorProvider;

    private Provider<int[]> setViewfinderMarginTopProvider;

    private Provider<AudioCaptureDevice> setAudioCaptureDeviceProvider;

    private Provider<TPClipManager> tPClipManagerProvider;

    private Provider<CompositionRecorder> setMediaRecorderProvider;

    private Provider<MusicPlayerManager> musicPlayerManagerProvider;

    /**
     * Not wrapped in a caching provider, so each request from a consumer goes through the module
     * factory again.
     */
    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

    /**
     * Cached by SingleCheck, so one DataService is kept once created. SingleCheck does not lock,
     * so concurrent first calls may each create one.
     */
    private Provider<DataService> dataServiceProvider;

    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

    private Provider<FaceTemplateManager> faceTemplateManagerProvider;

    private Provider<FilterManager> newFilterManagerProvider;

    /**
     * Both this provider and getVideoSourceProvider read from the compositor on every request;
     * neither result is cached here.
     */
    private Provider<Composition0> getCompositionProvider;

    private Provider<VideoOutputExtension> getVideoSourceProvider;

    private Provider<RecorderModel> recorderModelProvider;

    /**
     * Also kept as a plain field, because getCameraClient returns it directly and no provider in
     * the graph reads it.
     */
    private final CameraClient setCameraClient;

    private final Project setProject;

    @SuppressWarnings("unchecked")
    private void initialize(final BaseActivity setActivityParam,
            final CameraClient setCameraClientParam,
            final AudioCaptureDevice setAudioCaptureDeviceParam,
            final Project setProjectParam,
            final int[] setViewfinderMarginTopParam,
            final Compositor setCompositorParam,
            final CompositionRecorder setMediaRecorderParam) {

        // InstanceFactory returns the same supplied object on every get().
        this.setActivityProvider = dagger.internal.InstanceFactory.create(setActivityParam);
        // DoubleCheck memoizes with locking, so the params are derived from the activity once and
        // reused by the catalog, the filter manager and the model.
        this.getParamsProvider =
                dagger.internal.DoubleCheck.provider(BaseActivityModule_GetParamsFactory.create(setActivityProvider));
        this.setProjectProvider =
                (Provider<Project>) dagger.internal.InstanceFactory.create(setProjectParam);
        // Generics are invariant, so a Provider<BaseActivity> cannot be cast straight to a
        // Provider<Context>. Hopping through Provider<?> makes the cast compile, and the activity
        // object itself is what gets handed out as the Context.
        this.getProjectDirProvider =
                dagger.internal.DoubleCheck.provider(RecorderModule_GetProjectDirFactory.create(
                        (Provider<Context>) (Provider<?>) setActivityProvider, setProjectProvider));
        this.setCompositorProvider =
                (Provider<Compositor>) dagger.internal.InstanceFactory.create(setCompositorParam);
        this.setViewfinderMarginTopProvider =
                (Provider<int[]>) dagger.internal.InstanceFactory.create(setViewfinderMarginTopParam);
        this.setAudioCaptureDeviceProvider =
                (Provider<AudioCaptureDevice>) dagger.internal.InstanceFactory.create(setAudioCaptureDeviceParam);
        // The clip manager and the music manager below are each created once from the project. The
        // same instances go into the model and come out of getClipManager and getMusicManager.
        this.tPClipManagerProvider =
                dagger.internal.DoubleCheck.provider(TPClipManager_Factory.create(setProjectProvider));
        this.setMediaRecorderProvider =
                (Provider<CompositionRecorder>) dagger.internal.InstanceFactory.create(setMediaRecorderParam);
        this.musicPlayerManagerProvider =
                dagger.internal.DoubleCheck.provider(MusicPlayerManager_Factory.create(setProjectProvider));
        this.getDownloadableContentCacheProvider =
                BusinessModule_GetDownloadableContentCacheFactory.create(
                        (Provider<Context>) (Provider<?>) setActivityProvider);
        this.dataServiceProvider = dagger.internal.SingleCheck.provider(DataService_Factory.create());
        // The catalog is cached, but it draws on the uncached content cache, the single
        // DataService and the shared params.
        this.getDownloadableContentCatalogProvider =
                dagger.internal.DoubleCheck.provider(
                        BusinessModule_GetDownloadableContentCatalogFactory.create(
                                (Provider<Context>) (Provider<?>) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, getParamsProvider));
        this.faceTemplateManagerProvider =
                dagger.internal.DoubleCheck.provider(FaceTemplateManager_Factory.create((Provider<Context>) (Provider<?>) setActivityProvider));
        this.newFilterManagerProvider =
                dagger.internal.DoubleCheck.provider(
                        RecorderModule_NewFilterManagerFactory.create((Provider<Context>) (Provider<?>) setActivityProvider, getParamsProvider, getDownloadableContentCacheProvider, dataServiceProvider));
        this.getCompositionProvider =
                RecorderModule_GetCompositionFactory.create(setCompositorProvider);
        this.getVideoSourceProvider =
                RecorderModule_GetVideoSourceFactory.create(setCompositorProvider);
        // Assigned last because it takes twelve of the providers above, in the order
        // RecorderModel_Factory.create expects. The model is created once, on its first request.
        this.recorderModelProvider =
                dagger.internal.DoubleCheck.provider(
                        RecorderModel_Factory
                                .create(getParamsProvider,
                                        setAudioCaptureDeviceProvider, tPClipManagerProvider, setProjectProvider, setViewfinderMarginTopProvider, getDownloadableContentCatalogProvider, setMediaRecorderProvider, musicPlayerManagerProvider, faceTemplateManagerProvider, newFilterManagerProvider, getCompositionProvider, getVideoSourceProvider));
    }

    /**
     * Stores the camera client and the project before building any provider, so getCameraClient
     * and getProject never go through a provider.
     */
    private DaggerRecorderComponent(final BaseActivity setActivityParam,
            final CameraClient setCameraClientParam,
            final AudioCaptureDevice setAudioCaptureDeviceParam,
            final Project setProjectParam,
            final int[] setViewfinderMarginTopParam,
            final Compositor setCompositorParam,
            final CompositionRecorder setMediaRecorderParam) {
        this.setCameraClient = setCameraClientParam;
        this.setProject = setProjectParam;
        initialize(setActivityParam, setCameraClientParam, setAudioCaptureDeviceParam,
                setProjectParam, setViewfinderMarginTopParam, setCompositorParam,
                setMediaRecorderParam);

    }

    /**
     * Each call returns a fresh builder. Each component built from it holds its own caches, so two
     * components never share a clip manager or a model.
     */
    public static RecorderComponent.Builder builder() {
        return new DaggerRecorderComponent.Builder();
    }

    @Override
    public CameraClient getCameraClient() {
        return setCameraClient;
    }

    /**
     * The first call creates the clip manager; later calls and the model receive that same
     * instance.
     */
    @Override
    public TPClipManager getClipManager() {
        return tPClipManagerProvider.get();
    }

    @Override
    public FilterManager getFilterManager() {
        return newFilterManagerProvider.get();
    }

    /**
     * The first call builds the model and, through it, every cached dependency it needs, such as
     * the catalog, the face template manager and the filter manager.
     */
    @Override
    public RecorderModel getModel() {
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
        // Returns the same Project object that setProjectProvider wraps.
        return setProject;
    }

    /**
     * The directory is derived once from the activity context and the project, then cached.
     */
    @Override
    public File getProjectDir() {
        return getProjectDirProvider.get();
    }

    /**
     * Collects the seven required inputs. Every setter rejects null at once with a
     * NullPointerException and returns this for chaining. A later call to the same setter replaces
     * the earlier value.
     */
    public static final class Builder implements RecorderComponent.Builder {
        private BaseActivity setActivity;

        private CameraClient setCameraClient;

        private AudioCaptureDevice setAudioCaptureDevice;

        private Project setProject;

        private int[] setViewfinderMarginTop;

        private Compositor setCompositor;

        private CompositionRecorder setMediaRecorder;

        private Builder() {
        }

        @Override
        public DaggerRecorderComponent.Builder setActivity(final BaseActivity setActivity) {
            this.setActivity = Preconditions.checkNotNull(setActivity);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setAudioCaptureDevice(final AudioCaptureDevice setAudioCaptureDevice) {
            this.setAudioCaptureDevice = Preconditions.checkNotNull(setAudioCaptureDevice);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setCameraClient(final CameraClient setCameraClient) {
            this.setCameraClient = Preconditions.checkNotNull(setCameraClient);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setCompositor(final Compositor setCompositor) {
            this.setCompositor = Preconditions.checkNotNull(setCompositor);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setMediaRecorder(final CompositionRecorder setMediaRecorder) {
            this.setMediaRecorder = Preconditions.checkNotNull(setMediaRecorder);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setProject(final Project setProject) {
            this.setProject = Preconditions.checkNotNull(setProject);
            return this;
        }

        @Override
        public DaggerRecorderComponent.Builder setViewfinderMarginTop(final int[] setViewfinderMarginTop) {
            this.setViewfinderMarginTop = Preconditions.checkNotNull(setViewfinderMarginTop);
            return this;
        }

        /**
         * Throws IllegalStateException for the first unset input, checked in the order listed.
         * Calling get() again builds another independent component from the same values.
         */
        @Override
        public RecorderComponent get() {
            Preconditions.checkBuilderRequirement(setActivity, BaseActivity.class);
            Preconditions.checkBuilderRequirement(setCameraClient, CameraClient.class);
            Preconditions.checkBuilderRequirement(setAudioCaptureDevice, AudioCaptureDevice.class);
            Preconditions.checkBuilderRequirement(setProject, Project.class);
            Preconditions.checkBuilderRequirement(setViewfinderMarginTop, int[].class);
            Preconditions.checkBuilderRequirement(setCompositor, Compositor.class);
            Preconditions.checkBuilderRequirement(setMediaRecorder, CompositionRecorder.class);
            return new DaggerRecorderComponent(setActivity, setCameraClient,
                    setAudioCaptureDevice, setProject, setViewfinderMarginTop,
                    setCompositor, setMediaRecorder);
        }
    }
}
