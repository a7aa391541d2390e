/*
 * Robolectric tests that drive the live and media layers directly: native audio capture, the
 * config and experiment adapters, the legacy camera wrapper over a shadowed camera, the
 * single-clip join builder, session tracking and its collectors, transcoder shutdown, the timeline
 * thumbnailer and the bootstrap's config lookup. Work that would run later is pulled onto the test
 * thread: a TestScheduler replaces Rx's computation scheduler, AsyncTask runs inline, and the
 * paused main looper is idled by hand. Static hooks (RxJavaPlugins, the AsyncTask executor,
 * Sessions.sConfiguration) are reset in finally blocks, and camera threads are joined by name so
 * none outlives its test.
 */
package com.taobao.taolive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.drabelor.business.session.BasicSessionBootstrap;
import com.taobao.drabelor.business.session.DefaultSessionClient;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.drabelor.business.session.FaceDetectCollector;
import com.taobao.drabelor.business.util.StatisticsCollector;
import com.taobao.drabelor.tracking.DefaultTixelMission;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.api.session.SessionUsage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import android.graphics.Bitmap;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import io.reactivex.disposables.Disposable;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.nio.ByteBuffer;
import com.taobao.tixel.vision.VisionWorker;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.os.Handler;
import android.os.Looper;

import com.taobao.drabelor.camera.v1.CameraCaptureSession1;
import com.taobao.drabelor.camera.v1.CameraCharacteristics1;
import com.taobao.drabelor.camera.v1.CaptureRequest1;
import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.drabelor.camera.v1.CameraDevice1;
import com.taobao.drabelor.camera.v1.CameraManager1;
import com.taobao.drabelor.media.task.DefaultMediaJoinTaskBuilder;
import com.taobao.drabelor.opengl.GraphicsDevice;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;

import com.taobao.media.MediaABTestAdapter;
import com.taobao.media.MediaConfigAdapter;

