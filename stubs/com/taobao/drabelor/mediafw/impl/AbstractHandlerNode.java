// Stand-in for the Drabelor media framework's handler-based node (com.taobao.drabelor.mediafw.impl.AbstractHandlerNode);
// the media engine is a device SDK that is not part of this build. The members the tree's nodes (DefaultMediaMuxer) use.
package com.taobao.drabelor.mediafw.impl;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import com.taobao.drabelor.mediafw.ConsumerPort;
import com.taobao.drabelor.mediafw.MediaNode;
import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.ProducerPort;

/**
 * A media node whose work runs on one looper: start and stop run doStart / doStop, and progress of
 * a sink port (notifySinkPortProgress) runs doSinkPortProgress on that looper. Errors go to the host.
 */
public abstract class AbstractHandlerNode implements MediaNode {

    /** Error source reported with failures of the node's own work. */
    private static final int ERROR_SOURCE_NODE = 0;

    protected final MediaNodeHost host;
    protected final Handler handler;

    protected AbstractHandlerNode(MediaNodeHost host, Looper looper) {
        this.host = host;
        this.handler = new Handler(looper);
    }

    /** A node working on the looper of the thread that builds it (the pipeline's). */
    protected AbstractHandlerNode(MediaNodeHost host) {
        this(host, Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public int realize() throws Throwable {
        return 0;
    }

    @Override
    public int unrealize() throws Throwable {
        return 0;
    }

    @Override
    public int start() throws Throwable {
        doStart();
        return 0;
    }

    @Override
    public int stop() throws Throwable {
        doStop();
        return 0;
    }

    @Override
    public int sendCommand(int command, int arg1, int arg2) {
        return 0;
    }

    @Override
    public ProducerPort getSourcePort(int portIndex) {
        return null;
    }

    @Override
    public ConsumerPort getSinkPort(int portIndex) {
        return null;
    }

    @Override
    public void setSourcePortLink(int sourcePortIndex, ConsumerPort sinkPort) {
    }

    @Override
    public void setSinkPortLink(int sinkPortIndex, ProducerPort sourcePort) {
    }

    @Override
    public void onNodeMessage(int messageType, int arg0) {
    }

    @Override
    public void onHostMessage(int messageType, int arg0) {
    }

    protected void doStart() throws Throwable {
    }

    protected void doStop() throws Throwable {
    }

    protected void doSinkPortProgress(int sinkPortIndex) throws Throwable {
    }

    protected void doSinkPortLinkEndOfStream(int sinkPortIndex) {
    }

    /** Runs doSinkPortProgress for the port on the node's looper. */
    protected final void notifySinkPortProgress(final int sinkPortIndex) {
        handler.post(() -> {
            try {
                doSinkPortProgress(sinkPortIndex);
            } catch (Throwable e) {
                host.sendError(e, ERROR_SOURCE_NODE);
            }
        });
    }
}
