package app.core.task;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContextHolder;

/**
 * Tells its listeners when the app's task goes to the background (no activity started) and comes
 * back to the foreground.
 */
public final class TaskSwitchManager implements Application.ActivityLifecycleCallbacks {

    public interface TaskSwitchListener {
        void onTaskSwitchToBackground();

        void onTaskSwitchToForeground();
    }

    private static TaskSwitchManager sInstance;

    private final List<TaskSwitchListener> mListeners = new ArrayList<>();
    private int mStarted;
    private boolean mBackground;

    public static synchronized TaskSwitchManager getInstance() {
        if (sInstance == null) {
            sInstance = new TaskSwitchManager();
            Application app = AppContextHolder.sApplication;
            if (app != null) {
                app.registerActivityLifecycleCallbacks(sInstance);
            }
        }
        return sInstance;
    }

    public void register(TaskSwitchListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(TaskSwitchListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        if (mBackground) {
            mBackground = false;
            for (TaskSwitchListener l : new ArrayList<>(mListeners)) {
                l.onTaskSwitchToForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStarted = Math.max(0, mStarted - 1);
        if (mStarted == 0 && !activity.isChangingConfigurations()) {
            mBackground = true;
            for (TaskSwitchListener l : new ArrayList<>(mListeners)) {
                l.onTaskSwitchToBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
