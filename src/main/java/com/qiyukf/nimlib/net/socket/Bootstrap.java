/*
 * Collects connection settings (options, timeout, initializer) and starts connections with them.
 * Every connect call makes a fresh NioSocketChannel on the single event loop created in the
 * constructor and hands the current settings to that channel's pipeline. Settings are read at
 * connect time, so changes apply only to later connects. destroy shuts the shared loop down, which
 * affects every channel this bootstrap created.
 */
package com.qiyukf.nimlib.net.socket;

import android.util.SparseArray;

import com.qiyukf.nimlib.net.socket.channel.Channel;
import com.qiyukf.nimlib.net.socket.channel.ChannelFuture;
import com.qiyukf.nimlib.net.socket.channel.ChannelInitializer;
import com.qiyukf.nimlib.net.socket.channel.NioSocketChannel;
import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;

public final class Bootstrap {

    /**
     * Option values keyed by integer option id. Writes lock on the array itself.
     */
    private final SparseArray<Object> options = new SparseArray<>();

    private ChannelInitializer initializer;
    private NioEventLoop eventLoop;
    /**
     * Stays 0 unless set. The pipeline adds this value to the current elapsed time to get the
     * connect deadline.
     */
    private long connectionTimeout;

    public Bootstrap() {
        eventLoop = new NioEventLoop();
    }

    private Channel newChannel() {
        return new NioSocketChannel(eventLoop);
    }

    /**
     * Returns at once. The future completes later on the event loop.
     */
    public final ChannelFuture connect(String host, int port) {
        return newChannel().pipeline().connect(host, port, options, initializer, connectionTimeout);
    }

    public final Bootstrap connectionTimeout(long timeoutMills) {
        connectionTimeout = timeoutMills;
        return this;
    }

    public final void destroy() {
        if (eventLoop != null) {
            eventLoop.shutdown();
        }
    }

    /**
     * A null value removes the option rather than storing null.
     */
    public final <T> Bootstrap option(int option, T value) {
        if (value == null) {
            synchronized (options) {
                options.remove(option);
            }
        } else {
            synchronized (options) {
                options.put(option, value);
            }
        }
        return this;
    }

    public final Bootstrap setInitializer(ChannelInitializer initializer) {
        this.initializer = initializer;
        return this;
    }

}
