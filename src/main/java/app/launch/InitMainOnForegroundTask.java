/*
 * Runs when the main process switches to the foreground. onComplete starts the initialize service,
 * checks login, syncs server time, and then tells AppBootstrap and the APM manager that the app is
 * in the foreground. LauncherRuntime.enabled steers the first of these steps and is then cleared.
 */
package app.launch;

import android.app.Application;

import account.AccountService;
import account.ServiceRegistry;

import app.init.CallbackTask;
import app.launcher.LauncherRuntime;
import app.log.KLog;
import app.message.UnreadMessageUpdater;
import app.startup2.AppBootstrap;
import app.time.ServerTimeSync;
import apm.report.ApmManager2;

import java.util.HashMap;

public class InitMainOnForegroundTask extends CallbackTask {
    @Override
    public void onComplete(Application application, HashMap<String, Object> hashMap) {
        KLog.debug("launch", "InitMainOnForeground", "MainProcess --> onSwitchToForeground");
        // enabled is read here and at the next two steps before it is reset below. The flag
        // therefore affects only the first foreground switch after it is set; later switches see
        // false.
        AppBootstrap.launchInitializeService(LauncherRuntime.enabled);
        checkLoginOnForeground(LauncherRuntime.enabled);
        // Server time sync is skipped while the launcher flag is still set.
        if (!LauncherRuntime.enabled) {
            ServerTimeSync.syncTime();
        }
        LauncherRuntime.enabled = false;
        AppBootstrap.dispatchModeChange(true);
        ApmManager2.Companion.getInstance().onForeground();
    }

    public void checkLoginOnForeground(boolean enabled) {
        // The unread message count is fetched only when the flag is false and the account service
        // reports a login.
        if (!enabled && ServiceRegistry.getService(AccountService.class).isLogin()) {
            UnreadMessageUpdater.fetchUnreadCount(2);
        }
    }

    public InitMainOnForegroundTask(String str) {
        super(str);
    }
}
