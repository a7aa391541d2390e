/*
 * Builds the objects that make up a media editing session: compositors for camera, image, player
 * and export, plus transcoders, a recorder, thumbnailers, media players and project objects.
 * Settings come from a SessionConfiguration that the constructor derives once from the session
 * description. getBoolean rebuilds that configuration per client, merging the client's biz info,
 * to decide between the race and legacy compositors. GPU-backed builders get their command queues
 * from one GraphicsDevice stored as a shared instance on the DefaultSessionClient, so clients
 * passed here must be DefaultSessionClient instances. Trackers are attached only once
 * setTrackerFactory has been called; builders that run earlier get none.
 */
package com.taobao.drabelor.business.session;

import com.taobao.taopai.business.session.DefaultSessionBootstrapHelper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.drabelor.business.edit.DefaultCompositingPlayer;
import com.taobao.taopai.business.edit.VideoCoverGenerator;
import com.taobao.taopai.business.media.DefaultCompositionExporter;
import com.taobao.taopai.business.media.VideoThumbnailer;
import com.taobao.taopai.business.project.Project;
import com.taobao.drabelor.business.util.RaceVersionHelper;
import com.taobao.drabelor.media.DefaultEncoderFactory;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.drabelor.media.DefaultTimelineThumbnailer;
import com.taobao.drabelor.media.MediaCodecRecorderAdapter;
import com.taobao.drabelor.media.android.DefaultAudioCaptureDevice;
import com.taobao.drabelor.media.task.DefaultMediaJoinTaskBuilder;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.opengl.Driver;
import com.taobao.drabelor.opengl.DriverEGL;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.drabelor.opengl.GraphicsDeviceFactory;
import com.taobao.drabelor.opengl.LegacyDraw2D;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AlgorithOutputExtension;
import com.taobao.drabelor.stage.BasicCompositorImpl;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.CompositorPolicySupport;
import com.taobao.taopai.stage.DefaultVisionExtension;
import com.taobao.taopai.stage.LegacyCompositorImpl;
import com.taobao.drabelor.stage.LegacyCompositorRaceImpl;
import com.taobao.taopai.stage.RenderStateOutputExtension;
import com.taobao.taopai.stage.SurfaceOutputExtension;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.drabelor.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.taopai.tracking.impl.CompositorTrackerImpl;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.DefaultMediaPlayer;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.android.res.AssetUtil;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.config.Keys;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.DrawEngineType;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.android.ConfigurationSupport;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.graphics.opengl.Draw2D;
import com.taobao.tixel.graphics.opengl.NativeDraw2D;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.media.MediaPolicySupport;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;
import com.taobao.tixel.tracking.android.GraphicsDeviceReportSupport;
import com.taobao.tixel.tracking.android.SystemReportSupport;
import com.taobao.tixel.vision.VisionWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Implements every SessionBootstrap factory method; many overloads narrow to a few private
 * builders that hold the real wiring.
 */
public class DefaultSessionBootstrap implements SessionBootstrap {
    private final Context context;
    private final Intent intent;
    private final Bundle savedInstanceState;

    /**
     * Built on first use by getMission and reused afterwards, so every client created by this
     * bootstrap shares one mission.
     */
    private Mission mission;

    /**
     * Kept so getBoolean can re-run the configuration factory with per-client biz info merged into
     * this map.
     */
    private final Map<String, Object> mSessionDescription;
    /**
     * Applied once in the constructor and again on every getBoolean call, each time to a fresh
     * merged map.
     */
    private final Function<Map<String, Object>, SessionConfiguration> mConfigurationFactory;
    /**
     * Configuration built from the session description alone; unlike getBoolean, it ignores client
     * biz info.
     */
    private final SessionConfiguration config;
    private final Tracker tracker;

    /**
     * Set to 1 when a race player compositor is built and 0 for a legacy one; the basic and
     * exporter paths leave the last value unchanged, so it starts at 0.
     */
    @DrawEngineType
    private int mDrawEngineType;

    /**
     * Null until setTrackerFactory is called; the recorder, importer and legacy player builders
     * check it and skip tracking when it is null.
     */
    private SessionTrackerFactory trackerFactory;

