/*
 * Holds the outcome of one asynchronous channel operation and calls its listeners on the event
 * loop once that outcome is set. State lives in two fields: a non-null result means success or
 * cancellation, a non-null cause means failure, and both null means pending. setSuccess,
 * setFailure and cancel change the state under the object's lock and then notify. Listeners added
 * after notification are called on their own through notifyLateListener.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.qiyukf.basesdk.net.socket.handler.NioEventLoop;
import com.qiyukf.basesdk.net.socket.util.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelFuture {

    static {
        ReportUtil.addClassCallTime(1104471432);
    }

    /**
     * Sentinels. SUCCESS stands in for a null success value so that isDone can tell it apart from
     * pending, and CANCELED marks cancellation and is compared by identity.
     */
    private static final Result SUCCESS = new Result("SUCCESS");
    private static final Result CANCELED = new Result("CANCELED");
    private Channel channel;
    private Throwable cause;
    private List<ChannelListener> listeners;
    /**
     * Set once notifyListeners0 has run; addListener uses it to decide whether a newly added
     * listener must be called at once.
     */
    private boolean notified;
    private Object result;

    private NioEventLoop eventLoop;

    public ChannelFuture(Channel channel) {
        this.channel = channel;
        eventLoop = channel.pipeline().eventLoop();
    }

    private void notifyLateListener(final ChannelListener listener) {
        if (!isDone()) {
            return;
        }

        // Runs inline when already on the loop thread; otherwise the call is handed to
        // Utils.executeIn for the loop.
        if (eventLoop.inEventLoop()) {
            listener.onComplete(this);
        } else {
            Utils.executeIn(eventLoop, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(ChannelFuture.this);
                }
            });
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

    /**
     * 添加侦听器
     *
     * @param listener 侦听器
     */
    public void addListener(ChannelListener listener) {
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            // A listener already present is neither added nor called a second time.
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);

            // While not yet notified, the pending notification will reach this listener through
            // its snapshot.
            if (!notified) {
                return;
            }
        }

        notifyLateListener(listener);
    }

    /**
     * 取消操作
     */
    public boolean cancel() {
        // Unlocked fast path. The check is repeated under the lock so that a concurrent setSuccess
        // cannot be overwritten by the cancel.
        if (isDone()) {
            return false;
        }

        synchronized (this) {
            if (isDone()) {
                return false;
            }

            result = CANCELED;
        }

        notifyListeners();

        return true;
    }

    /**
     * @return 对应的信道
     */
    public Channel channel() {
        return channel;
    }

    /**
     * @return 操作是否已经完成
     */
    public boolean isDone() {
        return result != null || cause != null;
    }

    /**
     * 操作是否成功
     */
    public boolean isSuccess() {
        // Also returns true while the operation is still pending, so callers should check isDone
        // first.
        return cause == null && result != CANCELED;
    }

    public void notifyListeners0() {
        List<ChannelListener> snapshot;
        synchronized (this) {
            // Set before the null check, so that listeners added later are called directly even
            // when none existed yet.
            notified = true;
            if (listeners == null) {
                return;
            }
            // Copied under the lock so that listeners can add or remove listeners without
            // disturbing this loop.
            snapshot = new ArrayList<>(listeners);
        }

        for (ChannelListener listener : snapshot) {
            listener.onComplete(this);
        }
    }

    /**
     * 移除侦听器
     *
     * @param listener 侦听器
     */
    public void removeListener(ChannelListener listener) {
        synchronized (this) {
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 将操作设置成失败状态
     *
     * @param cause 失败的原因
     */
    public void setFailure(Throwable cause) {
        synchronized (this) {
            // Once cancelled, later outcomes are ignored and no second notification is sent.
            if (result == CANCELED) {
                return;
            }
            this.cause = cause;
        }
        notifyListeners();
    }

    /**
     * 将操作设置成成功状态
     *
     * @param result 响应对象
     */
    public void setSuccess(Object result) {
        synchronized (this) {
            if (this.result == CANCELED) {
                return;
            }
            // Clearing cause means a success that arrives after a failure wins: isDone and
            // isSuccess then both report success.
            this.result = result == null ? SUCCESS : result;
            this.cause = null;
        }
        notifyListeners();
    }

    public final static class Result {

        public String name;

        static {
            ReportUtil.addClassCallTime(1719818969);
        }

        public Result(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ChannelFutureResult " + name;
        }
    }
}
