/*
 * Tracks how the app was launched by listening to activity lifecycle callbacks and passing the
 * results to OneLink reporting calls. When built, the singleton reads the package's launcher
 * intent and a stored first-launch flag, and 5000 ms later it marks the launch hot if no activity
 * has been created. onCreated counts activities, records whether the main activity came from a
 * launcher intent, sets the OneLink state for launcher or notification starts, and starts SDK
 * tracking once. onForeground records the first activity's caller and URI and reports the first
 * launch, then reports each later activity separately; onBackground reports that the app went to
 * the background.
 */
package app.launch3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.quanoto.onelink.afc.AfcManager;
import com.quanoto.onelink.service.ServiceLocator;
import com.quanoto.onelink.utils.OneLinkTracker;
import com.quanoto.onelink.utils.OneLinkUtils;

import app.context.ActivityTracker2;
import app.context.AppGlobals;

import onelink.afc.FlowCustomsTracker;
import onelink.facade.OneLinkFacade;

public class LaunchStateTracker implements ActivityTracker2.ActivityCallback {

    // The instance of launch intent.
    public Intent launchIntent = null;
    public String pageName = null;
    public String pageParam = null;
    /**
     * Holds either "cold" or "hot" and changes only through setHotLaunch.
     */
    public String launchType = "cold";
    public String launchSource = null;
    /**
     * Becomes false after the first foreground activity has been handled, which routes every later
     * activity to reportLaunchDelayed.
     */
    public boolean firstActivityPending = true;
    public boolean firstActivityHandled = false;
    /**
     * Loaded from the "onelink" preferences, where the default is true. recordFirstActivity clears
     * the stored value, but this field keeps its value for the rest of the process.
     */
    public boolean firstLaunch = false;
    public boolean sdkInitialized = false;
    public boolean launchedFromMain;
    /**
     * Incremented in onCreated and never decremented; it is only compared with zero.
     */
    public int startedActivityCount = 0;

    public String extraSource = null;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {

        @SuppressLint("StaticFieldLeak")
        public static final LaunchStateTracker INSTANCE = new LaunchStateTracker();

        public static LaunchStateTracker get() {
            return INSTANCE;
        }
    }

    public static LaunchStateTracker getInstance() {
        return SingletonHolder.get();
    }

    public LaunchStateTracker() {
        launchIntent = createLaunchIntent();

        // After 5000 ms, checks whether any activity has been created yet.
        OneLinkUtils.postUiDelayed(() -> scheduleIdleCheck(), 5000);

        firstLaunch = AppGlobals.getAppContext().getSharedPreferences("onelink", Context.MODE_PRIVATE).getBoolean("first_launch", true);
    }

    private void scheduleIdleCheck() {
        if (startedActivityCount == 0) {
            // No activity created yet: check again once the main queue is idle
            Looper.getMainLooper();
            Looper.myQueue().addIdleHandler(this::onIdleCheck);
        }
    }

    /**
     * Returning false removes this handler after its first call; if an activity was created in the
     * meantime, the launch type stays unchanged.
     */
    private boolean onIdleCheck() {
        if (startedActivityCount == 0) {
            setHotLaunch(true);
        }

        // Run only once.
        return false;
    }