    public DefaultSessionBootstrap(
            Context context,
            Intent intent,
            Bundle savedInstanceState,
            Map<String, Object> sessionDescription,
            Function<Map<String, Object>, SessionConfiguration> configFactory,
            Tracker tracker) {
        this.context = context;
        this.intent = intent;
        this.savedInstanceState = savedInstanceState;
        this.mSessionDescription = sessionDescription;
        this.mConfigurationFactory = configFactory;
        // Evaluated eagerly, so the factory must accept the description at construction time.
        this.config = configFactory.apply(sessionDescription);
        this.tracker = tracker;
        // Sends the system report as soon as the bootstrap exists, before any client or device is
        // created.
        SystemReportSupport.sendSystemReportAsync(context, tracker);
    }

    /**
     * Adds a vision extension only when getFaceVisionWorker returns a worker (mode 2); otherwise
     * nothing is added and null is returned.
     */
    private DefaultVisionExtension addFaceDetector(DefaultSessionClient impl, AbstractCompositor compositor, String resPkgPath) {
        VisionWorker visionWorker = this.getFaceVisionWorker(impl, 2, resPkgPath);
        if (visionWorker != null) {
            Executor executor = impl.getVisionExecutor();
            // The worker and the client's vision executor are captured here, so the extension runs
            // detection on that executor rather than on the render thread.
            return compositor.addExtension(host -> new DefaultVisionExtension(host, visionWorker, executor));
        }
        return null;
    }

    /**
     * Player variant: takes command queue 0 from the client's shared graphics device, creating the
     * device if needed.
     */
    private AbstractCompositor createBasicCompositorForPlayer(DefaultSessionClient impl, int policySet) {
        DefaultCommandQueue commandQueue = getOrCreateGraphicsDevice(impl).getCommandQueue(0);
        // The restricted flag passed to the compositor is derived from the policy bits by
        // CompositorPolicySupport.isPassive.
        boolean restricted = CompositorPolicySupport.isPassive(policySet);
        return new BasicCompositorImpl(context, commandQueue, restricted);
    }

    /**
     * Export variant: uses the command queue the exporter supplies instead of looking up the
     * shared device.
     */
    private AbstractCompositor createBasicCompositorForVideoExporter(DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet) {
        boolean restricted = CompositorPolicySupport.isPassive(policySet);
        AbstractCompositor compositor = new BasicCompositorImpl(
                context,
                commandQueue,
                restricted);
        return compositor;
    }

