/*
 * Runs keyed 60-second countdowns on one self-reposting task and sends each step to the listener
 * whose getKey() equals the countdown key. startCountdown seeds remainingSeconds and starts the
 * loop. tickRunnable then calls tick once a second, and tick decrements every entry, drops
 * finished keys and stops the loop once the map is empty. Both maps are static, so every instance
 * shares them.
 */
package app.order;

import android.text.TextUtils;

import task.TaskExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CountdownManager {
    public volatile static CountdownManager instance = null;

    // Re-posts itself every second while countdowns are running.
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Posting the next run before tick() lets tick's removeCallbacks cancel that very post
            // when no countdowns remain.
            TaskExecutor.getInstance().postDelayed(tickRunnable, 1000);
            tick();
        }
    };

    public boolean running = false;
    public static HashMap<String, CountdownListener> callbacks = new HashMap<>();
    public static HashMap<String, Integer> remainingSeconds = new HashMap<>();

    // Decrements every countdown by one second and notifies the listener registered for its key.
    public final void tick() {
        // The loop stops only after a pass finds the map empty, which is one tick after the last
        // key was removed.
        if (running && remainingSeconds.isEmpty()) {
            TaskExecutor.getInstance().removeCallbacks(tickRunnable);
            running = false;
            return;
        }
        Iterator<Map.Entry<String, Integer>> iterator = remainingSeconds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> next = iterator.next();
            String key = next.getKey();
            int value = next.getValue();
            // Trace for a fresh 60: tick 1 reports onTick(60) and stores 59, tick 60 reports
            // onTick(1) and stores 0, and tick 61 removes the key and calls onFinish.
            if (value > 0) {
                next.setValue(value - 1);
            } else {
                iterator.remove();
            }
            // Only the first listener with a matching key is notified; keys without a listener
            // still count down.
            for (CountdownListener countdownListener : callbacks.values()) {
                if (TextUtils.equals(key, countdownListener.getKey())) {
                    if (value > 0) {
                        countdownListener.onTick(value);
                    } else {
                        countdownListener.onFinish();
                    }
                    break;
                }
            }
        }
    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (callbacks == null) {
            return;
        }
        callbacks.clear();
    }

    public void registerCallback(CountdownListener countdownListener) {
        if (countdownListener != null) {
            callbacks.put(countdownListener.getKey(), countdownListener);
        }
    }

    /**
     * Returns true only while the key still has seconds left, after running one extra tick over
     * every countdown.
     */
    public boolean consume(String key) {
        if (!remainingSeconds.containsKey(key)) {
            return false;
        }

        int value = remainingSeconds.get(key);
        if (value > 0) {
            tick();
            return true;
        }
        return false;
    }

    public void startCountdown(String keyName) {
        int second = 60;
        remainingSeconds.put(keyName, second);
        if (!running) {
            TaskExecutor.getInstance().post(tickRunnable);
            running = true;
        }
    }
}
