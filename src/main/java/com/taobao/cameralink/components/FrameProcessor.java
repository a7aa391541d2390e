/*
 * Feeds camera frames (GPU textures, YUV byte arrays, YUV_420_888 plane buffers or bitmaps) into a
 * graph loaded from a binary file or app asset, and hands each output-stream packet to the
 * registered consumers and to a surface output. Every onNewFrame variant first passes
 * maybeAcceptNewFrame, which starts the graph on the first frame and caps how many frames are in
 * flight; the output callback frees a slot and updates two frame-rate counters. The started flag
 * is shared by preheat, startGraph(api) and frame intake, so whichever runs first starts the graph
 * and the others skip it. setInputSidePackets must run before that, and close does nothing unless
 * the graph was started.
 */
package com.taobao.cameralink.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.Preconditions;
import com.taobao.cameralink.framework.AndroidAssetUtil;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.framework.ErrorCallback;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.GraphService;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PacketCallback;
import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.cameralink.framework.PerfectPacketCreator;
import com.taobao.cameralink.framework.SurfaceOutput;
import com.taobao.cameralink.framework.TextureFrame;
import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;
import com.taobao.cameralink.manager.model.flowdata.CLCameraConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 * This class simplifies CameraLink integration when developers want
 * to pass camera frames to a graph. Frames are sent to the graph's
 * input streams, and the frames of its output stream are handed to the
 * registered consumers and to a {@link SurfaceOutput}.
 *
 * To use, construct the FrameProcessor and call {@link #onNewFrame(TextureFrame)}
 * in your preview callback.
 * </pre>
 */
public class FrameProcessor implements TextureFrameProcessor {
    private static final String TAG = "FrameProcessor";

    static {
        ReportUtil.addClassCallTime(1280475425);
        ReportUtil.addClassCallTime(630983844);
    }

    /**
     * Evaluated once at class load, so a log level changed later is not seen here, unlike the
     * per-call Log.isLoggable checks.
     */
    public static final boolean LOG_V = Log.isLoggable(TAG, Log.VERBOSE);

    /**
     * Notified with the frame timestamp after a frame passes the in-flight check and before its
     * packet is built; the CPU, buffer and bitmap paths skip it once hybridPath is set, the
     * texture path always calls it.
     */
    public interface OnWillAddFrameListener {
        /**
         * Called just before a frame is added to the processor queue.
         */
        void onWillAddFrame(long timestamp);
    }

    private String videoInputStream; // texture
    /**
     * Stays null until setVideoInputStreamCpu is called; the byte-array, plane-buffer and bitmap
     * paths all submit to it.
     */
    private String videoInputStreamCpu; // cpu frames
    /**
     * Used both for the consumer packet callback and for the surface output created in the
     * constructor.
     */
    private String videoOutputStream;
    private Graph cameralinkGraph;
    private OnWillAddFrameListener addFrameListener;
    private SurfaceOutput videoSurfaceOutput;
    /**
     * Replaced copy-on-write under the instance lock, so the output callback can iterate a
     * snapshot without holding the lock while consumers run.
     */
    public List<TextureFrameConsumer> consumers = new ArrayList<>();
    private PerfectPacketCreator packetCreator;
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Only setHybridPath sets it and nothing clears it.
     */
    private boolean hybridPath = false;

    // Limit on, and count of, frames currently being processed by the graph.
    private int maxFramesInFlight = 3;
    /**
     * Incremented when a frame is accepted; decremented when its output packet arrives or when
     * submitting it to the graph fails.
     */
    public final AtomicInteger framesInFlight = new AtomicInteger(0);

    private float m_fps;
    private float m_interval_fps;
    private int m_count = 0;
    private long m_previous_time = 0;
    /**
     * Atomic because it is bumped from the graph's output callback while GetIntervalFPS may read
     * and reset it from another thread.
     */
    private final AtomicInteger m_interval_count = new AtomicInteger(0);
    private long m_interval_previous_time = 0;

    /**
     * Stays 0 until the 31st output frame: the first NewFrameRendered call only records a baseline
     * time, then 30 more frames complete the first window.
     */
    public float GetFPS() {
        return m_fps;
    }

    /**
     * Averages over the frames counted since the previous call, then resets both the baseline time
     * and the count. Example: 45 frames over 1.5 s gives 1 / (1.5 / 45) = 30 fps.
     */
    public float GetIntervalFPS() {
        long time = System.currentTimeMillis();
        float delta = (float)(time-m_interval_previous_time)/1000.0f;
        float fps = 1.0f/(delta/(float)m_interval_count.get());
        m_interval_fps = fps;
        m_interval_previous_time = time;
        m_interval_count.set(0);
        return m_interval_fps;
    }

    /**
     * Recomputes the rate once per 30-frame window. Example: 30 frames in 1.2 s gives 1 / (1.2 /
     * 30) = 25 fps.
     */
    public void NewFrameRendered() {
        final int WINDOW = 30;
        if (m_previous_time == 0) {
            m_previous_time = System.currentTimeMillis();
            return;
        }
        m_count++;
        if (m_count == WINDOW) {
            long time = System.currentTimeMillis();
            float delta = (float)(time-m_previous_time)/1000.0f;
            float fps = 1.0f/(delta/(float)WINDOW);
            m_count = 0;
            m_previous_time = time;
            m_fps = fps;
        }
    }

    public void NewIntervalFrameRendered() {
        m_interval_count.incrementAndGet();
    }

    /**
     * A graph load, callback or GL-context error is logged rather than thrown; packetCreator then
     * stays null, and the surface output is still added afterwards.
     */
    public FrameProcessor(
        Context context,
        long nativeContext,
        String graphName,
        String inputStream,
        String outputStream) {

        videoInputStream = inputStream;
        videoOutputStream = outputStream;

        // Let determine if we can access the binary graph file
        // from the file system or from the app assets.
        cameralinkGraph = new Graph();
        try {
            File graph_file = new File(graphName);
            // An absolute path is read from the file system; anything else is treated as an asset
            // name.
            if (graph_file.isAbsolute()) {
                cameralinkGraph.loadBinaryGraph(graphName);
            } else {
                cameralinkGraph.loadBinaryGraph(AndroidAssetUtil.getAssetBytes(context.getAssets(), graphName));
            }
            // Created only after the graph is loaded, because it is bound to that graph.
            packetCreator = new PerfectPacketCreator(cameralinkGraph);
            // Configure output: deliver each output frame to the consumers.
            cameralinkGraph.addPacketCallback(
                videoOutputStream,
                new PacketCallback() {
                    @Override
                    public void process(Packet packet) {
                        List<TextureFrameConsumer> consumers;
                        // Snapshot under the lock; add and remove swap in a new list, so the
                        // snapshot is never modified mid-loop.
                        synchronized(FrameProcessor.this) {
                            consumers = FrameProcessor.this.consumers;
                        }
                        for (final TextureFrameConsumer consumer : consumers) {
                            // Fetched once per consumer, so each consumer receives its own
                            // TextureFrame from the same packet.
                            TextureFrame frame = PacketGetter.getTextureFrame(packet);
                            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                              String.format(
                                  "Output tex: %d width: %d height: %d to consumer %h",
                                  frame.getTextureName(),
                                  frame.getWidth(),
                                  frame.getHeight(),
                                  consumer);
                            }
                            consumer.onNewFrame(frame);
                        }
                        // One slot is freed per output packet, whether or not any consumers are
                        // registered.
                        final int count = framesInFlight.decrementAndGet();
                        if (LOG_V) {
                            String completeLog = "onNewFrame complete; in-flight=" + count;
                        }
                        FrameProcessor.this.NewFrameRendered();
                        FrameProcessor.this.NewIntervalFrameRendered();
                    }
                });

            // Gives the graph the caller's native GL context as its parent.
            cameralinkGraph.setParentGlContext(nativeContext);
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
        }

        videoSurfaceOutput = cameralinkGraph.addSurfaceOutput(videoOutputStream);
    }

    public void setInputSidePackets(Map<String, Packet> inputSidePackets) {
        // Throws once any frame, preheat or startGraph has set the started flag.
        Preconditions.checkState(!started.get(), "setInputSidePackets must be called before the graph is started");
        cameralinkGraph.setInputSidePackets(inputSidePackets);
    }

    public synchronized <T> void setServiceObject(GraphService<T> key, T object) {
        cameralinkGraph.setServiceObject(key, object);
    }

    /**
    * Checks whether max frame number is reached and starts graph if necessary.
    * @return true if the frame is accepted, false if max frame number is reached.
    */
    private boolean maybeAcceptNewFrame() {
        if (!started.getAndSet(true)) {
            startGraph();
        }
        // Incrementing before comparing keeps concurrent callers from both seeing room. Example:
        // limit 3 with 3 in flight, the count goes to 4, exceeds 3, is undone back to 3, and the
        // frame is rejected.
        final int count = framesInFlight.incrementAndGet();

        // Increment the internal frame number and skip processing frame if
        // go over max frame number.
        if (count > maxFramesInFlight) {
            framesInFlight.decrementAndGet();
            return false;
        }
        return true;
    }

    public void setVideoInputStreamCpu(String videoInputStreamCpu) {
        this.videoInputStreamCpu = videoInputStreamCpu;
    }

    /**
     * Status is always sent to the camera_status stream with the frame timestamp; only a failed
     * frame submission returns the in-flight slot, because no output will arrive for it.
     */
    public void onNewFrame(ByteBuffer yBuffer, ByteBuffer uvBuffer, int width, int height, int camera_status, boolean manual_shot, long timestamp){
        if(!maybeAcceptNewFrame()){
            return;
        }
        if(!hybridPath && addFrameListener != null) {
            addFrameListener.onWillAddFrame(timestamp);
        }
        Packet packet = getPacketCreator().createYUVImageFromYUV_420_888(yBuffer, uvBuffer, width, height);
        try {
            cameralinkGraph.addConsumablePacketToInputStream(videoInputStreamCpu, packet, timestamp);
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
            framesInFlight.decrementAndGet();
        }
        // The local packet reference is released whether or not the add succeeded.
        packet.release();

        Packet status_packet = packetCreator.createCameraStatus(camera_status, manual_shot);
        try {
            cameralinkGraph.addConsumablePacketToInputStream("camera_status", status_packet, timestamp);
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
        }
        status_packet.release();
    }
    
    /**
     * Same as the variant without config, but a non-null camera config is also submitted in the
     * finally block, so it goes out even when the frame fails.
     */
    public void onNewFrame(byte[] buffer, int width, int height, int camera_status, boolean manual_shot, CLCameraConfig cameraConfig, long timestamp) throws CameraLinkException{
        if(!maybeAcceptNewFrame()){
            return;
        }
        if(!hybridPath && addFrameListener != null) {
            addFrameListener.onWillAddFrame(timestamp);
        }
        // Locking on the graph serialises byte-array submissions and the native-handle check
        // against each other.
        synchronized (cameralinkGraph) {
            // A zero native handle means there is no live native graph, so the accepted slot is
            // handed back.
            if (cameralinkGraph.getNativeHandle() == 0) {
                framesInFlight.decrementAndGet();
                return;
            }
            try {
                realNewFrame(buffer, width, height, camera_status, manual_shot, timestamp);   
            }catch (CameraLinkException e){
                throw e;
            }finally {
                if(cameraConfig != null){
                    Packet configPacket = null;
                    try {
                        // The config must be bound to the graph and given a native instance before
                        // its pointer can be wrapped in a packet.
                        cameraConfig.setGraph(cameralinkGraph);
                        cameraConfig.makeNativeInstance();
                        configPacket = Packet.create(cameraConfig.getNativePtr());
                        cameralinkGraph.addConsumablePacketToInputStream("input_camera_config", configPacket, timestamp);
                    } catch (Throwable e) {
                        Log.w(TAG, "CameraLink error: ", e);
                    }
                    if (configPacket != null) {
                        configPacket.release();
                    }
                }
            }
        }
    }

    public void onNewFrame(byte[] buffer, int width, int height, int camera_status, boolean manual_shot, long timestamp) throws CameraLinkException{
        if(!maybeAcceptNewFrame()){
            return;
        }
        if(!hybridPath && addFrameListener != null) {
            addFrameListener.onWillAddFrame(timestamp);
        }
        synchronized (cameralinkGraph) {
            if (cameralinkGraph.getNativeHandle() == 0) {
                framesInFlight.decrementAndGet();
                return;
            }
            realNewFrame(buffer, width, height, camera_status, manual_shot, timestamp);
        }
    }

    @Override
    public void setConsumer(TextureFrameConsumer consumer) {
        synchronized (this) {
            // Installs a fixed-size single-element list; add and remove copy it first, so it is
            // never mutated in place.
            consumers = Arrays.asList(consumer);
        }
    }

    public void addConsumer(TextureFrameConsumer consumer) {
        synchronized (this) {
            final List<TextureFrameConsumer> newConsumers = new ArrayList<>(consumers);
            newConsumers.add(consumer);
            consumers = newConsumers;
        }
    }

    /**
     * Removes the first equal entry; returns false if none matched, and the list is replaced
     * either way.
     */
    public boolean removeConsumer(TextureFrameConsumer listener) {
        synchronized (this) {
            final List<TextureFrameConsumer> newConsumers = new ArrayList<>(consumers);
            boolean success = newConsumers.remove(listener);
            consumers = newConsumers;
            return success;
        }
    }

    @Override
    public void onNewFrame(final TextureFrame frame) {
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          String.format(
              "Input tex: %d width: %d height: %d",
              frame.getTextureName(),
              frame.getWidth(),
              frame.getHeight());
        }

        // A rejected frame is released here because the graph never takes ownership of it.
        if (!maybeAcceptNewFrame()) {
            frame.release();
            return;
        }

        if(addFrameListener != null) addFrameListener.onWillAddFrame(frame.getTimestamp());
        // Send camera frame to graph.
        Packet packet = packetCreator.createGpuBuffer(frame);
        try {
            cameralinkGraph.addConsumablePacketToInputStream(videoInputStream, packet, frame.getTimestamp());
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
            framesInFlight.decrementAndGet();
        }
        packet.release();
    }

    /** Starts the processor without processing a frame. */
    public void preheat() {
        if (!started.getAndSet(true)) {
            startGraph();
        }
    }

    public void onNewFrame(Bitmap bitmap, long timestamp) {
        if (!maybeAcceptNewFrame()) return;
        if(!hybridPath && addFrameListener != null) addFrameListener.onWillAddFrame(timestamp);
        // Send camera frame to graph.
        Packet packet = getPacketCreator().createRgbImageFrame(bitmap);
        try {
            cameralinkGraph.addConsumablePacketToInputStream(videoInputStreamCpu, packet, timestamp);
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
            framesInFlight.decrementAndGet();
        }
        packet.release();
    }

    /**
     * Uses graph.startGraph(api) instead of startRunningGraph; if a frame or preheat already
     * started the graph, this does nothing.
     */
    public void startGraph(ICameralinkSupportAPI api) {
        if (!started.getAndSet(true)) {
            cameralinkGraph.startGraph(api);
        }
    }

    private void startGraph() {
        cameralinkGraph.startRunningGraph();
    }
                                                                                        
    public void waitUntilIdle() {
        cameralinkGraph.waitUntilGraphIdle();
    }

    /**
     * Closes the packet sources, waits for the graph to finish, then tears it down; each step's
     * error is only logged, so later steps still run.
     */
    public void close() {
        if (!started.get()) {
            return;
        }
        String openLog = "Closing graph for " + cameralinkGraph;
        final long start = SystemClock.elapsedRealtime();
        try {
            cameralinkGraph.closeAllPacketSources();
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
        }
        try {
            cameralinkGraph.waitUntilGraphDone();
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
        }
        try {
            cameralinkGraph.tearDown();
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
        }
        final long end = SystemClock.elapsedRealtime();
        String closeLog = "Close graph completed in " + (end - start) + "ms";
    }

    public void setOnWillAddFrameListener(OnWillAddFrameListener addFrameListener) {
        this.addFrameListener = addFrameListener;
    }

    public Graph getGraph() {
        return cameralinkGraph;
    }

    public PerfectPacketCreator getPacketCreator() {
        return packetCreator;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        cameralinkGraph.setErrorCallback(errorCallback);
    }

    /**
     * Read on every accept, so it applies from the next frame. A value of 0 rejects every frame,
     * because the count 1 already exceeds it.
     */
    public void setMaxFramesInFlight(int maxFramesInFlight) {
        this.maxFramesInFlight = maxFramesInFlight;
    }

    public SurfaceOutput getVideoSurfaceOutput() {
        return videoSurfaceOutput;
    }

    public void setHybridPath() {
        this.hybridPath = true;
    }

    public void addImageFrameOutput(){
        cameralinkGraph.addImageFrameOutput(videoOutputStream);
    }

    /**
     * Submits the YUV frame, then a camera-status packet only if the graph declares a
     * camera_status input; on either failure the slot is returned and the packet released before
     * rethrowing.
     */
    private void realNewFrame(byte[] buffer, int width, int height, int camera_status, boolean manual_shot, long timestamp) throws CameraLinkException{
        Packet packet = getPacketCreator().createYUVImage(buffer, width, height);
        try {
            cameralinkGraph.addConsumablePacketToInputStream(videoInputStreamCpu, packet, timestamp);
        } catch (CameraLinkException e) {
            Log.e(TAG, "CameraLink error: ", e);
            framesInFlight.decrementAndGet();
            packet.release();
            throw e;
        }
        packet.release();

        // Checked before building a status packet, so graphs without that input never receive one.
        List<String> inputStreamList = cameralinkGraph.getGraphInputStreams();
        if (!Utils.isCollectionEmpty(inputStreamList) && inputStreamList.contains("camera_status")) {
            Packet status_packet = packetCreator.createCameraStatus(camera_status, manual_shot);
            try {
                cameralinkGraph.addConsumablePacketToInputStream("camera_status", status_packet, timestamp);
            } catch (CameraLinkException e) {
                Log.w(TAG, "CameraLink error: ", e);
                final int count = framesInFlight.decrementAndGet();
                if (LOG_V) {
                    String exceptionLog = "onException; in-flight=" + count;
                }
                status_packet.release();
                throw e;
            }
            status_packet.release();
        }
    }
}