    /**
     * Picks the compositor kind from the bootstrap-wide config; the race-versus-legacy choice
     * inside the legacy path then uses per-client config.
     */
    private AbstractCompositor createCompositor(SessionClient client, int policySet) {
        DefaultSessionClient impl = (DefaultSessionClient) client;
        if (this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL)) {
            return createBasicCompositorForPlayer(impl, policySet);
        }
        return createLegacyCompositorForPlayer(impl, policySet);
    }

    /**
     * Same choice as createCompositor, made for each command queue the exporter requests.
     */
    private AbstractCompositor createCompositorForVideoExporter(DefaultSessionClient session, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet) {
        if (this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL)) {
            return createBasicCompositorForVideoExporter(commandQueue, typefaceResolver, policySet);
        }
        return createLegacyCompositorForVideoExporter(session, commandQueue, typefaceResolver, policySet);
    }

    /**
     * Uses queue 0 and the client's typeface resolver, and records in mDrawEngineType which
     * implementation was chosen.
     */
    private AbstractCompositor createLegacyCompositorForPlayer(DefaultSessionClient impl, int policySet) {
        DefaultCommandQueue commandQueue = getOrCreateGraphicsDevice(impl).getCommandQueue(0);
        TypefaceResolver typefaceResolver = impl.getTypefaceResolver();
        // A compositor tracker exists only when a tracker factory has been set; both
        // implementations receive it, null or not.
        CompositorTrackerImpl compositorTracker = (null != this.trackerFactory) ? new CompositorTrackerImpl(impl) : null;
        AbstractCompositor kernal = null;
        // Evaluated through getBoolean, so the client's biz info can switch a single client to the
        // race renderer.
        if (getBoolean(impl, Keys.USE_RACE_RENDER)) {
            Log.e("Bootstrap", "--------> race Render");
            kernal = new LegacyCompositorRaceImpl(context, commandQueue, typefaceResolver,
                    policySet, impl.getCompositorCollector(), compositorTracker);
            mDrawEngineType = 1;
        } else {
            Log.e("Bootstrap", "--------> old Render");
            kernal = new LegacyCompositorImpl(context, commandQueue, typefaceResolver,
                    policySet, impl.getCompositorCollector(), compositorTracker);
            mDrawEngineType = 0;
        }
        return kernal;
    }

    //for video exporter only
    private AbstractCompositor createLegacyCompositorForVideoExporter(DefaultSessionClient session, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet) {
        AbstractCompositor kernal = null;
        // Sets the lowest bit of the policy set for every exporter compositor; the caller's bits
        // are kept. For example, 2 becomes 3.
        policySet |= 1;
        if (getBoolean(session, Keys.USE_RACE_RENDER)) {
            Log.e("Bootstrap", "--------> race Render");
            // The exporter builds its compositors without the collector and tracker the player
            // path passes.
            kernal = new LegacyCompositorRaceImpl(context, commandQueue, typefaceResolver,
                    policySet, null, null);
        } else {
            Log.e("Bootstrap", "--------> old Render");
            kernal = new LegacyCompositorImpl(context, commandQueue, typefaceResolver,
                    policySet, null, null);
        }

        return kernal;
    }

    /**
     * The asset is read through the Callable, so loading happens only when NativeDraw2D invokes
     * it, not here.
     */
    private Draw2D createNativeDraw2D(AssetManager assetManager) {
        Callable<ByteBuffer> callable = () -> AssetUtil.getByteBuffer(assetManager, "tixel/draw2d.txl1");

        return new NativeDraw2D(callable, 1, 0, tracker);
    }

    /**
     * Returns the key from a configuration rebuilt for this client: session description first,
     * then biz info on top. With description {k: a} and biz info {k: b}, the factory sees k = b.
     */
    private boolean getBoolean(DefaultSessionClient client, BooleanKey key) {
        Map<String, Object> env = new HashMap<>();
        env.putAll(mSessionDescription);
        Map<String, String> bizInfo = client.getBizInfo();
        // Without biz info, the result equals evaluating the key against the description alone.
        if (bizInfo != null) {
            env.putAll(bizInfo); //add more keys
            // The scenario fields are derived from the biz info after the merge, so they are not
            // overwritten by either map.
            ConfigurationSupport.fillScenario(env, bizInfo);
        }
        SessionConfiguration sessionConfiguration = this.mConfigurationFactory.apply(env);
        return sessionConfiguration.getBoolean(key);
    }

    /**
     * Returns null when shouldCreateVisionModule refuses. needNativeInfo is true only when the
     * client has biz info and the per-client config enables race render. Workers come from the
     * client, which may reuse one for the same create info.
     */
    private VisionWorker getFaceVisionWorker(DefaultSessionClient impl, int mode, String resPkgPath) {
        if (shouldCreateVisionModule(resPkgPath)) {
            VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
            // The resource package path travels in the create info's secret field.
            createInfo.secret = resPkgPath;
            createInfo.mode = mode;
            if (impl.getBizInfo() == null) {
                createInfo.needNativeInfo = false;
            } else if (!getBoolean(impl, Keys.USE_RACE_RENDER)) {
                createInfo.needNativeInfo = false;
            } else {
                createInfo.needNativeInfo = true;
            }
            return impl.getOrCreateVisionWorker(createInfo);
        }
        return null;
    }

    /**
     * Mission id and sequence come from the launching intent's extras. A missing id gets a
     * generated one, and a missing sequence defaults to 0.
     */
    private Mission getMission() {
        if (mission == null) {
            String missionId = intent.getStringExtra("drabelor-mission-id");
            int missionSequence = intent.getIntExtra("drabelor-mission-seq", 0);
            if (null == missionId) {
                missionId = DefaultSessionBootstrapHelper.generateMissionId();
            }
            mission = new Mission(missionId, missionSequence);
        }
        return mission;
    }

    /**
     * Reuses the client's shared device unless it is absent or has no command queue 0. In that
     * case any stale device is removed before a new one is registered, so at most one device stays
     * shared per client.
     */
    private GraphicsDevice getOrCreateGraphicsDevice(SessionClient session) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        GraphicsDevice graphicsDevice = impl.getSharedInstance(GraphicsDevice.class);
        if (null == graphicsDevice || null == graphicsDevice.getCommandQueue(0)) {
            if (null != graphicsDevice) {
                impl.removeSharedInstance(graphicsDevice);
            }
            // The new device is created with two command queues, which createRecorder checks
            // before choosing queue 1. The callback runs onGraphicsDeviceInitialized once the
            // device is ready.
            GraphicsDeviceFactory deviceFactory = new GraphicsDeviceFactory()
                    .setCommandQueueCount(2)
                    .setConfigChooser(GraphicsDeviceFactory.getDefault2DConfigChooser())
                    .setDeviceInitializedCallback(this::onGraphicsDeviceInitialized);
            graphicsDevice = deviceFactory.newInstance();
            impl.addSharedInstance(graphicsDevice);
        }
        return graphicsDevice;
    }

    /**
     * Sends device reports only when the graphics device report flag is set. The general
     * description is sent if present, and the EGL description only when the driver is a DriverEGL.
     */
    private void onGraphicsDeviceInitialized(GraphicsDevice device) {
        if (!config.getBoolean(Keys.KEY_B_ENABLE_GRAPHICS_DEVICE_REPORT)) {
            return;
        }
        GraphicsDeviceDescription description = device.getDescription();
        if (description != null) {
            GraphicsDeviceReportSupport.sendGraphicsDeviceReport(context, tracker, description);
        }

        Driver driver = device.getDriver();
        if (driver instanceof DriverEGL) {
            DriverEGL driverEGL = (DriverEGL) driver;
            GraphicsDeviceReportSupport.sendReport(context, tracker, driverEGL.getDescription());
        }
    }

    @Override
    public Compositor createCameraCompositor(SessionClient session, String resourcePackagePath) {
        // Passing false selects policy set 0 in getCameraCompositorPolicySet.
        return this.createCameraCompositor(session, resourcePackagePath, false);
    }

    /**
     * This overload passes the caller's enableIfHardware together with config -1.
     */
    @Override
    public DefaultMediaTranscoder createExportTranscoder(SessionClient session, File outputPath, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback,
                                                         boolean enableIfHardware) {

        return this.createExportTranscoder(session, outputPath, callback, progressCallback, enableIfHardware, -1);
    }

    @Override
    public CompositionExporter createExporter(SessionClient session, boolean enableIfHardware) {
        // Hardware choice from the caller; config -1 is forwarded to the encoder factory
        // unchanged.
        return this.createExporter(session, enableIfHardware, -1);
    }

    @Override
    public Compositor createImageCompositor(SessionClient session) {

        // A null path makes shouldCreateVisionModule fail, so the image compositor gets no vision
        // worker.
        return this.createImageCompositor(session, null);
    }

    @Override
    public Compositor createImageExporter(SessionClient session, int width, int height) {
        // Null resource path and aheadOfTime false: no vision worker and policy set 0.
        return this.createImageExporter(session, width, height, null);
    }

    @Override
    public SimpleMediaPlayer createMediaPlayer() {
        // The seek-mode flag selects DefaultMediaPlayer; otherwise the plain SimpleMediaPlayer is
        // returned.
        if (config.getBoolean(Keys.MEDIA_PLAYER_SEEK_MODE_SUPPORT)) {
            return new DefaultMediaPlayer();
        }

        return new SimpleMediaPlayer();
    }

    @Override
    public MediaJoinTaskBuilder createMediaTranscoder(SessionClient session) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        // The importer encoder factory uses its own flag key; the same policy bits read next also
        // choose the Draw2D.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(
                this.config, 0, Keys.KEY_O_IMPORTER_DEFAULT_ENCODER_FACTORY_FLAGS);
        int policies = this.config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES);

        DefaultMediaJoinTaskBuilder builder = new DefaultMediaJoinTaskBuilder(encoderFactory, policies);

        builder.setGraphicsDevice(this.getOrCreateGraphicsDevice(impl));
        AssetManager assetManager = impl.getContext().getAssets();
        Draw2D draw2D = null;
        // When the policies ask for a decoder color-description fix, the native Draw2D built from
        // the bundled asset is used; otherwise LegacyDraw2D.
        if (MediaPolicySupport.shouldFixDecoderColorDescription(policies)) {
            draw2D = this.createNativeDraw2D(assetManager);
        } else {
            draw2D = new LegacyDraw2D(assetManager);
        }
        builder.setDraw2D(draw2D);

        // Importer tracking is attached only if a tracker factory was set before this call.
        if (null != this.trackerFactory) {
            builder.setTracker(this.trackerFactory.createImporterTracker(impl));
        }

        return builder;
    }

    @Override
    public CompositingPlayer createPlayer(SessionClient session, SurfaceHolder surfaceHolder) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        // The resizable-stage config flag decides the player policy set, 2 or 0.
        AbstractCompositor compositor = this.createCompositor(impl, getVideoCompositorPolicySet(this.config));
        SurfaceOutputExtension surfaceOutlet = compositor.addExtension(host -> new SurfaceOutputExtension(host));
        // The caller's SurfaceHolder is the display target; the other extensions are added after
        // it.
        surfaceOutlet.setSurfaceHolder(surfaceHolder);
        compositor.addExtension(host -> new SurfaceTextureExtension(host));
        compositor.addExtension(host -> new RenderStateOutputExtension(host));
        Context context = impl .getContext();
        // A Handler created with no Looper argument binds to the calling thread's Looper, so this
        // must be called on a thread that has one.
        return new DefaultCompositingPlayer(context, new Handler(), compositor);
    }

    @Override
    public SessionClient createSessionClient() {
        // All clients share the cached mission; each gets its own typeface resolver.
        Mission mission = getMission();
        TypefaceResolver typefaceResolver = new DefaultTypefaceResolver(context, Trackers.TRACKER);
        DefaultSessionClient client = new DefaultSessionClient(context, mission, typefaceResolver, this);
        // The client reads its own state from the launching intent after construction.
        client.initialize(this.intent);
        return client;
    }

    @Override
    public Thumbnailer createThumbnailer(SessionClient session) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        VideoThumbnailer thumbnailer = new VideoThumbnailer();
        // The path stays a Single, resolved from the project's snapshot video track when the
        // thumbnailer subscribes.
        Single<String> videoFile = ProjectCompat.getSnapshotVideoTrack(impl.getProject())
                .map(track -> track.getPath());
        thumbnailer.setVideoPath(videoFile);
        return thumbnailer;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String videoPath) {

        // Wraps the plain path in a locator that is already available.
        return this.createTimelineThumbnailer(session, Single.just(new DefaultDataLocator(videoPath)));
    }

    @Override
    public Single<File> createVideoCover(Project project, File outputFile, int width, boolean useCache) {
        // Resolves the project's snapshot video track first, then generates the cover from that
        // track's file path.
        return ProjectCompat.getSnapshotVideoTrack(project)
                .flatMap(track -> {
                    String videoPath = track.getPath();
                    return VideoCoverGenerator.getCover(videoPath, outputFile, width, useCache);
                });
    }

    @Override
    public Single<Bitmap> getPosterImage(SessionClient session) {
        // The poster is produced on the shared thread pool and delivered on the Android main
        // thread.
        return DefaultSessionBootstrapHelper.getPosterImageInternal(session)
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<File> getThumbnail(SessionClient session,
                                                    File output) {
        return DefaultSessionBootstrapHelper.getPosterImageInternal(session)
                .map(bitmap -> {
                    // Written as JPEG at quality 100. try-with-resources closes the stream, and an
                    // IOException becomes the Single's error.
                    try (FileOutputStream out = new FileOutputStream(output)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    return output;
                })
                .subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Compositor createCameraCompositor(SessionClient session, String path, boolean input) {
        DefaultSessionClient impl = (DefaultSessionClient) session;

        // input true selects policy set 8, false selects 0.
        AbstractCompositor compositor = this.createCompositor(impl, getCameraCompositorPolicySet(input));
        compositor.addExtension(host -> new SurfaceOutputExtension(host));
        compositor.addExtension(host -> new SurfaceTextureExtension(host));
        compositor.addExtension(host -> new BitmapOutputExtension(host, false));
        compositor.addExtension(host -> new AlgorithOutputExtension(host));
        compositor.addExtension(host -> new RenderStateOutputExtension(host));
        // The camera compositor gets six output extensions, in this order, before the optional
        // face detector.
        compositor.addExtension(VideoOutputExtension::new);
        // no separate face detector for the race compositor
        if (!(compositor instanceof LegacyCompositorRaceImpl)) {
            this.addFaceDetector(impl, compositor, path);
        }
        return compositor;
    }

    @Override
    public DefaultMediaTranscoder createExportTranscoder(
            SessionClient session,
            File outputPath,
            DefaultMediaTranscoder.Callback callback,
            OnProgressCallback<DefaultMediaTranscoder> progressCallback,
            int config) {
        // Hardware encoding is always requested here; only config is taken from the caller.
        return this.createExportTranscoder(session, outputPath, callback, progressCallback, true, config);
    }

    @Override
    public CompositionExporter createExporter(SessionClient session, int config) {
        // Same as the other overload but with hardware enabled and the caller's config.
        return this.createExporter(session, true, config);
    }

    @Override
    public Compositor createImageCompositor(SessionClient session, String path) {
        // Vision mode 1 is used for still images, compared with mode 2 in addFaceDetector; the
        // worker may be null.
        VisionWorker visionWorker = this.getFaceVisionWorker(
                (DefaultSessionClient) session, 1, path);

        // Image compositors always use policy set 0.
        AbstractCompositor compositor = this.createCompositor(session, 0);
        compositor.addExtension(host -> new BitmapExtension(host, visionWorker));
        compositor.addExtension(host -> new SurfaceOutputExtension(host));
        compositor.addExtension(host -> new BitmapOutputExtension(host, false));
        return compositor;
    }

    @Override
    public Compositor createImageExporter(SessionClient session, int width, int height, String resPkgPath, boolean aheadOfTime) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        // aheadOfTime selects policy set 4, otherwise 0.
        AbstractCompositor compositor = this.createCompositor(impl, aheadOfTime ? 4 : 0);
        VisionWorker visionWorker = this.getFaceVisionWorker(impl, 1, resPkgPath);
        // The BitmapExtension receives the worker even when it is null, which happens when no
        // resource path is given.
        compositor.addExtension(host -> new BitmapExtension(host, visionWorker));
        compositor.addExtension(BitmapOutputExtension2::new);
        return compositor;
    }

    @Override
    public MediaCodecRecorderAdapter createRecorder(SessionClient session) {
        // The recorder renders on the client's shared device, so it shares the device with other
        // compositors of the same client.
        GraphicsDevice graphicsDevice = getOrCreateGraphicsDevice(session);

        // Waits with a timeout of 100 for the description; null means it was not available in
        // time.
        GraphicsDeviceDescription deviceDescription = graphicsDevice.getDescriptionWithTimeout(100);

        // Queue 1 is used only when the config asks for it, the description arrived, ES3 fence
        // sync is supported and the device has at least two queues. For example, a flag set but no
        // fence sync gives queue 0.
        int queueId = config.getBoolean(Keys.RECORDER_MULTI_THREAD_RENDER) ? 1 : 0;
        // check the device abilities
        if (null == deviceDescription) {
            queueId = 0;
            Log.w("Bootstrap", "no graphics device desc");
        } else if (!deviceDescription.hasFenceSyncES3() || graphicsDevice.getCommandQueueCount() < 2) {
            queueId = 0;
            Log.w("Bootstrap", "the device does not support mt rendering");
        }

        Log.fi("Bootstrap", "recorder multi-threaded rendering: %b", queueId != 0);

        // The real-frame-rate flag switches the rate-control value from 1 to 3.
        int rateControl = config.getBoolean(Keys.RECORDER_VIDEO_ENCODER_USE_REAL_FRAME_RATE) ? 3 : 1;
        DefaultEncoderFactory videoEncoderFactory = new DefaultEncoderFactory(2, rateControl);
        String mediaCodecOptions = config.getString(Keys.RECORDER_VIDEO_MEDIA_CODEC_OPTIONS);
        // Custom MediaCodec options apply only when the config provides a string.
        if (mediaCodecOptions != null) {
            videoEncoderFactory.setVideoMediaCodecOptions(mediaCodecOptions);
        }
        MediaCodecRecorderAdapter recorder;
        // The queue chosen above decides which render thread the recorder draws on.
        recorder = new MediaCodecRecorderAdapter(
                graphicsDevice.getCommandQueue(queueId),
                context,
                videoEncoderFactory);
        // Recorder tracking is attached only if a tracker factory was already set.
        if (null != this.trackerFactory) {
            recorder.setMediaRecorderTracker(this.trackerFactory.createRecorderTracker(session));
        }
        return recorder;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, Uri videoPath) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        // A Uri needs the client's context to be resolved by the locator.
        return this.createTimelineThumbnailer(session, Single.just(
                new DefaultDataLocator(impl.getContext(), videoPath))
        );
    }

    private DefaultMediaTranscoder createExportTranscoder(
            SessionClient session,
            File outputPath,
            DefaultMediaTranscoder.Callback callback,
            OnProgressCallback<DefaultMediaTranscoder> progressCallback,
            boolean enableIfHardware,
            int config) {

        // The first video track of the project document is the transcode input; the method assumes
        // one exists.
        VideoTrack videoTrack = ProjectCompat.findFirstVideoTrack(session.getProject().getDocument());

        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(
                this.config, 1, Keys.KEY_IMPORTER_MEDIA_POLICIES,
                enableIfHardware, config);

        // Callbacks are given a main-looper handler, and the native Draw2D is loaded from the
        // client's assets.
        DefaultMediaTranscoder mediaTrascoder = new DefaultMediaTranscoder(getOrCreateGraphicsDevice(session), createNativeDraw2D(((DefaultSessionClient) session).getContext().getAssets()),
                new Handler(Looper.getMainLooper()), encoderFactory, this.config.getBitSet32(Keys.KEY_IMPORTER_MEDIA_POLICIES));
        mediaTrascoder.setInputPath(new File(videoTrack.getPath()));
        mediaTrascoder.setOutputPath(outputPath);
        mediaTrascoder.setCallback(callback);
        mediaTrascoder.setProgressCallback(progressCallback);
        // Duration is read in milliseconds and converted for the time range: 2500 ms gives 0 to
        // 2,500,000 microseconds.
        long durationMillis = MediaMetadataSupport.getDurationMillis(videoTrack.getPath(), 0L);
        mediaTrascoder.setTimeRange(0L, TimeUnit.MILLISECONDS.toMicros(durationMillis));
        return mediaTrascoder;
    }

    private CompositionExporter createExporter(SessionClient session, boolean enableIfHardware, int config) {
        DefaultSessionClient impl = (DefaultSessionClient) session;
        DefaultProject project = impl.getProject();
        // The export statistics collector comes from the tracker factory.
        VideoExportStatisticsCollector collector = trackerFactory.createExporterTracker(impl);
        // Uses the exporter encoder-flag key, unlike the transcoder, which reuses the importer
        // media-policy key.
        DefaultEncoderFactory encoderFactory = DefaultSessionBootstrapHelper.createDefaultEncoderFactory(
                this.config, 1, Keys.KEY_O_EXPORTER_DEFAULT_ENCODER_FACTORY_FLAGS,
                enableIfHardware, config);
        int exporterFlags = this.config.getBitSet32(Keys.EXPORTER_FLAGS);
        int compositorPolicySet = getVideoCompositorPolicySet(this.config);
        GraphicsDevice graphicsDevice = this.getOrCreateGraphicsDevice(impl);
        TypefaceResolver resolver = impl.getTypefaceResolver();
        // The exporter calls this factory with its own command queue; each call builds a new
        // compositor with the lowest policy bit added.
        Function<DefaultCommandQueue, AbstractCompositor> factory = (commandQueue) -> createCompositorForVideoExporter(impl, commandQueue, resolver, compositorPolicySet);
        CompositionExporter exporter = new DefaultCompositionExporter(graphicsDevice,
                project,
                factory,
                collector,
                encoderFactory,
                exporterFlags);
        return exporter;
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, String videoPath, Uri originalVideoUri) {
        DefaultSessionClient impl = (DefaultSessionClient) sessionClient;
        // The locator keeps both the file path and the original Uri, resolved with the client's
        // context.
        return this.createTimelineThumbnailer(sessionClient,
                Single.just(
                        new DefaultDataLocator(videoPath, impl.getContext(), originalVideoUri)
                )
        );
    }

    @Override
    public TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient) {
        DefaultSessionClient impl = (DefaultSessionClient) sessionClient;
        // Source comes lazily from the project's snapshot video track, like createThumbnailer.
        return this.createTimelineThumbnailer(sessionClient,
                ProjectCompat.getSnapshotVideoTrack(impl.getProject())
                        .map(track -> new DefaultDataLocator(track.getPath()))
        );
    }

    @Override
    public Compositor createImageExporter(SessionClient session, int width, int height, String resourcePackagePath) {

        // aheadOfTime defaults to false, giving policy set 0.
        return this.createImageExporter(session, width, height, resourcePackagePath, false);
    }

    /**
     * Every public timeline thumbnailer overload ends here, differing only in how the locator
     * Single is built.
     */
    private TimelineThumbnailer createTimelineThumbnailer(SessionClient sessionClient, Single<DefaultDataLocator> defaultDataLocator) {
        return new DefaultTimelineThumbnailer()
                .setSource(defaultDataLocator);
    }

    /**
     * Maps the camera input flag to a policy set: true gives 8, false gives 0.
     */
    private static int getCameraCompositorPolicySet(boolean clipByVal) {
        if (clipByVal) {
            return 8;
        }

        return 0;
    }

    /**
     * Only the resizable-stage flag is consulted: set gives 2, unset gives 0.
     */
    private static int getVideoCompositorPolicySet(SessionConfiguration config) {
        if (config.getBoolean(Keys.VIDEO_COMPOSITOR_RESIZABLE_STAGE)) {
            return 2;
        }

        return 0;
    }

    @Override
    public AudioCaptureDevice createAudioCaptureDevice(SessionClient session, Handler handler) {
        return new DefaultAudioCaptureDevice(handler);
    }

    @Override
    public TixelMission createMission(SessionClient session) {

        // Missions are reported through the global Trackers.TRACKER rather than the constructor's
        // tracker.
        return new DefaultTixelMission(session, Trackers.TRACKER);
    }

    @Override
    public Project createProject() {
        // A new project with a null argument; no session state is attached.
        DefaultProject docProject = new DefaultProject(null);

        return docProject;
    }

    @Override
    public int getDrawEngineType() {
        // Reflects the most recently built legacy player compositor; it reads 0 until one is
        // built.
        return mDrawEngineType;
    }

    @Override
    public int getMaterialVersion() {
        // The value comes from RaceVersionHelper, not from the session configuration.
        return RaceVersionHelper.getMaterialVer();
    }

    @Override
    public boolean getSessionConfig(String key, boolean defaultValue) {
        // Builds a boolean key from the name and default and reads it from the bootstrap-wide
        // config, without client biz info.
        return config.getBoolean(BooleanKey.of(key, defaultValue));
    }

    @Override
    public void setTrackerFactory(SessionTrackerFactory factory) {
        // Affects only components built after this call; earlier ones keep their missing trackers.
        this.trackerFactory = factory;
    }

    private boolean shouldCreateVisionModule(String resPkg) {
        // Vision workers need a resource path and are never made when the basic compositor is
        // configured.
        return resPkg != null && !this.config.getBoolean(Keys.USE_BASIC_COMPOSITOR_IMPL);
    }

}