    /**
     * Returns the launcher intent of this package, or null on failure.
     */
    public final Intent createLaunchIntent() {
        Intent intent = null;
        try {
            Context context = AppGlobals.getAppContext();
            PackageManager manager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher activity; a
            // thrown error is printed and also leaves null.
            intent = manager.getLaunchIntentForPackage(context.getPackageName());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return intent;
    }

    /**
     * True when the activity's component equals the launcher intent's component, compared as
     * strings. When the launcher intent has no component, true only for the notification-click
     * activity class. Any exception gives false.
     */
    public final boolean isNotificationLaunch(Activity activity) {
        try {
            if (launchIntent != null && activity != null) {
                // The initial Activity when the app was started
                ComponentName launch = launchIntent.getComponent();

                // The Activity we are tracking
                ComponentName track = activity.getComponentName();

                if (track != null && launch != null) {
                    // Code block to determine if the launch Activity is tracked Activity.
                    if (TextUtils.equals(launch.toString(), track.toString())) {
                        return true;
                    }
                } else if (track != null
                        && "com.quanoto.modules.agoo.ThirdNotifyClickedActivity".equals(track.getClassName())) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public final void initTracking(Context context) {
        // Guards against repeats, because onCreated calls this for every activity but the SDK init
        // is tracked only once per process.
        if (sdkInitialized) {
            return;
        }

        sdkInitialized = true;

        FlowCustomsTracker.trackSdkInit(context, OneLinkFacade.getAppKey());
    }

    public final void markColdLaunch(Activity activity, Bundle savedInstanceState) {
        if (isNotificationLaunch(activity)) {
            // A restored activity, which has saved state, leaves OneLinkFacade.state unchanged;
            // only a fresh creation sets it to 1.
            if (savedInstanceState == null) {
                OneLinkFacade.state = 1;
            }
        }
    }

    public final void initAfcAndReport(Activity activity) {
        AfcManager.trackLaunchFlow(activity, activity.getIntent());
        // Runs after recordFirstActivity has filled pageName and pageParam, because
        // handleActivityStarted calls that first; null values are sent as empty strings.
        OneLinkUtils.execute(() -> reportFirstLaunch());
    }

    private void markHotLaunch() {
        setHotLaunch(true);
    }

    private void reportLaunch(Activity activity) {
        // Passes false where reportFirstLaunch passes true, and reads the caller and URI from this
        // activity rather than from the stored first ones.
        OneLinkTracker.reportLaunch(firstLaunch, false, OneLinkUtils.getCallerPackage(activity), OneLinkUtils.getLaunchUri(activity));
    }

    public final void flushPendingEvents(Activity activity) {
        OneLinkUtils.execute(() -> OneLinkTracker.reportBackground());
    }

    private void reportFirstLaunch() {
        OneLinkTracker.reportLaunch(firstLaunch, true, pageName == null ? "" : pageName, pageParam == null ? "" : pageParam);
    }

    public final void reportLaunchDelayed(Activity activity) {
        OneLinkUtils.execute(() -> reportLaunch(activity));
    }

    public final void handleActivityStarted(Activity activity) {
        if (activity == null) {
            return;
        }

        // The first foreground activity records its caller data and sends the first-launch report;
        // every later one sends a plain launch report.
        if (firstActivityPending) {
            recordFirstActivity(activity);

            initAfcAndReport(activity);

            firstActivityPending = false;
        } else {
            reportLaunchDelayed(activity);
        }
    }

    public void recordFirstActivity(Activity activity) {
        if (firstActivityHandled) {
            return;
        }

        firstActivityHandled = true;

        if (firstLaunch) {
            // Clear the first-launch flag.
            AppGlobals.getAppContext().getSharedPreferences("onelink", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).apply();
        }

        // The page name
        pageName = OneLinkUtils.getCallerPackage(activity);

        // The launch param
        pageParam = OneLinkUtils.getLaunchUri(activity);
    }

    public void setHotLaunch(boolean isHotLaunch) {
        if (isHotLaunch) {
            launchType = "hot";
        } else {
            launchType = "cold";
        }
    }

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
        // Counted first, so the delayed idle check sees that an activity exists.
        startedActivityCount ++;

        // Record whether the main activity was opened by a launcher intent
        Class<?> main = ServiceLocator.getOneLinkService().getMainActivityClass();
        // Compares exact classes, so a subclass of the main activity does not match.
        if (main != null && activity != null && activity.getClass() == main) {
            launchedFromMain = OneLinkUtils.isLauncherIntent(activity.getIntent());
        }

        markColdLaunch(activity, savedInstanceState);
        initTracking(AppGlobals.getAppContext());
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {
        handleActivityStarted(activity);
    }

    @Override
    public void onBackground(Activity activity) {

        flushPendingEvents(activity);
    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onResumed(Activity activity) {

        Class<?> main = ServiceLocator.getOneLinkService().getMainActivityClass();
        if (main != null && activity != null && activity.getClass() == main) {
            // Each resume of the main activity schedules a hot mark 10000 ms later; this class
            // never calls setHotLaunch(false), so once marked hot the launch stays hot.
            OneLinkUtils.schedule(this::markHotLaunch, 10000L);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }
}
