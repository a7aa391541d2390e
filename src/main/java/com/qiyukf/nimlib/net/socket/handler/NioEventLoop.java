package com.qiyukf.nimlib.net.socket.handler;

import android.os.SystemClock;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.socket.channel.ChannelException;
import com.qiyukf.nimlib.net.socket.channel.NioSocketChannel;

import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Single-thread loop that selects on NIO channels, dispatches ready keys to the attached
 * NioSocketChannel, then runs queued tasks.
 */
public final class NioEventLoop extends SingleThreadEventExecutor {

    private static final String TAG = NioEventLoop.class.getSimpleName();

    /**
     * More consecutive select rounds than this are logged as premature returns.
     */
    private static final int MIN_PREMATURE_SELECTOR_RETURNS = 3;
    /**
     * After this many consecutive empty selects before the deadline, the selector is rebuilt to
     * stop a spin.
     */
    private static final int SELECTOR_AUTO_REBUILD_THRESHOLD = 512;

    /**
     * True once another thread asked for a wakeup; compareAndSet lets only the first caller per
     * round pay for selector.wakeup().
     */
    private final AtomicBoolean wakenUp = new AtomicBoolean();

    private final SelectorProvider provider = SelectorProvider.provider();
    private Selector selector = openSelector();

    /**
     * wakenUp as it was at the start of the round, so a wakeup that came before select() still
     * ends it.
     */
    private boolean oldWakenUp;

    /**
     * Cleared each round; when set, key processing refetches the selected-key set.
     */
    private boolean needsToSelectAgain;

    private void closeAll() {
        Set<SelectionKey> keys = selector.keys();
        // Channels are gathered first and closed afterwards, so changes to the key set during
        // close do not disturb this iteration.
        Collection<NioSocketChannel> channels = new ArrayList<>(keys.size());
        for (SelectionKey key : keys) {
            Object a = key.attachment();
            if (a instanceof NioSocketChannel) {
                channels.add((NioSocketChannel) a);
            }
        }
        for (NioSocketChannel ch : channels) {
            ch.close();
        }
    }

    private Selector openSelector() {
        final Selector selector;
        try {
            selector = provider.openSelector();
        } catch (IOException e) {
            // Wrapped as unchecked so the method can serve the field initializer.
            throw new ChannelException("failed to open a new selector", e);
        }
        return selector;
    }

    private static void processSelectedKey(SelectionKey k, NioSocketChannel ch) {
        // Check first if the key is still valid as it may be canceled as part of the deregistration
        // from the EventLoop
        if (!k.isValid()) {
            ch.close();
            return;
        }

        try {
            int readyOps = k.readyOps();
            // Also check for readOps of 0 to workaround possible JDK bug which may otherwise lead
            // to a spin loop
            if ((readyOps & SelectionKey.OP_READ) != 0 || readyOps == 0) {
                ch.read();
                if (!ch.isOpen()) {
                    // Connection already closed - no need to handle write.
                    return;
                }
            }

            if ((readyOps & SelectionKey.OP_WRITE) != 0) {
                ch.socket().flush();
            }

            if ((readyOps & SelectionKey.OP_CONNECT) != 0) {
                // Connect interest is cleared before finishConnect so the selector does not keep
                // reporting it.
                k.interestOps(k.interestOps() & ~SelectionKey.OP_CONNECT);
                ch.pipeline().finishConnect();
            }
        } catch (CancelledKeyException e) {
            ch.close();
        }
    }

    private void processSelectedKeys() {
        processSelectedKeysPlain(selector.selectedKeys());
    }

    private void processSelectedKeysPlain(Set<SelectionKey> selectedKeys) {
        // check if the set is empty and if so just return to not create garbage by
        // creating a new Iterator every time even if there is nothing to process.
        if (selectedKeys.isEmpty()) {
            return;
        }

        Iterator<SelectionKey> i = selectedKeys.iterator();
        for (; ; ) {
            final SelectionKey k = i.next();
            final Object a = k.attachment();
            // The selector never removes selected keys itself; removing before processing drops
            // the key even when processing throws.
            i.remove();

            if (a instanceof NioSocketChannel) {
                processSelectedKey(k, (NioSocketChannel) a);
            }

            if (!i.hasNext()) {
                break;
            }

            if (needsToSelectAgain) {
                selectedKeys = selector.selectedKeys();

                // Create the iterator again to avoid ConcurrentModificationException
                if (selectedKeys.isEmpty()) {
                    break;
                } else {
                    i = selectedKeys.iterator();
                }
            }
        }
    }

