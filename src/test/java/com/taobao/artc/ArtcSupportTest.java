/*
 * Checks media and real-time support pieces under Robolectric: device info, signalling,
 * preconditions, the JS engine's missing library, the camera report, the face worker, compositor
 * extensions, text rasterizing, the processor chain, the camera client, the audio editor,
 * compression and resource views. Several tests change process-wide state, such as the battery
 * fields, the signal sender and handler, and the AsyncTask executor. They put it back in finally
 * blocks so later tests start clean. RecordingHost implements the compositor side the extensions
 * call into and records what they ask. Background work is driven by idling the relevant looper or
 * by passing Runnable::run as the executor.
 */
package com.taobao.artc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Looper;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.stage.DataHost;
import com.taobao.taopai.stage.DeviceImageHost;
import com.taobao.taopai.stage.ExtensionHost;
import com.taobao.taopai.stage.DefaultVisionExtension;
import com.taobao.taopai.stage.ScheduleData;
import com.taobao.taopai.stage.SurfaceTextureExtension;
import com.taobao.taopai.stage.SurfaceTextureImageHost;
import com.taobao.taopai.stage.TextureImageHost;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.function.ObjectLongConsumer;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.robolectric.RuntimeEnvironment;

import com.taobao.artc.api.ArtcException;
import com.taobao.artc.lwp.ArtcLWPChannel;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.utils.ArtcDeviceInfo;
import com.taobao.artc.utils.Preconditions;
import com.taobao.artc.utils.ResourceLayout;
import com.taobao.artc.utils.ResourceView;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSEngine;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.tracking.android.CameraReportSupport;
import com.taobao.tixel.vision.AbstractVisionWorker;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.DefaultFaceDetectionWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.taobao.android.alimedia.processor.AMImageProcessor;
import com.taobao.android.alimedia.processor.AMImageProcessorChain;
import com.taobao.android.alimedia.processor.AMProcessImageData;
import com.taobao.android.alimedia.processor.AMProcessorChainContext;

import androidx.databinding.Observable;

