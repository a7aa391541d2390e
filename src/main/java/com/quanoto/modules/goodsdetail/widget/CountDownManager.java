package com.quanoto.modules.goodsdetail.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The goods-detail countdowns (time sale, presale deposit, promotions): each task counts down on the
 * main thread from its start length, telling its listener the time left every interval and once
 * when the time is up. The views cancel their tasks by owner (their hashCode) when they rebind or
 * their screen pauses.
 */
public final class CountDownManager {
    private static final CountDownManager INSTANCE = new CountDownManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Ticker> mTickers = new ArrayList<>();

    private CountDownManager() {
    }

    public static CountDownManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the task: the first tick (or, for a task with no time left, its finish) is posted at
     * once.
     */
    public void addTask(CountDownListener task) {
        if (task == null) {
            return;
        }
        Ticker ticker = new Ticker(task, SystemClock.elapsedRealtime() + task.getMillisInFuture());
        mTickers.add(ticker);
        mHandler.post(ticker);
    }

    /** Stops the task; it gets no more ticks and no finish. */
    public void removeTask(CountDownListener task) {
        for (Iterator<Ticker> it = mTickers.iterator(); it.hasNext(); ) {
            Ticker ticker = it.next();
            if (ticker.task == task) {
                mHandler.removeCallbacks(ticker);
                it.remove();
            }
        }
    }

    /** Stops every task of the owner. */
    public void remove(int ownerId) {
        for (Iterator<Ticker> it = mTickers.iterator(); it.hasNext(); ) {
            Ticker ticker = it.next();
            if (ticker.task.getOwnerId() == ownerId) {
                mHandler.removeCallbacks(ticker);
                it.remove();
            }
        }
    }

    private final class Ticker implements Runnable {
        final CountDownListener task;
        final long endAt;

        Ticker(CountDownListener task, long endAt) {
            this.task = task;
            this.endAt = endAt;
        }

        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mTickers.remove(this);
                task.onFinish();
                return;
            }
            task.onTick(left);
            // onTick may have stopped this task (or swapped it for a finer one)
            if (mTickers.contains(this)) {
                mHandler.postDelayed(this, Math.max(1, Math.min(task.getCountDownInterval(), left)));
            }
        }
    }

    /**
     * One countdown: its length and tick interval in milliseconds, its owner, and what it does on
     * each tick and when the time is up.
     */
    public abstract static class CountDownListener {
        public abstract long getMillisInFuture();

        public abstract long getCountDownInterval();

        public abstract int getOwnerId();

        public abstract void onTick(long millisUntilFinished);

        public abstract void onFinish();
    }
}
