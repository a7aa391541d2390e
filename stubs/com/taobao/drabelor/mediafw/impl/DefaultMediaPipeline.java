// Stand-in for the Drabelor media framework (com.taobao.drabelor.mediafw); the media engine is a device SDK that is not
// part of this build. The members the tree's transcoder and players call.
package com.taobao.drabelor.mediafw.impl;

import android.os.Handler;
import android.os.Looper;

import com.taobao.drabelor.mediafw.MediaGraphClient;
import com.taobao.drabelor.mediafw.MediaNode;
import com.taobao.drabelor.mediafw.MediaPipeline;
import com.taobao.drabelor.mediafw.MediaPipelineClient;
import com.taobao.drabelor.mediafw.MediaPipelineException;
import com.taobao.tixel.api.function.Supplier;

/**
 * A pipeline run on one looper. Without the media engine it builds no graph: starting it reports
 * an error to its client, and closing it runs the on-closed callback.
 */
public class DefaultMediaPipeline implements MediaPipeline {

    private final Handler handler;
    private MediaPipelineClient client;
    private MediaGraphClient graphClient;
    private Runnable onClosedCallback;
    private boolean stopped;

    public DefaultMediaPipeline(Looper looper) {
        this.handler = new Handler(looper);
    }

    public void setClient(MediaPipelineClient client) {
        this.client = client;
    }

    public void setGraphClient(MediaGraphClient graphClient) {
        this.graphClient = graphClient;
    }

    public void setOnClosedCallback(Runnable callback) {
        this.onClosedCallback = callback;
    }

    public void start() {
        handler.post(() -> {
            if (client != null) {
                client.onError(this, new MediaPipelineException(
                        new UnsupportedOperationException("media engine not available")));
            }
        });
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /** No graph is built without the media engine, so no node is found. */
    public <N extends MediaNode> Supplier<N> findNode(int nodeID) {
        return null;
    }

    public void sendEndOfStream() {
    }

    @Override
    public void close() {
        if (onClosedCallback != null) {
            handler.post(onClosedCallback);
        }
    }

    @Override
    public int getNodeID(Supplier<?> node) {
        return -1;
    }

    /** No graph is built without the media engine, so no node takes the command. */
    @Override
    public int sendCommand(int nodeId, int command, int arg1, int arg2) {
        return -1;
    }
}
