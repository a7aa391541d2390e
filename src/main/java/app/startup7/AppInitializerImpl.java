/*
 * Builds the launcher and wires app and activity lifecycle events into it. init first sets up
 * LauncherRuntime with the config values, then builds a LauncherConfig named "default" and creates
 * a Launcher for the process. It publishes the launcher's lifecycle listener and the config on
 * LauncherRuntime and calls setup. setup starts the launcher and registers activity callbacks and
 * foreground listeners, all of which forward to the launcher's lifecycle listener. onCreate and
 * every listener read the launcher field, so init must run before any of them.
 */
package app.startup7;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import appstate.AppStateMonitor;

import com.quanoto.app.AppBackgroundSwitchObserver;
import com.quanoto.app.ForegroundTracker;
import com.quanoto.app.launcher.config.impl.LauncherProvider;
import com.quanoto.app.launcher.config.impl.QueuedTaskDeffer;
import com.quanoto.app.launcher.config.impl.RunnerTaskFactory;

import common.AppContextHolder;
import app.launcher.LauncherRuntime;
import launcherconfig.ConfigSource;
import launcherconfig.ConfigSources;
import launcherconfig.LauncherConfig;
import launchercore.Launcher;
import app.log.KLog;
import app.util.ActivityStack;

public class AppInitializerImpl implements AppInitializer {
    /**
     * Null until init assigns it.
     */
    public Launcher launcher;
    /**
     * Created in init and started when the first activity is created; setup assigns its listener.
     */
    public ForegroundWatcher foregroundWatcher;

    public AppInitializerImpl() {
    }

    /**
     * Only a change to foreground is forwarded, as onForegroundConfirmed; a change to background
     * is ignored here.
     */
    private void onForegroundChanged(boolean isForeground) {
        if(isForeground) {
            launcher.getLifecycleListener().onForegroundConfirmed();
        }
    }

    @Override
    public void init(Application application, StartupConfig config) {
        // LauncherRuntime is set up with app id, process name and start time before any launcher
        // object is built.
        LauncherRuntime.init(application, config.appId, config.processName, config.startTime);

        RunnerTaskFactory taskFactory = new RunnerTaskFactory();
        LauncherProvider provider = new LauncherProvider();
        QueuedTaskDeffer<String, Void> taskDeffer = new QueuedTaskDeffer<String, Void>();
        ConfigSource<String> sourceHolder = ConfigSources.create(application);
        LauncherConfig.Builder configBuilder = new LauncherConfig.Builder(taskFactory, provider, sourceHolder);
        configBuilder = configBuilder.setName("default").setTaskDeffer(taskDeffer);
        LauncherConfig lauchSandboxConfig = configBuilder.build();
        // One launcher per process, keyed by the configured process name.
        this.launcher = Launcher.create(config.processName, lauchSandboxConfig);
        // Publishing the listener and config lets other code reach them through LauncherRuntime
        // without holding this object.
        LauncherRuntime.lifecycleListener = this.launcher.getLifecycleListener();
        LauncherRuntime.sandboxState = lauchSandboxConfig;
        // The watcher must exist before setup, which assigns its listener.
        this.foregroundWatcher = new ForegroundWatcher();
        setup(application);
    }

    public final void setup(Application application) {
        // The launcher is started before any lifecycle callback is registered.
        this.launcher.start();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // set once the first activity has been created
            public boolean resumed = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The decor view is forced before the activity is recorded as current.
                this.ensureDecorView(activity);
                ActivityStack.setCurrentActivity(activity);

                // Only the first creation per registration notifies onFirstActivityCreated and
                // starts the watcher; later creations just update the current activity.
                if (this.resumed) {
                    return;
                }
                this.resumed = true;
                AppInitializerImpl.getLauncher(AppInitializerImpl.this).getLifecycleListener().onFirstActivityCreated(activity);
                AppInitializerImpl.getForegroundWatcher(AppInitializerImpl.this).start();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The current activity is set on both create and resume, so going back to an
                // earlier activity makes it current again.
                ActivityStack.setCurrentActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            public void ensureDecorView(Activity activity) {
                try {
                    String activityName = activity.getClass().getName();
                    // The names are matched exactly; getDecorView creates the window's decor view
                    // if it does not exist yet.
                    if ("com.valbedor.mobilepayment.activity.MainActivity".equals(activityName) || "com.ali.user.open.tbauth.ui.TbAuthActivity".equals(activityName)) {
                        activity.getWindow().getDecorView();
                    }
                }catch(Throwable e) {
                    // Any Throwable is logged with the activity and not rethrown, so the
                    // activity's creation goes on.
                    KLog.errorFormattedWithThrowable("App", "ActivityLifecycleCallbacks", "getWindow().getDecorView() error happened in: %s", e, new Object[]{activity});
                }
            }
        });

        // The tracker's background and foreground events go straight to the launcher's lifecycle
        // listener.
        ForegroundTracker.init(AppContextHolder.context).addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onBackground() {
                AppInitializerImpl.getLauncher(AppInitializerImpl.this).getLifecycleListener().onBackground();
            }

            @Override
            public void onForeground() {
                AppInitializerImpl.getLauncher(AppInitializerImpl.this).getLifecycleListener().onForeground();
            }
        });

        // AppStateMonitor gets the same tracker events.
        ForegroundTracker.init(AppContextHolder.context).addListener(AppStateMonitor.getInstance());
        observeAppBackground(application);
        // The listener is assigned last, after all tracker listeners are in place; the watcher
        // reports only after its start on first activity creation.
        foregroundWatcher.listener = isForeground -> onForegroundChanged(isForeground);
    }

    public final void observeAppBackground(Application application) {
        // The process-wide lifecycle drives the tracker's background flag: true on background and
        // false on foreground.
        final ForegroundTracker foregroundTracker = ForegroundTracker.init(application);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppBackgroundSwitchObserver(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onBackground() {
                foregroundTracker.setBackground(true);
            }

            @Override
            public void onForeground() {
                foregroundTracker.setBackground(false);
            }
        }));
    }

    @Override
    public void onCreate() {
        this.launcher.getLifecycleListener().onBeforeCreate(LauncherRuntime.appContext);
        this.launcher.getLifecycleListener().onAfterCreate(LauncherRuntime.appContext);
    }

    /**
     * A static accessor that the anonymous callbacks use to read the launcher field of the outer
     * instance.
     */
    public static Launcher getLauncher(AppInitializerImpl initializer) {
        return initializer.launcher;
    }

    public static ForegroundWatcher getForegroundWatcher(AppInitializerImpl initializer) {
        return initializer.foregroundWatcher;
    }
}
