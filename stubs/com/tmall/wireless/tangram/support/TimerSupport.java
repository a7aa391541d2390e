// Stand-in for the page timer of Alibaba's Tangram layout engine (com.tmall.wireless.tangram), which
// the engine hands its cells as a service: registered listeners are ticked on the main thread every
// `interval` seconds until they unregister.
package com.tmall.wireless.tangram.support;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimerSupport {

    public interface OnTickListener {
        void onTick();
    }

    private static final long SECOND = 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Each listener with its interval in seconds and the seconds left until its next tick. */
    private final Map<OnTickListener, int[]> mListeners = new LinkedHashMap<>();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            for (Map.Entry<OnTickListener, int[]> entry : new LinkedHashMap<>(mListeners).entrySet()) {
                int[] state = entry.getValue();
                if (--state[1] <= 0) {
                    state[1] = state[0];
                    entry.getKey().onTick();
                }
            }
            if (!mListeners.isEmpty()) {
                mHandler.postDelayed(this, SECOND);
            }
        }
    };

    /** Ticks the listener every interval seconds; with intermediate it is also ticked at once. */
    public void register(int interval, OnTickListener listener, boolean intermediate) {
        boolean wasIdle = mListeners.isEmpty();
        int seconds = Math.max(1, interval);
        mListeners.put(listener, new int[]{seconds, seconds});
        if (intermediate) {
            listener.onTick();
        }
        if (wasIdle) {
            mHandler.postDelayed(mTick, SECOND);
        }
    }

    public void unregister(OnTickListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty()) {
            mHandler.removeCallbacks(mTick);
        }
    }

    public boolean isRegistered(OnTickListener listener) {
        return mListeners.containsKey(listener);
    }
}
