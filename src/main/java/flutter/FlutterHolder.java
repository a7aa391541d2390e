package flutter;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import app.util.ActivityStack;
import app.util.AppContextHolder;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Holds the Flutter engine that the Flutter tabs and bridges share, and answers which activity is
 * in front for calls that come from Flutter pages. The engine stays null until it is set.
 */
public class FlutterHolder {

    private static final FlutterHolder INSTANCE = new FlutterHolder();

    public volatile FlutterEngine engine;

    private FlutterHolder() {
    }

    public static FlutterHolder getInstance() {
        return INSTANCE;
    }

    /** The activity last marked current, or null when none is alive. */
    public Activity getCurrentActivity() {
        return ActivityStack.getCurrentActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    /** The most recently pushed activity of the stack; the current one when the stack is empty. */
    public Activity getTopActivity() {
        List<Activity> activities = ActivityStack.getActivities();
        if (activities != null && !activities.isEmpty()) {
            return activities.get(activities.size() - 1);
        }
        return getCurrentActivity();
    }

    /** The current activity, or the application context when no activity is in front. */
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : AppContextHolder.getAppContext();
    }
}
