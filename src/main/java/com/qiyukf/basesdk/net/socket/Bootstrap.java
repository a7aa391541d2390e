/*
 * Gathers connection settings (socket options, a channel initializer and a connect timeout)
 * through chained setters, then creates a new channel for each connect call on one shared event
 * loop. connect hands the settings to the new channel's pipeline, which does the work on the loop
 * and reports through the returned future. Settings are read at the moment connect is called, so
 * they should be set before it. destroy shuts down the loop that every channel from this instance
 * shares.
 */
package com.qiyukf.basesdk.net.socket;

import android.util.SparseArray;

import com.qiyukf.basesdk.net.socket.channel.Channel;
import com.qiyukf.basesdk.net.socket.channel.ChannelFuture;
import com.qiyukf.basesdk.net.socket.channel.ChannelInitializer;
import com.qiyukf.basesdk.net.socket.channel.ChannelPipeline;
import com.qiyukf.basesdk.net.socket.channel.NioSocketChannel;
import com.qiyukf.basesdk.net.socket.handler.NioEventLoop;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Bootstrap {

    private final SparseArray<Object> options = new SparseArray<>();
    private NioEventLoop eventLoop = new NioEventLoop();
    private ChannelInitializer initializer;
    /**
     * Stays 0 if never set, and is passed straight through to the pipeline's timeout task.
     */
    private long connectionTimeout;

    static {
        ReportUtil.addClassCallTime(1178624092);
    }

    private Channel newChannel() {
        return new NioSocketChannel(eventLoop);
    }

    public ChannelFuture connect(String host, int port) {
        Channel channel = newChannel();
        ChannelPipeline pipeline = channel.pipeline();
        return pipeline.connect(host, port, options, initializer, connectionTimeout);
    }

    public Bootstrap connectionTimeout(long connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public void destroy() {
        if (eventLoop != null) {
            eventLoop.shutdown();
        }
    }

    /**
     * NIO 选项
     *
     * @param key   标识
     * @param value 选项值，为 null 时移除该选项
     */
    public <T> Bootstrap option(int key, T value) {
        // A null value removes the key, so the array never holds nulls. The lock is needed because
        // the same array is passed by reference to every connect and is read later on the loop
        // thread.
        if (value == null) {
            synchronized (options) {
                options.remove(key);
            }
        } else {
            synchronized (options) {
                options.put(key, value);
            }
        }

        return this;
    }

    public Bootstrap setInitializer(ChannelInitializer initializer) {
        this.initializer = initializer;
        return this;
    }
}