    private void rebuildSelector() {
        if (!inEventLoop()) {
            // Schedule the task to be executed in the NioEventLoop thread.
            execute(new Runnable() {
                @Override
                public void run() {
                    rebuildSelector();
                }
            });
            return;
        }

        final Selector oldSelector = selector;
        final Selector newSelector;

        if (oldSelector == null) {
            return;
        }

        try {
            // If no new selector can be opened, the old one stays in use.
            newSelector = openSelector();
        } catch (Exception e) {
            NimLog.w(TAG, "Failed to create a new Selector.", e);
            return;
        }

        // Register all channels to the new Selector.
        for (; ; ) {
            try {
                for (SelectionKey key : oldSelector.keys()) {
                    Object a = key.attachment();
                    try {
                        // Skips cancelled keys and keys already moved, so a pass restarted after
                        // ConcurrentModificationException does not register twice.
                        if (!key.isValid() || key.channel().keyFor(newSelector) != null) {
                            continue;
                        }

                        int interestOps = key.interestOps();
                        // Moves the channel: same interest ops and attachment, and its new key
                        // handed to it.
                        key.cancel();
                        SelectionKey newKey = key.channel().register(newSelector, interestOps, a);
                        if (a instanceof NioSocketChannel) {
                            ((NioSocketChannel) a).setSelectionKey(newKey);
                        }
                    } catch (Exception e) {
                        NimLog.w(TAG, "Failed to re-register a Channel to the new Selector.", e);
                        // A channel that cannot be moved is closed rather than left on the old
                        // selector.
                        if (a instanceof NioSocketChannel) {
                            ((NioSocketChannel) a).close();
                        }
                    }
                }
            } catch (ConcurrentModificationException e) {
                // Probably due to concurrent modification of the key set.
                continue;
            }

            break;
        }

        selector = newSelector;

        try {
            // time to close the old selector as everything else is registered to the new one
            oldSelector.close();
        } catch (Throwable t) {
            NimLog.w(TAG, "Failed to close the old Selector.", t);
        }
    }

    @Override
    protected final void cleanup() {
        try {
            selector.close();
        } catch (IOException e) {
            NimLog.w(TAG, "Failed to close a selector.", e);
        }
    }

