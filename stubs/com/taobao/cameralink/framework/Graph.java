// Stand-in for the camera link graph engine (com.taobao.cameralink.framework, a native library that can't be had
// here): a graph can be loaded, started and fed, but no node runs, so no output stream ever gives a packet and no
// resource is asked for; packets fed to it are let go.
package com.taobao.cameralink.framework;

import com.taobao.cameralink.manager.interfaces.ICameralinkSupportAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Graph {

    private static final AtomicLong NEXT = new AtomicLong(1);

    private final long handle = NEXT.getAndIncrement();
    private final Map<String, List<PacketCallback>> callbacks = new HashMap<>();
    private final Map<String, String> infoConfig = new HashMap<>();
    private final Map<Object, Object> services = new HashMap<>();
    private ErrorCallback errorCallback;
    private boolean loaded;
    private boolean running;

    public long getNativeHandle() {
        return handle;
    }

    public void loadBinaryGraph(String path) throws CameraLinkException {
        loaded = path != null;
    }

    public void loadBinaryGraph(byte[] content) throws CameraLinkException {
        loaded = content != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void initGraph() {
    }

    /** The resources the graph's nodes need: no node runs here, so none. */
    public String[] fetchNeedResource() {
        return new String[0];
    }

    public static String[] fetchResourceUrlsFromGraphContent(byte[] content) {
        return new String[0];
    }

    public void setParentGlContext(long glContext) {
    }

    public void setInputSidePackets(Map<String, Packet> sidePackets) {
    }

    public <T> void setServiceObject(GraphService<T> key, T object) {
        services.put(key, object);
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public Map<String, String> getGraphInfoConfig() {
        return infoConfig;
    }

    /** The graph's streams: no node runs here, so the graph declares none. */
    public List<String> getGraphInputStreams() {
        return new ArrayList<>();
    }

    public String[] getGraphOutputStreams() {
        return new String[0];
    }

    public void addPacketCallback(String outputStream, PacketCallback callback) {
        addPacketCallbackToMap(outputStream, callback);
    }

    public void addPacketCallbackToMap(String outputStream, PacketCallback callback) {
        List<PacketCallback> list = callbacks.get(outputStream);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(outputStream, list);
        }
        list.add(callback);
    }

    public void removeCallbackFromMap(String outputStream, PacketCallback callback) {
        List<PacketCallback> list = callbacks.get(outputStream);
        if (list != null) {
            list.remove(callback);
        }
    }

    public void addTotalOutputStreamListener() {
    }

    public SurfaceOutput addSurfaceOutput(String outputStream) {
        return new SurfaceOutput();
    }

    public void addImageFrameOutput(String outputStream) {
    }

    public void startRunningGraph() {
        running = true;
    }

    public void startGraph(ICameralinkSupportAPI api) {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    /** No node takes the packet: it is let go. */
    public void addConsumablePacketToInputStream(String inputStream, Packet packet, long timestamp) {
        if (packet != null) {
            packet.release();
        }
    }

    public void addFlatBufferBinaryArrayToInputStream(String inputStream, char[] data, long timestamp) {
    }

    public void closeAllInputStreams() {
    }

    public void closeAllPacketSources() {
    }

    public void waitUntilGraphIdle() {
    }

    public void waitUntilGraphDone() {
        running = false;
    }

    public void tearDown() {
        running = false;
        callbacks.clear();
    }

    /** Hands a photo's upload result to the node that asked for it: no node runs here. */
    public static void nativeSendTakePhotoAndUploadResult(long token, String ossKey, String url) {
    }
}
