/*
 * Activity hook for the first-launch welcome screen. getPriority ranks the launch state from
 * stored privacy consent and a welcome-shown marker. On create, the hook records that marker,
 * shows the welcome layout and posts a delayed sticky event; on start, it shows the policy dialog.
 * Whichever lifecycle callback first reaches initOnce, whether create, resume or destroy,
 * schedules background tracking hits and an OpenID request. The initialized flag keeps that from
 * repeating within one instance.
 */
package app.welcome;

import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.FragmentActivity;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.app.launcher.activity.privacy.PolicyDialogFragment;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.OpenIdManager;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import app.activity.ActivityDelegate;
import app.activity.ActivityHook;
import app.launcher.LauncherRuntime;
import app.log2.ErrorReporter;
import app.home.HomeTabDelegate;
import app.onelink.OuterStartAppDelegate;
import app.ui.DeviceIdProvider;
import app.util.PreferenceUtils;
import privacy.PrivacyState;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import task.TaskExecutor;
import task.TaskRunnable;

public class WelcomeGuide implements ActivityHook {
    /**
     * Stored under "show_welcome" once the screen is created; any other stored value, including
     * the default 0, counts as not yet shown.
     */
    private static final int KEY_WELCOME_SHOWN = 20180525;
    public boolean initialized = false;

    @Override
    public int getPriority() {
        // Checks run in order and the first match wins. No privacy consent gives 1, and consent
        // without the marker gives 2. If isNormalLaunch and isColdLaunching both hold, the result
        // is 3; otherwise it is 4.
        if (!PrivacyState.getInstance().agreed) {
            return 1;
        } else if (KEY_WELCOME_SHOWN != PreferenceUtils.getInt("show_welcome", 0)) {
            return 2;
        } else if (LauncherRuntime.isNormalLaunch() && MainActivity.isColdLaunching()) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public void onActivityCreated(FragmentActivity activity) {
        if (null != activity) {
            // The marker is written before the layout is set, so later getPriority calls skip the
            // case that returns 2.
            PreferenceUtils.putInt("show_welcome", KEY_WELCOME_SHOWN);
            trackGuidePage(activity);
            ColorDrawable whiteBackground = new ColorDrawable(0xFFFFFFFF);
            activity.getWindow().setBackgroundDrawable(whiteBackground);
            activity.setContentView(R.layout.a9e);
            postWelcomeMessage(activity);
        }
        // Runs even for a null activity, which is then passed on to the OpenID request.
        initOnce(activity);
    }

    public final void trackGuidePage(FragmentActivity activity) {
        try {
            Map<String, String> utKeysMap = new HashMap<>();
            utKeysMap.put("pageName", "new_guidancepage");
            TrackHelper.trackAction(activity, new UTCustomAction().
                    startBuild().buildUTBlock("self_page")
                    .buildUTKeys(utKeysMap).commit());
        } catch (Exception e) {
            // Tracking failures are caught and reported, so they cannot interrupt activity
            // creation.
            ErrorReporter.upload(e);
        }
    }

    @Override
    public ActivityDelegate getDelegate() {
        return new HomeTabDelegate();
    }

    @Override
    public ActivityDelegate getFallbackDelegate() {
        return new OuterStartAppDelegate();
    }

    @Override
    public void onActivityStarted(FragmentActivity activity) {
        if (null != activity) {
            // Runs on every start, so the dialog is requested each time the activity is started,
            // not only the first time.
            PolicyDialogFragment.show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onActivityResumed(FragmentActivity activity) {
        initOnce(activity);
    }

    @Override
    public void onActivityDestroyed(FragmentActivity activity) {
        initOnce(activity);
    }

    public final void initOnce(FragmentActivity activity) {
        if (!this.initialized) {
            // The flag is set before any work is scheduled, so calls from later lifecycle
            // callbacks do nothing.
            this.initialized = true;
            scheduleStartupTasks();
            OpenIdManager.INSTANCE.requestOpenId(activity, null);
        }
    }

    public final void scheduleStartupTasks() {
        // The three hits are sent in this order within a single task handed to the executor, not
        // on the calling thread.
        TaskExecutor.getInstance().execute(new TaskRunnable() {
            @Override
            public void run() {
                callLaunchDev(WelcomeGuide.this);
                callInitiative(WelcomeGuide.this);
                callAppStart(WelcomeGuide.this);
            }
        });
    }

    public final void trackLaunchDev() {
        TrackHelper.trackAction(null,
                new UTResponseAction().startBuild().buildUTPageName("appLaunchDev")
                        .buildUTBlock("others").commit());
    }

    public final void trackAppStart() {
        Map<String, String> kvMap = new HashMap<>();
        kvMap.put("page_name", "app");
        kvMap.put("label", "app_start");
        kvMap.put("deviceUdid", DeviceIdProvider.getUtdid());
        // The service lookup is used without a null check, so an account service must be
        // registered before this task runs.
        kvMap.put("klauserId", ServiceRegistry.getService(AccountService.class).getUserId());
        TrackHelper.trackAction(null,
                new UTCustomAction().startBuild().buildUTBlock("app_start")
                        .buildUTKeys(kvMap).commit());
    }

    public final void sendInitiativeHit() {
        // Builds a raw custom hit named Initiative and sends it through the default tracker.
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                "", 1012, "", "Initiative", "", null);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    // 延迟 1 秒发送粘性消息
    public final void postWelcomeMessage(final FragmentActivity activity) {
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                QuanotoMessage message = new QuanotoMessage();
                message.mWhat = 125;
                // With sticky posting, EventBus keeps the last message, so subscribers that
                // register after the delay still receive it.
                EventBus.getDefault().postSticky(message);
            }
        }, 1000L);
    }

    /**
     * Static forwarders that the background task uses to call the instance tracking methods.
     */
    public static void callLaunchDev(WelcomeGuide guide) {
        guide.trackLaunchDev();
    }

    public static void callInitiative(WelcomeGuide guide) {
        guide.sendInitiativeHit();
    }

    public static void callAppStart(WelcomeGuide guide) {
        guide.trackAppStart();
    }


}