    @Override
    protected final void run() {
        for (; ; ) {
            // Reset each round; the previous value is kept in oldWakenUp for select().
            oldWakenUp = wakenUp.getAndSet(false);
            try {
                if (hasTasks()) {
                    // With tasks pending, a non-blocking select keeps them from waiting on I/O.
                    selectNow();
                } else {
                    select();

                    // 'wakenUp.compareAndSet(false, true)' is always evaluated
                    // before calling 'selector.wakeup()' to reduce the wake-up
                    // overhead. (Selector.wakeup() is an expensive operation.)
                    //
                    // However, there is a race condition in this approach.
                    // The race condition is triggered when 'wakenUp' is set to
                    // true too early.
                    //
                    // 'wakenUp' is set to true too early if:
                    // 1) Selector is waken up between 'wakenUp.set(false)' and
                    //    'selector.select(...)'. (BAD)
                    // 2) Selector is waken up between 'selector.select(...)' and
                    //    'if (wakenUp.get()) { ... }'. (OK)
                    //
                    // In the first case, 'wakenUp' is set to true and the
                    // following 'selector.select(...)' will wake up immediately.
                    // Until 'wakenUp' is set to false again in the next round,
                    // 'wakenUp.compareAndSet(false, true)' will fail, and therefore
                    // any attempt to wake up the Selector will fail, too, causing
                    // the following 'selector.select(...)' call to block
                    // unnecessarily.
                    //
                    // To fix this problem, we wake up the selector again if wakenUp
                    // is true immediately after selector.select(...).
                    // It is inefficient in that it wakes up the selector for both
                    // the first case (BAD - wake-up required) and the second case
                    // (OK - no wake-up required).

                    if (wakenUp.get()) {
                        selector.wakeup();
                    }
                }

                needsToSelectAgain = false;

                processSelectedKeys();

                runAllTasks();

                // While shutting down, channels are closed every round until confirmShutdown()
                // allows the loop to end.
                if (isShuttingDown()) {
                    closeAll();
                    if (confirmShutdown()) {
                        break;
                    }
                }
            } catch (Throwable t) {
                NimLog.w(TAG, "Unexpected exception in the selector loop.", t);

                // Prevent possible consecutive immediate failures that lead to
                // excessive CPU consumption.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Ignore.
                }
            }
        }
    }

    public final void selectNow() throws IOException {
        try {
            selector.selectNow();
        } finally {
            // restore wakeup state if needed
            if (wakenUp.get()) {
                selector.wakeup();
            }
        }
    }

    public final Selector selector() {
        return selector;
    }

    @Override
    protected final void wakeup(boolean inEventLoop) {
        // Only other threads wake the selector; the flag keeps repeated calls from each paying for
        // wakeup().
        if (!inEventLoop && wakenUp.compareAndSet(false, true)) {
            selector.wakeup();
        }
    }

    private void select() throws IOException {
        Selector selector = this.selector;
        try {
            int selectCnt = 0;
            long currentTimeNanos = SystemClock.elapsedRealtime();
            // Times are milliseconds from SystemClock.elapsedRealtime(); the deadline is now plus
            // delay().
            long selectDeadLineNanos = currentTimeNanos + delay();

            for (; ; ) {
                long timeoutMillis = selectDeadLineNanos - currentTimeNanos;
                if (timeoutMillis <= 0) {
                    // Deadline passed: one non-blocking select still picks up ready keys.
                    if (selectCnt == 0) {
                        selector.selectNow();
                        selectCnt = 1;
                    }
                    break;
                }

                int selectedKeys = selector.select(timeoutMillis);
                selectCnt++;

                if (selectedKeys != 0 || oldWakenUp || wakenUp.get() || hasTasks()) {
                    // - Selected something,
                    // - waken up by user, or
                    // - the task queue has a pending task.
                    break;
                }
                // Thread.interrupted() also clears the flag, so the next round can block again.
                if (Thread.interrupted()) {
                    // Thread was interrupted so break so we not run into a busy loop.
                    NimLog.d(TAG, "Selector.select() returned prematurely because " +
                            "Thread.currentThread().interrupt() was called. Use " +
                            "NioEventLoop.shutdownGracefully() to shutdown the NioEventLoop.");
                    // Resetting the count keeps these exits out of the premature-return log.
                    selectCnt = 1;
                    break;
                }

                // E.g. with 512 back-to-back empty returns the selector is replaced and a
                // selectNow() fills the new selected set.
                if (selectCnt >= SELECTOR_AUTO_REBUILD_THRESHOLD) {
                    // The selector returned prematurely many times in a row.
                    // Rebuild the selector to work around the problem.
                    NimLog.d(TAG, "Selector.select() returned prematurely " + selectCnt + " times in a row; rebuilding selector.");

                    rebuildSelector();
                    selector = this.selector;

                    // Select again to populate selectedKeys.
                    selector.selectNow();
                    selectCnt = 1;
                    break;
                }

                currentTimeNanos = SystemClock.elapsedRealtime();
            }

            if (selectCnt > MIN_PREMATURE_SELECTOR_RETURNS) {
                // selectCnt - 1 excludes the final select that ended the loop.
                NimLog.d(TAG, "Selector.select() returned prematurely " + (selectCnt - 1) + " times in a row.");
            }
        } catch (CancelledKeyException e) {
            // Harmless exception - log anyway
            NimLog.d(TAG, CancelledKeyException.class.getSimpleName() + " raised by a Selector - JDK bug?", e);
        }
    }

}
