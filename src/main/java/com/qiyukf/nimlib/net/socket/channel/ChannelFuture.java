/*
 * Holds the outcome of one channel operation and notifies listeners on the channel's event loop.
 * The future is done once result or cause is set. A success with no value is stored as SUCCESS,
 * and cancel stores CANCELED, which blocks any later completion. Completion may be signalled from
 * any thread, but listener callbacks are run on, or posted to, the event loop. A listener added
 * after completion is called straight away. Listeners live in a copy-on-write list, so they can be
 * added or removed while a notification is iterating.
 */
package com.qiyukf.nimlib.net.socket.channel;

import com.qiyukf.nimlib.net.socket.handler.NioEventLoop;
import com.qiyukf.nimlib.net.socket.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelFuture {

    /**
     * Sentinel results: SUCCESS stands for a success with no value, and CANCELED marks a cancelled
     * future.
     */
    private final static Result SUCCESS = new Result("SUCCESS");
    private final static Result CANCELED = new Result("CANCELED");

    private Channel channel;
    private Object result;
    private Throwable cause;
    private List<ChannelListener> listeners;
    private NioEventLoop eventLoop;

    public ChannelFuture(Channel channel) {
        this.channel = channel;
        // Needs the channel's pipeline to exist already, because it takes the event loop from it.
        eventLoop = channel.pipeline().eventLoop();
    }

    /**
     * Does nothing while the future is pending; that listener is reached later by notifyListeners.
     */
    private void notifyLateListener(final ChannelListener channelListener) {
        if (isDone()) {
            if (eventLoop.inEventLoop()) {
                channelListener.onComplete(this);
            } else {
                Utils.executeIn(eventLoop, new Runnable() {
                    @Override
                    public void run() {
                        channelListener.onComplete(ChannelFuture.this);
                    }
                });
            }
        }
    }

    private void notifyListeners() {
        if (eventLoop.inEventLoop()) {
            notifyListeners0();
        } else {
            Utils.executeIn(eventLoop, new Runnable() {
                @Override
                public void run() {
                    notifyListeners0();
                }
            });
        }
    }

    private void notifyListeners0() {
        if (listeners != null) {
            for (ChannelListener listener : listeners) {
                listener.onComplete(this);
            }
        }
    }

    /**
     * Adding a listener that is already registered does nothing. A newly added listener is also
     * called at once if the future is already done.
     */
    public void addListener(ChannelListener channelListener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
            }
        }
        if (!listeners.contains(channelListener)) {
            listeners.add(channelListener);
            notifyLateListener(channelListener);
        }

    }

    /**
     * The isDone check is repeated under the lock so that cancel cannot overwrite a completion
     * that happened concurrently. Returns true only if this call is the one that cancelled the
     * future.
     */
    public boolean cancel() {
        if (!isDone()) {
            synchronized (this) {
                if (isDone()) {
                    return false;
                }
                result = CANCELED;
            }
            notifyListeners();
            return true;
        }
        return false;
    }

    public Channel channel() {
        return channel;
    }

    public boolean isDone() {
        return result != null || cause != null;
    }

    /**
     * Also returns true for a pending future, because both result and cause are still null;
     * callers should check isDone first.
     */
    public boolean isSuccess() {
        return cause == null && result != CANCELED;
    }

    public void removeListener(ChannelListener channelListener) {
        if (listeners != null) {
            listeners.remove(channelListener);
        }
    }

    /**
     * Notifies listeners on every call, except after cancel(). An earlier result is left in place,
     * but isSuccess() still becomes false.
     */
    public void setFailure(Throwable cause) {
        synchronized (this) {
            if (result == CANCELED) {
                return;
            }
            this.cause = cause;
        }
        notifyListeners();
    }

    /**
     * A null result is stored as SUCCESS so that isDone() becomes true. Any earlier cause is
     * cleared. Does nothing after cancel().
     */
    public void setSuccess(Object result) {
        synchronized (this) {
            if (this.result == CANCELED) {
                return;
            }
            this.result = result == null ? SUCCESS : result;
            this.cause = null;
        }
        notifyListeners();
    }

    /**
     * Named marker type, so a sentinel's toString reads as, for example, "ChannelFutureResult
     * SUCCESS".
     */
    private static final class Result {
        String name;

        Result(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return "ChannelFutureResult " + this.name;
        }
    }

}
