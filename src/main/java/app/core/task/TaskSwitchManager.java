/*
 * A single instance is made lazily. On creation it registers with the foreground tracker, and from
 * then on it forwards each foreground and background event to every registered listener, in the
 * order they registered.
 */
package app.core.task;

import com.quanoto.app.ForegroundTracker;

import app.util.AppContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells registered pages when the app as a whole goes to the background or comes back, as the
 * foreground tracker sees it.
 */
public final class TaskSwitchManager implements ForegroundTracker.ForegroundListener {

    /** Hears the app's switches between foreground and background. */
    public interface TaskSwitchListener {
        void onTaskSwitchToBackground();

        void onTaskSwitchToForeground();
    }

    /**
     * volatile so that the double-checked getInstance does not hand out a partly built instance.
     */
    private static volatile TaskSwitchManager sInstance;

    private final CopyOnWriteArrayList<TaskSwitchListener> mListeners = new CopyOnWriteArrayList<>();

    private TaskSwitchManager() {
        // Because registration happens here, no events reach listeners until getInstance is first
        // called.
        ForegroundTracker.init(AppContextHolder.appContext).addListener(this);
    }

    public static TaskSwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskSwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskSwitchManager();
                }
            }
        }
        return sInstance;
    }

    public void register(TaskSwitchListener listener) {
        // A null listener or one already present is ignored, so each listener is called at most
        // once per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(TaskSwitchListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onForeground() {
        // The copy-on-write list is iterated as a snapshot, so adding or removing a listener
        // during the loop affects only later events.
        for (TaskSwitchListener listener : mListeners) {
            listener.onTaskSwitchToForeground();
        }
    }

    @Override
    public void onBackground() {
        for (TaskSwitchListener listener : mListeners) {
            listener.onTaskSwitchToBackground();
        }
    }
}