import com.taobao.drabelor.business.session.DefaultSessionBootstrap;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SimpleSourceBase;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The live-streaming SDK's Java side, the legacy camera wrapper and the adapters the app hands the media SDK. */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaTest {

    /**
     * Only a LinkageError passes; any other throwable, or a constructor that returns normally,
     * fails the test.
     */
    @Test
    public void audioCaptureStopsAtTheLiveEnginesNativeLibrary() {
        // The capture asks the engine for its context; the engine loads libTaoLive first, which
        // this build cannot have.
        try {
            new AudioRecord2C(0L);
            fail("the live engine's native library is not here");
        } catch (LinkageError expected) {
            // A class whose static initialiser threw once reports NoClassDefFoundError on every
            // later use in the same JVM, so which of the two arrives depends on whether the failed
            // load already happened earlier in this run.
            assertTrue(expected instanceof UnsatisfiedLinkError || expected instanceof NoClassDefFoundError);
        }
    }

    @Test
    public void mediaAdaptersFallBackToTheirDefaults() {
        // No config is set: the given default comes back, from the named group or the default one.
        MediaConfigAdapter config = new MediaConfigAdapter();
        assertEquals("8", config.getConfig("", "maxRetry", "8"));
        assertEquals("on", config.getConfig("DWVideo", "playMode", "on"));
        // No experiment runs: the bucket is empty.
        assertEquals("", new MediaABTestAdapter().getBucket("video", "player"));
    }

    @Test
    public void legacyCameraOpensAndConfiguresItsPreviewReceivers() throws Exception {
        // A single front-facing camera with sensor orientation 270 is registered as id 0, which is
        // why the manager counts exactly one device.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraInfo.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        cameraInfo.orientation = 270;
        ShadowCamera.addCameraInfo(0, cameraInfo);
        CameraManager1 manager = new CameraManager1();
        assertEquals(1, manager.getDeviceCount());

        // Before the camera is opened only its facing is known, and no flash.
        CameraCharacteristics1 partial = manager.getCameraCharacteristics(0);
        assertTrue(partial.isPartial());
        assertEquals(CameraMetadata.LENS_FACING_FRONT, partial.getInteger(3));
        assertFalse(partial.getBoolean(1));

        // The opened camera's parameters, with the jpeg settings a device reports.
        Camera camera = Camera.open(0);
        // The camera is opened only to obtain a Parameters object and is released straight away,
        // leaving id 0 free for the manager to open later in this test.
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        // The 640x480 entry is listed twice to show duplicates are dropped: three entries give two
        // sizes, and the default is the second of them, 640x480, which the preview description
        // reports further down.
        parameters.set("preview-size-values", "320x240,640x480,640x480");
        parameters.set("preview-fps-range", "10000,30000");
        // With flash modes listed, the flash flag reads true on the full characteristics, where
        // the partial ones read false.
        parameters.set("flash-mode-values", "off,torch");
        // manual has no matching control code, so only auto and continuous-video remain, in the
        // order the camera listed them.
        parameters.set("focus-mode-values", "auto,continuous-video,manual");
        parameters.set("picture-format", "jpeg");
        parameters.set("jpeg-quality", 90);
        parameters.set("jpeg-thumbnail-quality", 80);
        parameters.set("jpeg-thumbnail-width", 160);
        parameters.set("jpeg-thumbnail-height", 120);
        // The full characteristics are built from the partial ones plus the parameters, after
        // which isPartial reads false.
        CameraCharacteristics1 full = new CameraCharacteristics1(partial, parameters);
        assertFalse(full.isPartial());
        // Sizes once each; the defaults are the supported lists' own entries.
        assertEquals(2, full.supportedPreviewSizeList.length);
        assertSame(full.supportedPreviewSizeList[1], full.defaultPreviewSize);
        assertSame(full.supportedPreviewFrameRateRangeList[1], full.defaultPreviewFrameRateRange);
        assertArrayEquals(new int[] {10000, 30000}, full.defaultPreviewFrameRateRange);
        // Modes the camera names become codes; one it doesn't know is left out.
        assertArrayEquals(new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO},
            full.supportedFocusModeList);
        assertTrue(full.getBoolean(1));
        assertEquals(90, full.defaultJpegQuality);

        // A second open uses the cached characteristics and hands the device over.
        manager.setCameraCharacteristics(0, full);
        RecordingCallback callback = new RecordingCallback();
        // The full characteristics were cached for id 0 just before, and the opened device hands
        // back that very object. Callbacks are posted to the main looper, which Robolectric keeps
        // paused, so await has to idle it for onOpened to run.
        manager.openCamera(0, callback, new Handler(Looper.getMainLooper()));
        callback.await(() -> callback.opened != null);
        assertSame(full, callback.opened.getCameraInfo());

        // A preview session: the receiver learns the preview size and the buffers' orientation
        // (a front camera's display orientation, mirrored), then the session is active.
        ImageDescription[] configured = new ImageDescription[1];
        // The receiver keeps the description it is configured with; every frame it receives is
        // released straight away.
        PreviewReceiver receiver = new PreviewReceiver() {
            @Override
            public void onPreviewConfigure(ImageDescription description) {
                configured[0] = description;
            }

            @Override
            public void onPreviewFrame(TimedImage<?> image) {
                image.release();
            }
        };
        RecordingSessionCallback sessionCallback = new RecordingSessionCallback();
        callback.opened.createCaptureSession(null, java.util.Collections.singletonList(receiver), null,
            sessionCallback, new Handler(Looper.getMainLooper()));
        callback.await(() -> sessionCallback.configured != null);
        // The repeating request copies each default from the full characteristics, so the preview
        // size under test is the default 640x480.
        CaptureRequest1 request = new CaptureRequest1();
        request.previewSize = full.defaultPreviewSize;
        request.previewFormat = full.defaultPreviewFormat;
        request.previewFrameRateRange = full.defaultPreviewFrameRateRange;
        request.pictureSize = full.defaultPictureSize;
        request.pictureFormat = full.defaultPictureFormat;
        request.jpegQuality = full.defaultJpegQuality;
        request.jpegThumbnailSize = full.defaultJpegThumbnailSize;
        // A display orientation of 90 on this front camera is expected back as ROTATE_270, that is
        // 360 minus 90 once the image is mirrored.
        request.displayOrientation = 90;
        sessionCallback.configured.setRepeatingRequest(request);
        callback.await(() -> sessionCallback.active != null);
        assertEquals(640, configured[0].width);
        assertEquals(480, configured[0].height);
        assertEquals(android.media.ExifInterface.ORIENTATION_ROTATE_270, configured[0].orientation);

        // Closing the device has to reach onClosed with the same device object; afterwards the
        // thread named Camera0 is joined so it cannot run on into the next test.
        callback.opened.close();
        callback.await(() -> callback.closed != null);
        assertSame(callback.opened, callback.closed);
        joinCameraThread(0);
    }

    @Test
    public void legacyCameraOpenOfAnUnknownIdReportsTheErrorWithoutADevice() throws Exception {
        // No camera is registered in this test, so id 3 is out of range for the manager.
        CameraManager1 manager = new CameraManager1();
        RecordingCallback callback = new RecordingCallback();
        manager.openCamera(3, callback, new Handler(Looper.getMainLooper()));
        callback.await(() -> callback.error != null);
        // The failure arrives through onError carrying the exception the lookup threw; the device
        // passed there is null, and RecordingCallback stores it in opened, hence the null check.
        assertTrue(callback.error instanceof ArrayIndexOutOfBoundsException);
        assertNull(callback.opened);
        // Any live thread named for id 3 is joined before the test ends, as after a successful
        // open.
        joinCameraThread(3);
    }

    @Test
    public void mediaJoinTaskTakesExactlyOneClipAndFitsItsSize() throws Exception {
        DefaultMediaJoinTaskBuilder builder = new DefaultMediaJoinTaskBuilder(null, 0);
        // No clip: nothing starts.
        try {
            // With no clip added the builder refuses to build, whatever argument is passed.
            builder.toSingle(null);
            fail("a join task needs exactly one clip");
        } catch (UnsupportedOperationException expected) {
            assertEquals("unexpected clip count", expected.getMessage());
        }

        // A clip within the limit keeps its size; a larger one is scaled down, width to a multiple
        // of 4 and height to a multiple of 2.
        MediaClipCreateInfo small = new MediaClipCreateInfo();
        small.destWidth = 640;
        small.destHeight = 360;
        // 640x360 already fits within a limit of 960, so the output size equals the destination
        // size unchanged.
        builder.fitRectLength(small, 960);
        assertEquals(640, small.outWidth);
        assertEquals(360, small.outHeight);
        MediaClipCreateInfo large = new MediaClipCreateInfo();
        large.destWidth = 1000;
        large.destHeight = 603;
        // Scaling 1000x603 down to a 500 limit halves it to 500 by 301.5; 500 is already a
        // multiple of 4, and the height comes out at 302, the multiple of 2 just above.
        builder.fitRectLength(large, 500);
        assertEquals(500, large.outWidth);
        assertEquals(302, large.outHeight);

        // Two clips are refused too.
        builder.add(small);
        // With both clips added the count is two, which toSingle refuses with the same message it
        // gives for zero.
        builder.add(large);
        try {
            builder.toSingle(null);
            fail("a join task needs exactly one clip");
        } catch (UnsupportedOperationException expected) {
            assertEquals("unexpected clip count", expected.getMessage());
        }
    }

    /**
     * Joins, for up to 5 s each, every live thread whose name is Camera followed by the id; if no
     * such thread exists it returns at once, and a thread still running after 5 s is left running.
     */
    private static void joinCameraThread(int id) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Camera" + id)) {
                thread.join(5000);
            }
        }
    }

    /**
     * Stores the session from each successful callback in volatile fields that await polls; a
     * failed configuration is rethrown as an AssertionError on the thread delivering it, and close
     * is ignored.
     */
    private static class RecordingSessionCallback implements CameraCaptureSession1.StateCallback {
        volatile CameraCaptureSession1 configured;
        volatile CameraCaptureSession1 active;

        @Override
        public void onConfigured(CameraCaptureSession1 session) {
            configured = session;
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession1 session, Exception e) {
            throw new AssertionError(e);
        }

        @Override
        public void onActive(CameraCaptureSession1 session) {
            active = session;
        }

        @Override
        public void onClosed(CameraCaptureSession1 session) {
        }
    }

    /**
     * Keeps the opened, closed and failed state in volatile fields; onError also overwrites opened
     * with the device it is given, so an error delivered with a null device leaves opened null.
     */
    private static class RecordingCallback implements CameraDevice1.StateCallback {
        volatile CameraDevice1 opened;
        volatile CameraDevice1 closed;
        volatile Exception error;

        @Override
        public void onOpened(CameraDevice1 device) {
            opened = device;
        }

        @Override
        public void onClosed(CameraDevice1 device) {
            closed = device;
        }

        @Override
        public void onError(CameraDevice1 device, int code, Exception exception) {
            opened = device;
            error = exception;
        }

        /**
         * Polls the condition up to 500 times, 10 ms apart, idling the main looper after each
         * sleep so posted callbacks run; the final assertTrue fails the test if about 5 s pass
         * without the condition holding.
         */
        void await(java.util.function.BooleanSupplier done) throws InterruptedException {
            for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(done.getAsBoolean());
        }
    }

    @Test
    public void sessionClientReportsEachStepThenItsRenderAndPerformance() throws Exception {
        // Rx's delay and the capturer's AsyncTask run on the test thread.
        TestScheduler rx = new TestScheduler();
        // Every computation scheduler Rx asks for becomes the TestScheduler, so delayed work fires
        // only when the test advances its clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rx);
        // Submitted AsyncTasks run inline on the submitting thread instead of a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final List<String> events = new ArrayList<>();
        // Each event is kept as code:first:second; the parsing below strips the Tixel:data:
        // prefix, so the remaining part is a JSON document.
        Tracker tracker = new Tracker() {
            @Override
            public void guardedSendEvent(String code, String... arguments) {
                events.add(code + ":" + arguments[0] + ":" + arguments[1]);
            }
        };
        // The session of a page that the previous page handed mission m1 on to, as the bootstrap makes it.
        Intent page = new Intent().putExtra("drabelor-mission-id", "m1");
        // The bootstrap reads the mission id m1 from the page intent and builds the client; the
        // cast fails if it builds any other kind.
        DefaultSessionClient client = (DefaultSessionClient) new BasicSessionBootstrap(
                RuntimeEnvironment.getApplication(), page, null).createSessionClient();
        try {
            // The RECORE sub-mission is what gives the usage hint VIDEO_CAPTURE.
            client.setSubMission(SubMission.RECORE);
            assertEquals(SessionUsage.VIDEO_CAPTURE, client.getUsageHint());
            client.onStart();
            Intent intent = new Intent();
            // fillSessionData passes the mission on to the next page's intent: the same id m1 and
            // a sequence number of 1.
            client.fillSessionData(intent);
            assertEquals("m1", intent.getStringExtra("drabelor-mission-id"));
            assertEquals(1, intent.getIntExtra("drabelor-mission-seq", 0));

            // The mission reports through the client and the recording tracker; the compositor
            // collector is asked for before the client resumes.
            DefaultTixelMission mission = new DefaultTixelMission(client, tracker);
            mission.setNeedCompositorCollector(true);
            client.onResume();
            // A start and a failed end send one event each; the end's JSON names the mission,
            // sub-mission 1, media type video and a failed usability status, since an exception
            // was passed.
            mission.functionStart("filter");
            mission.functionEnd("filter", false, new IllegalStateException("no filter"));
            assertEquals(2, events.size());
            JSONObject end = JSON.parseObject(events.get(1).substring("Tixel:data:".length()));
            assertEquals("m1", end.getString("missionId"));
            assertEquals("1", end.getString("subMissionId"));
            assertEquals("video", end.getString("mediaType"));
            assertEquals("failed", end.getJSONObject("usability").getString("status"));

            // Three seconds on, the compositor and face collectors count the frames and the
            // detections (by the session's vision worker, on its thread) of a one-second slice.
            mission.setNeedFaceCollector(true);
            // Idling first runs what resume posted to the main looper; then Rx time jumps three
            // seconds so the delayed collection begins.
            shadowOf(Looper.getMainLooper()).idle();
            rx.advanceTimeBy(3, TimeUnit.SECONDS);
            VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
            createInfo.mode = 2;
            // The worker comes from the session, so its images are handled on the session's vision
            // thread rather than the test thread.
            VisionWorker worker = client.getOrCreateVisionWorker(createInfo);
            // A 16-byte image with a no-op release and a no-op result callback is enough to count
            // as one detection.
            worker.enqueueImage(new TimedImage<>(ByteBuffer.allocate(16), (image, ref) -> { }), (view, timestamp) -> { });
            awaitVisionThread(client);
            CompositorCollector compositor = client.getCompositorCollector();
            // One begin, progress and end count as one rendered frame in the current slice.
            compositor.onBeginFrame();
            compositor.onRenderProgress(0);
            compositor.onEndFrame();
            // A full second of main-looper time ends the slice; the next detection and frame begin
            // are then followed by the slice report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            worker.enqueueImage(new TimedImage<>(ByteBuffer.allocate(16), (image, ref) -> { }), (view, timestamp) -> { });
            awaitVisionThread(client);
            compositor.onBeginFrame();
            assertEquals(4, events.size());
            // The slice report carries no usability section; it counts one frame and one
            // detection, each as a runningRate of 1, plus a cpu entry under performance.
            JSONObject report = JSON.parseObject(events.get(3).substring("Tixel:data:".length()));
            assertNull(report.get("usability"));
            assertEquals(1, report.getJSONObject("render").getJSONObject("process").getIntValue("runningRate"));
            assertEquals(1, report.getJSONObject("render").getJSONObject("faceDetection").getIntValue("runningRate"));
            assertTrue(report.getJSONObject("performance").containsKey("cpu"));
            client.onPause();
        } finally {
            // The client is closed and both global hooks are reset even when an assertion fails,
            // because they are static and would otherwise reach later tests.
            client.close();
            RxJavaPlugins.reset();
            ShadowPausedAsyncTask.reset();
        }
    }

    /**
     * Queues a latch behind the work already given to the vision executor and waits up to 5 s for
     * it, so the enqueued image has been handled before counts are read; a timeout fails the test.
     */
    private static void awaitVisionThread(DefaultSessionClient client) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        client.getVisionExecutor().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void faceDetectCollectorReportsOneSliceOrAnEmptyResultAfterItsTimeout() {
        final List<FaceDetectCollector.FaceCollectorInfo> infos = new ArrayList<>();
        // The collector reports into a statistics session for mission m2.
        StatisticsCollector session = new StatisticsCollector("m2");
        FaceDetectCollector collector = new FaceDetectCollector(session);
        // Detections before start are not counted.
        collector.onDetectBegin(0);
        collector.onDetectEnd(0);
        // The begin and end just sent came before start and are ignored; only detections after
        // start count.
        collector.start(infos::add);
        // Detection 1 begins, 20 ms of looper time pass, then it ends: one detection lasting 20
        // ms.
        collector.onDetectBegin(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        collector.onDetectEnd(1);
        // A further second closes the slice; the next begin then hands the slice's info to the
        // listener, with count 1 and time 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        collector.onDetectBegin(2);
        assertEquals(1, infos.size());
        assertEquals(1, infos.get(0).count);
        assertEquals(20, infos.get(0).time, 0.1);

        // Nothing detected: after 1.5 s the listener gets an empty result.
        collector.start(infos::add);
        // Starting again with the same listener opens a new run; nothing is detected in it, so the
        // second info is the one its timeout produces.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, infos.size());
        assertEquals(0, infos.get(1).count);
    }

    @Test
    public void faceDetectCollectorStartsAFreshSliceAfterATimeoutEndedARunMidSlice() {
        final List<FaceDetectCollector.FaceCollectorInfo> infos = new ArrayList<>();
        FaceDetectCollector collector = new FaceDetectCollector(new StatisticsCollector("m2"));
        // The first run counts one detection, but its slice is still open when the next start
        // comes.
        collector.start(infos::add);
        collector.onDetectBegin(1);
        collector.onDetectEnd(1);
        // A second listener's timeout ends the run before its slice is over.
        collector.start(infos::add);
        // Two infos are in the list once 1.5 s of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, infos.size());

        // The next run's first detection only starts its slice.
        collector.start(infos::add);
        // The count stays at two: a fresh run's first begin only opens its slice and reports
        // nothing left from the run the timeout ended.
        collector.onDetectBegin(2);
        assertEquals(2, infos.size());
    }

    @Test
    public void aTranscoderClosedInTheFixedOrderReleasesItsGraphicsDeviceOnceItsThreadHasEnded() throws Exception {
        // Counts release calls on a device whose release otherwise behaves as normal.
        AtomicInteger released = new AtomicInteger();
        GraphicsDevice device = new GraphicsDevice(0) {
            @Override
            public synchronized void release() {
                released.incrementAndGet();
                super.release();
            }
        };
        // The transcoder gets the counting device and a main-looper handler; the other arguments
        // are not inspected by this test.
        DefaultMediaTranscoder transcoder = new DefaultMediaTranscoder(device, null, new Handler(Looper.getMainLooper()), null, 0x40000000);
        // Closing straight after construction; the device is released later, off the test thread,
        // so the loop polls up to 150 times 20 ms apart, about 3 s.
        transcoder.close();
        for (int i = 0; i < 150 && released.get() == 0; i++) {
            Thread.sleep(20);
        }
        // Exactly one release: closing must neither skip it nor repeat it.
        assertEquals(1, released.get());
    }

    @Test
    public void timelineThumbnailerHandsTheFramesAtItsTimesScaledToTheMainThread() throws Exception {
        Bitmap first = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // Frames exist at 0 and at 1 s only, so the 2 s entry in the time list yields no frame and
        // no callback.
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 0, first);
        ShadowMediaMetadataRetriever.addFrame("/sdcard/clip.mp4", 1_000_000, second);
        final List<String> frames = new ArrayList<>();
        // As a page's session bootstrap makes it for a video path.
        BasicSessionBootstrap bootstrap = new BasicSessionBootstrap(RuntimeEnvironment.getApplication(), new Intent(), null);
        SessionClient session = bootstrap.createSessionClient();
        // The thumbnailer is made from the session, which is closed before the thumbnailer starts;
        // it still delivers its frames.
        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(session, "/sdcard/clip.mp4");
        session.close();
        thumbnailer.setTimeList(new long[]{0, 1_000_000, 2_000_000});
        // Size 50 scales the 200x100 frame to 50x25 and the 100x40 frame to 50x20, each keeping
        // its aspect ratio.
        thumbnailer.setImageSize(50);
        thumbnailer.setOnProgressCallback((t, index, bitmap) -> {
            // The callback asserts that it runs on the main looper.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            frames.add(index + ":" + bitmap.getWidth() + "x" + bitmap.getHeight());
        });
        Disposable job = thumbnailer.start();
        // Polls up to 100 times, 20 ms apart, idling the main looper so posted frames are
        // delivered, until two frames have arrived.
        for (int i = 0; i < 100 && frames.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The time with no frame gives none; a frame within the size stays as it is.
        assertEquals(Arrays.asList("0:50x25", "1:50x20"), frames);
        // Disposing the job leaves it reporting disposed.
        job.dispose();
        assertTrue(job.isDisposed());
    }

    @Test
    public void sessionGateReadsTheGivenConfigurationSourceBeforeTheGlobalOne() {
        // The bootstrap's device report runs its AsyncTask on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The given source turns legacy-camera-only on; the global source turns it off and also
        // turns stable-camera-client on.
        Map<String, String> given = new HashMap<>();
        given.put("capture/legacy-camera-only", "true");
        Map<String, String> global = new HashMap<>();
        global.put("capture/legacy-camera-only", "false");
        global.put("capture/stable-camera-client", "true");
        // The global source lives in a static field, cleared in finally so no later bootstrap
        // reads it.
        Sessions.sConfiguration = new SimpleSourceBase(global);
        try {
            // Passing a source as the fourth argument gives a DefaultSessionBootstrap that reads
            // that source alone.
            SessionBootstrap bootstrap = Sessions.bootstrap(RuntimeEnvironment.getApplication(), new Intent(), null,
                    new SimpleSourceBase(given));
            assertTrue(bootstrap instanceof DefaultSessionBootstrap);
            assertTrue(bootstrap.getSessionConfig("capture/legacy-camera-only", false));
            // A given source replaces the global one: its other keys are not read.
            assertFalse(bootstrap.getSessionConfig("capture/stable-camera-client", false));

            // Without a given source the bootstrap reads the global one: both keys come back as
            // the global map sets them, not as the defaults passed in.
            SessionBootstrap byGlobal = Sessions.bootstrap(RuntimeEnvironment.getApplication(), new Intent(), null);
            assertFalse(byGlobal.getSessionConfig("capture/legacy-camera-only", true));
            assertTrue(byGlobal.getSessionConfig("capture/stable-camera-client", false));
        } finally {
            Sessions.sConfiguration = null;
            ShadowPausedAsyncTask.reset();
        }
    }
}