import com.taobao.drabelor.container.edit.comprovider.AbstractVideoSupply;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.tixel.nle.DefaultProject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArtcSupportTest {

    @Test
    public void theBatteryReceiverKeepsLevelAsPercentAndTemperatureInDegrees() {
        Context context = RuntimeEnvironment.getApplication();
        // init registers the battery receiver and uninit in the finally block removes it.
        ArtcDeviceInfo info = new ArtcDeviceInfo(context);
        info.init();
        try {
            // Level 45 over scale 50 gives 90 percent. Temperature 315 in tenths of a degree gives
            // 31, because integer division drops the .5.
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", 45).putExtra("scale", 50).putExtra("temperature", 315));
            ShadowLooper.idleMainLooper();
            // The results are static fields, shared by every ArtcDeviceInfo.
            assertEquals(90, ArtcDeviceInfo.battery_perc);
            assertEquals(31, ArtcDeviceInfo.temperature);

            // A zero scale leaves the percentage as it was.
            context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra("level", 10).putExtra("scale", 0));
            ShadowLooper.idleMainLooper();
            assertEquals(90, ArtcDeviceInfo.battery_perc);
        } finally {
            info.uninit();
        }
    }

    @Test
    public void signallingGoesOutThroughTheLwpSenderWithItsCommandTranslated() {
        List<String> sent = new ArrayList<>();
        // The sender records the command, channel, sequence id and payload length for each
        // outgoing signal.
        ArtcLWPChannel.setSender((command, channelId, rId, data) ->
                sent.add(command + "/" + channelId + "/" + rId + "/" + data.length));
        // The handler is registered for the whole process, so it is unregistered and the sender
        // cleared in finally.
        ArtcSignalChannel.registerSignalChannelHandler(new ArtcLWPChannel());
        try {
            // The test expects null from a send that goes out.
            assertNull(ArtcSignalChannel.sendSignalData(new byte[3],
                    "{\"commandId\":\"sdp\",\"channelId\":\"c1\",\"sequenceId\":\"7\"}"));
            ArtcSignalChannel.sendSignalData(new byte[1],
                    "{\"commandId\":\"hangup\",\"channelId\":\"c1\",\"sequenceId\":\"8\"}");
            // The "sdp" command goes out as reportStatus, and the sequence id becomes the rId.
            // "hangup" passes through unchanged.
            assertEquals("reportStatus/c1/7/3", sent.get(0));
            assertEquals("hangup/c1/8/1", sent.get(1));
            // A cancel returns true here for any id, even with an empty JSON body.
            assertTrue(ArtcSignalChannel.cancelSendSignalData("x", "{}"));
        } finally {
            ArtcSignalChannel.unregisterSignalChannelHandler();
            ArtcLWPChannel.setSender(null);
        }
    }

    @Test
    public void preconditionsRefuseNullAndEmptyText() throws Exception {
        // A non-null reference passes whatever the trailing arguments are.
        Preconditions.checkNotNull("ok", "a", 1);
        try {
            // A null reference throws ArtcException with a fixed message.
            Preconditions.checkNotNull(null, "a", "");
            fail();
        } catch (ArtcException e) {
            assertEquals("references is null", e.getMessage());
        }
        try {
            // The message comes first and the condition second. A false condition throws with that
            // message.
            Preconditions.checkArgument("bad channel", false);
            fail();
        } catch (ArtcException e) {
            assertEquals("bad channel", e.getMessage());
        }
    }

    @Test
    public void theQuickJsEngineStopsAtItsMissingNativeLibrary() {
        // The native library can't load on the test JVM, so soLoaded is false and createInstance
        // throws.
        assertEquals(Boolean.FALSE, QuickJS.soLoaded);
        try {
            JSEngine.createInstance(RuntimeEnvironment.getApplication(), null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("QuickJS so loaded failed!", e.getMessage());
        }
    }

    @Test
    public void theCamera2ReportListsEachCameraOnceForTheSameSystem() {
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The key list a device publishes (getKeys reads it).
        shadowOf(back).set(CameraCharacteristics.REQUEST_AVAILABLE_CHARACTERISTICS_KEYS, new int[0]);
        // Camera "0" is registered with the test camera service, so the manager lists one camera.
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        List<String> reports = new ArrayList<>();
        // Each report is recorded as a key followed by its value.
        Tracker tracker = new Tracker() {
            @Override
            public void guardedSendDeviceReport(String key, String value) {
                reports.add(key);
                reports.add(value);
            }
        };
        // key 2 is the camera API in use: the camera2 report covers every camera the manager lists.
        CameraCharacteristicSet camera2 = new CameraCharacteristicSet() {
            @Override
            public boolean getBoolean(int key) {
                return false;
            }

            @Override
            public int getInteger(int key) {
                return key == 2 ? 2 : 0;
            }

            @Override
            public <T> T getObject(int key) {
                return null;
            }
        };
        // AsyncTask work runs inline, so each report is sent before the looper is idled. reset in
        // finally restores the executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            CameraReportSupport.sendCameraReport(context, tracker, camera2);
            ShadowLooper.idleMainLooper();
            // The second call for the same system sends nothing, so only one key and value pair is
            // recorded.
            CameraReportSupport.sendCameraReport(context, tracker, camera2);
            ShadowLooper.idleMainLooper();
        } finally {
            ShadowPausedAsyncTask.reset();
        }
        assertEquals(2, reports.size());
        assertEquals("CAMERA2", reports.get(0));
        // The test's camera service can't list a camera's keys: the camera stays in the report with its id.
        JSONArray cameras = JSON.parseObject(reports.get(1)).getJSONArray("cameraList");
        assertEquals(1, cameras.size());
        assertEquals("{\"id\":\"0\"}", cameras.getJSONObject(0).toJSONString());
    }

    @Test
    public void theFaceWorkerAnswersEveryImageOnItsThreadAndReleasesItWhenTheNetCannotLoad() {
        List<String> events = new ArrayList<>();
        Tracker tracker = new Tracker() {
            @Override
            public void guardedSendThrowable(int code, Throwable payload, String digest, String detail) {
                events.add("error " + payload.getMessage());
            }
        };
        AbstractVisionWorker.StatisticsCallback statistics = new AbstractVisionWorker.StatisticsCallback() {
            @Override
            public void onDetectBegin(long timestamp) {
                events.add("begin " + timestamp);
            }

            @Override
            public void onDetectEnd(long timestamp) {
                events.add("end " + timestamp);
            }
        };
        VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
        createInfo.mode = 2;
        // The worker runs on its own handler thread, and the test drains that looper to run the
        // queued work.
        HandlerThread thread = new HandlerThread("vision");
        thread.start();
        try {
            // As the session client makes it: its own thread, the session's tracker and statistics.
            DefaultFaceDetectionWorker worker = new DefaultFaceDetectionWorker(createInfo,
                    RuntimeEnvironment.getApplication(), thread, tracker, statistics);
            // The recycle callback records the ref each image is released with.
            TimedImage<ByteBuffer> first = new TimedImage<>(ByteBuffer.allocate(16),
                    (image, ref) -> events.add("recycled " + ref));
            first.setTimestamp(42);
            // enqueueImage returns the image's timestamp, here 42.
            assertEquals(42, worker.enqueueImage(first, (view, timestamp) ->
                    events.add("result " + timestamp + " " + (view == ResourceView.EMPTY))));
            shadowOf(thread.getLooper()).idle();
            // With no engine, the tracker gets the error first. Then the statistics get begin and
            // end, the callback gets the EMPTY view and the image is recycled with ref 0.
            assertEquals("error no face detection engine in this build", events.get(0));
            assertEquals("[begin 42, end 42, result 42 true, recycled 0]", events.subList(1, events.size()).toString());

            // Without a callback the default one answers; after release an image is only recycled.
            events.clear();
            worker.setDefaultCallback((view, timestamp) -> events.add("default " + timestamp));
            TimedImage<ByteBuffer> second = new TimedImage<>(ByteBuffer.allocate(16),
                    (image, ref) -> events.add("recycled " + ref));
            second.setTimestamp(43);
            worker.enqueueImage(second);
            // The second image was queued before release, so it still gets the default callback.
            // The third arrives after release and is only recycled.
            worker.release();
            TimedImage<ByteBuffer> third = new TimedImage<>(ByteBuffer.allocate(16),
                    (image, ref) -> events.add("recycled " + ref));
            third.setTimestamp(44);
            worker.enqueueImage(third);
            shadowOf(thread.getLooper()).idle();
            assertEquals("[begin 43, end 43, default 43, recycled 0, recycled 0]", events.toString());
        } finally {
            thread.quit();
        }
    }

    @Test
    public void aCroppedImageMapsItsCropOntoTheWholeTextureAndIsReadyUntilCleared() {
        TextureImageHost host = new TextureImageHost();
        // On the 400 by 200 image, the crop (100,50)..(300,150) is (0.25,0.25)..(0.75,0.75) in
        // normalized terms. The scale is 1/0.5 = 2 and the offset is -0.25 × 2 = -0.5.
        host.setImage(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), new Rect(100, 50, 300, 150));
        assertTrue(host.isReady());
        float[] m = host.getMatrix();
        // (0.25, 0.25)..(0.75, 0.75) of the image onto (0, 0)..(1, 1)
        assertEquals(2f, m[0], 1e-6f);
        assertEquals(2f, m[5], 1e-6f);
        assertEquals(-0.5f, m[12], 1e-6f);
        assertEquals(-0.5f, m[13], 1e-6f);
        // The acquired image is an ordinary 2D texture.
        assertEquals(GLES20.GL_TEXTURE_2D, host.acquireImage().get().target);
        host.clear();
        assertTrue(!host.isReady());
    }

    /** The compositor side an extension talks to, recording what the extension asks of it. */
    private static final class RecordingHost extends ExtensionHost {
        /**
         * The command queue runs on the main looper.
         */
        final DefaultCommandQueue queue = new DefaultCommandQueue(0, Looper.getMainLooper(), null, null);
        final List<Float> scheduled = new ArrayList<>();
        /**
         * hasPendingFrame reports this flag. scheduleFrame sets it, and tests clear it to mark the
         * frame as ended.
         */
        boolean pending;
        int progress;
        long inTimestamp;
        DeviceImageHost source;
        DataHost visionData;

        @Override public DefaultCommandQueue getCommandQueue() { return queue; }
        @Override public void setCaptureOutput(TextureOutputLink output) { }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public BitmapLoader getBitmapLoader() { return null; }
        @Override public Tracker getTracker() { return null; }
        /**
         * Each schedule's outTimestamp is recorded, so a test can count schedules.
         */
        @Override public boolean scheduleFrame(ScheduleData data) {
            scheduled.add(data.outTimestamp);
            pending = true;
            return true;
        }
        @Override public boolean hasPendingFrame() { return pending; }
        @Override public void notifyProgress() { progress++; }
        @Override public long getScheduleInTimestamp() { return inTimestamp; }
        @Override public void setCanvasSize(int width, int height) { }
        @Override public void setRenderOutput(RenderOutput output, int width, int height) { }
        @Override public void setRenderOutput(RenderOutput output, int flags, int width, int height) { }
        @Override public void setRenderStateOutput(RenderStateOutputLink output) { }
        /**
         * The extension hands its image over here on create and clears it on destroy.
         */
        @Override public void setSourceImage(DeviceImageHost image) { source = image; }
        @Override public void setVisionData(DataHost data) { visionData = data; }
    }

    @Test
    public void aCameraFrameSchedulesACompositorFrameAndOneArrivingMeanwhileWaitsForTheFrameExit() {
        RecordingHost host = new RecordingHost();
        // onCreate makes the surface texture image and passes it to the host through
        // setSourceImage.
        SurfaceTextureExtension extension = new SurfaceTextureExtension(host);
        extension.onCreate();
        SurfaceTextureImageHost image = (SurfaceTextureImageHost) host.source;
        assertTrue(extension.getSurfaceHolder().getSurface() != null);

        // The first frame schedules a compositor frame and marks the image ready.
        image.onFrameAvailable(image.getSurfaceTexture());
        assertEquals(1, host.scheduled.size());
        assertTrue(image.isReady());

        // A second frame while the first is in use is held back: no new schedule, no progress call.
        image.onFrameAvailable(image.getSurfaceTexture());
        assertEquals(1, host.scheduled.size());
        assertEquals(0, host.progress);
        assertTrue(image.isDirty());

        // The frame ends: the held frame is latched and scheduled.
        host.pending = false;
        // The held frame is latched at frame exit, which schedules it and clears the dirty mark.
        extension.onFrameExit();
        assertEquals(2, host.scheduled.size());
        assertTrue(!image.isDirty());

        // Nothing newer: the next frame exit leaves the image idle and schedules nothing.
        host.pending = false;
        extension.onFrameExit();
        assertEquals(2, host.scheduled.size());
        assertTrue(!image.isReady());

        // onDestroy clears the host's source and releases the surface.
        extension.onDestroy();
        assertNull(host.source);
        assertNull(extension.getSurfaceHolder().getSurface());
    }

    @Test
    public void theVisionExtensionSendsOnlyTheNewestPreviewFrameOnAFrameRequestAndHandsTheResultOn() {
        List<TimedImage<?>> sent = new ArrayList<>();
        // This one-slot array lets the anonymous worker hand back the result callback that
        // setDefaultCallback receives.
        ObjectLongConsumer<ResourceView>[] results = new ObjectLongConsumer[1];
        VisionWorker worker = new VisionWorker() {
            @Override public void release() { }
            @Override public void setDeviceOrientation(int deviceOrientation) { }
            @Override public long enqueueImage(TimedImage<?> image, ObjectLongConsumer<ResourceView> callback) {
                sent.add(image);
                return 0;
            }
            @Override public void setDefaultCallback(ObjectLongConsumer<ResourceView> callback) { results[0] = callback; }
        };
        RecordingHost host = new RecordingHost();
        // Runnable::run makes the extension's handed-off work run inline.
        DefaultVisionExtension extension = new DefaultVisionExtension(host, worker, Runnable::run);
        extension.onCreate();
        int[] released = {0};
        TimedImage<Bitmap> older = new TimedImage<>(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                (ref, tag) -> released[0]++);
        TimedImage<Bitmap> newer = new TimedImage<>(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                (ref, tag) -> released[0]++);

        // A newer preview frame replaces the held one and releases the older at once. Nothing
        // reaches the worker before a frame enters.
        extension.getBufferConsumer().onPreviewFrame(older);
        extension.getBufferConsumer().onPreviewFrame(newer);
        assertEquals(1, released[0]);
        assertTrue(sent.isEmpty());

        // The host's input timestamp of 7 is the sequence the later result matches.
        host.inTimestamp = 7;
        // Frame entry sends only the newest held frame to the worker.
        extension.onFrameEnter();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) == newer);

        // The worker's answer becomes the frame's vision data; a waiting frame is told.
        host.pending = true;
        // A pending frame makes the result also call notifyProgress once, after the posted work
        // runs on the idle.
        results[0].accept(ResourceView.EMPTY, 7);
        ShadowLooper.idleMainLooper();
        assertTrue(host.visionData.isReady());
        assertEquals(7, host.visionData.getSequence());
        assertEquals(1, host.progress);
    }

    @Test
    public void theVisionExtensionReleasesThePreviewFrameItStillHoldsWhenItIsClosed() {
        RecordingHost host = new RecordingHost();
        // A null worker is enough here, because no frame ever enters.
        DefaultVisionExtension extension = new DefaultVisionExtension(host, null, Runnable::run);
        int[] released = {0};
        extension.getBufferConsumer().onPreviewFrame(new TimedImage<>(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                (ref, tag) -> released[0]++));
        assertEquals(0, released[0]);

        // close releases the one frame still held.
        extension.close();
        assertEquals(1, released[0]);
    }

    @Test
    public void aTextLineOfEmptyTextIsRasterizedAsABitmapOfTheFontsHeight() {
        Bitmap line = new TextRasterizer().getTextLine("", 24f, 0xffffffff, -1);
        // Empty text still yields a bitmap as tall as the measured size of the same call.
        assertEquals(new TextRasterizer().getTextLineSize("", 24f, -1).y, line.getHeight());
    }

    /** A filter-chain node that answers a frame of its own and records what it was handed. */
    static final class RecordingProcessor extends AMImageProcessor<AMProcessImageData, AMProcessImageData> {
        final List<List<AMProcessImageData>> calls = new ArrayList<>();
        final AMProcessImageData out = new AMProcessImageData();

        @Override
        public AMProcessImageData process(AMProcessorChainContext context, List<AMProcessImageData> inputs) {
            // The inputs are copied, so the record is not changed by later edits to the list the
            // chain passes.
            calls.add(new ArrayList<>(inputs));
            return out;
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void processorChainRunsAJoinOnceWithEveryParentsFrameAndDropsConsumedOutputs() {
        RecordingProcessor head = new RecordingProcessor();
        RecordingProcessor left = new RecordingProcessor();
        RecordingProcessor right = new RecordingProcessor();
        RecordingProcessor join = new RecordingProcessor();
        // The chain runs head, then left and right, then join. Both branches feed the join.
        AMImageProcessorChain<AMProcessImageData, AMProcessImageData> chain =
                AMImageProcessorChain.head(head).next(left, right).next(join).build();

        AMProcessImageData frame = new AMProcessImageData();
        // The chain returns its tail's output.
        assertTrue(chain.process(new AMProcessorChainContext(false), frame) == join.out);

        assertEquals(1, head.calls.size());
        assertTrue(head.calls.get(0).get(0) == frame);
        assertEquals(1, left.calls.size());
        assertEquals(1, right.calls.size());
        assertEquals(1, join.calls.size());
        // The join runs once with both parents' outputs, in the order they were given to next.
        assertEquals(2, join.calls.get(0).size());
        assertTrue(join.calls.get(0).get(0) == left.out);
        assertTrue(join.calls.get(0).get(1) == right.out);
        // outputs every child has read are dropped; the tail's stays for the caller
        assertNull(left.getOutput());
        assertNull(right.getOutput());
        assertTrue(join.getOutput() == join.out);

        try {
            // Two processors with no common child leave two tails, and build throws.
            AMImageProcessorChain.head(new RecordingProcessor()).next(new RecordingProcessor(), new RecordingProcessor()).build();
            fail("a chain with two tails was built");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void theCameraClientOpensTheFacingCameraThroughCamera2AndReportsItself() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // A camera below LEGACY level lets the client pick camera2 (an unreadable level falls back to Camera1).
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        // The back camera at FULL level is registered as camera "0".
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        List<Object> opened = new ArrayList<>();
        com.taobao.taopai.camera.CameraClient client = new com.taobao.taopai.camera.CameraClient(
                context, new android.os.Handler(Looper.getMainLooper()), 0, opened::add);
        client.setCallback(new com.taobao.tixel.api.android.camera.CameraClient.Callback() {
            @Override
            public void onConfigure(com.taobao.tixel.api.android.camera.CameraClient camera) {
            }

            @Override
            public void onError(com.taobao.tixel.api.android.camera.CameraClient camera, int what, Exception error) {
                opened.add(error);
            }

            @Override
            public void onOpen(com.taobao.tixel.api.android.camera.CameraClient camera) {
                opened.add(camera);
            }

            @Override
            public void onPreviewStart(com.taobao.tixel.api.android.camera.CameraClient camera) {
            }

            @Override
            public void onStop(com.taobao.tixel.api.android.camera.CameraClient camera) {
            }
        });
        // The client opens the back-facing camera registered above.
        client.setFacing(CameraCharacteristics.LENS_FACING_BACK);
        client.start();
        // The device opens on the camera's own thread and is handed back to the main looper.
        for (int i = 0; i < 200 && opened.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // stop runs only after both answers arrived or the 200 polls ran out.
        client.stop();
        // Both the opened-device consumer and the callback get the client, not the camera2 implementation.
        assertEquals(2, opened.size());
        assertTrue(opened.get(0) == client && opened.get(1) == client);
        assertEquals(CameraCharacteristics.LENS_FACING_BACK, client.getFacing());
    }

    @Test
    public void aVideoPagesAudioEditorWritesTheMusicVolumeAndTellsTheSupplyOnlyOnAChange() {
        final int[] audioChanges = {0};
        CompositorContext context = new CompositorContext();
        // Giving the context a supply makes its condition VIDEO. audioTrackChange counts the
        // notices the supply gets.
        context.setSupply(new AbstractVideoSupply() {
            @Override public Object getComposotor() { return null; }
            @Override public void dataOperationChange(com.taobao.taopai.business.project.Project project) { }
            @Override public void audioTrackChange() { audioChanges[0]++; }
            @Override public void primaryAudioTrackChange() { }
            @Override public void videoCut() { }
            @Override public void textTrackChange() { }
            @Override public void stickerTrackChange() { }
            @Override public void effectTrackChange() { }
            @Override public void filterTrackChange() { }
            @Override public void beautyTrackChange() { }
            @Override public void beautyShapeTrackChange() { }
            @Override public int maskCompare(int position) { return 0; }
            @Override public void play(boolean play) { }
        });
        assertEquals(ProviderCondition.Condition.VIDEO, context.getCondition());

        // The project is built with no backing data, and the editor writes its music volume into
        // it.
        DefaultProject project = new DefaultProject(null);
        AudioEditor editor = new AudioEditor(project, context);
        final List<Integer> notified = new ArrayList<>();
        editor.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notified.add(propertyId);
            }
        });
        // The same volume is set twice. Only the first call changes it, so the supply is told once
        // and property 7 is notified once.
        editor.setExternalVolume(0.3f);
        editor.setExternalVolume(0.3f);

        assertEquals(0.3f, ProjectCompat.getMusicTrackAudioVolume(project), 0f);
        assertEquals(1, audioChanges[0]);
        assertEquals(java.util.Collections.singletonList(7), notified);
    }

    @Test
    public void deviceInfoCompressionGivesBackTheWholeInputWhetherItShrinksOrNot() {
        // Bytes that deflate cannot shrink, and a long run that shrinks to far under a tenth.
        byte[] noise = new byte[4096];
        // A fixed seed makes the noise the same on every run.
        new java.util.Random(7).nextBytes(noise);
        assertArrayEquals(noise, ArtcDeviceInfo.decompress(ArtcDeviceInfo.compress(noise)));
        // The all-zero array is the long run that deflates well.
        byte[] run = new byte[100000];
        assertArrayEquals(run, ArtcDeviceInfo.decompress(ArtcDeviceInfo.compress(run)));
    }

    @Test
    public void aResourceViewWritesAndReadsOneElementAfterAnother() {
        // Elements of 32 bytes whose first 16 hold four ints.
        ResourceLayout layout = new ResourceLayout.Builder().add4i(1, 0).setStride(32).get();
        // The 64-byte buffer holds two elements of 32 bytes each.
        ResourceView view = new ResourceView(ByteBuffer.allocate(64), 2, layout);
        // The values go to the first element's four ints, and the next write goes to the second
        // element.
        view.write4i(0, 0, 1, 2, 3, 4);
        ByteBuffer first = ByteBuffer.allocate(16);
        // The read copies 16 bytes from the given element, so the two reads don't overlap.
        view.readv(0, 0, 16, first);
        view.write4i(0, 1, 5, 6, 7, 8);
        ByteBuffer second = ByteBuffer.allocate(16);
        view.readv(0, 1, 16, second);
        assertEquals(1, first.getInt(0));
        assertEquals(5, second.getInt(0));
        // Offset 12 is the fourth int of the second element.
        assertEquals(8, second.getInt(12));
    }
}
