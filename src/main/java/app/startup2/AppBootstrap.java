/*
 * Process start-up helpers. They arm the crash safe mode with fixed options, ask the
 * initialization service to start and announce that on the event bus, and forward safe-mode
 * changes to the registered ModeListener services.
 */
package app.startup2;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import account.ServiceRegistry;

import app.util.AppContextHolder;
import app.log.KLog;
import app.safemode.CrashWatcher;
import app.safemode.SafeConfig;
import app.safemode.callback.SafeModeCallback;
import app.util.ServiceStarter;

import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.boot.init.InitializeService;

public class AppBootstrap {
    public static void initSafeMode(Application app) {
        final SafeConfig config = new SafeConfig(app, "5.31.0", "", false);
        config.reportEnabled = true;
        config.cacheCleanDisabled = true;
        config.dataCleanDisabled = false;
        // Both level callbacks only log; start3 arms the watcher once the config and the callback
        // are attached.
        CrashWatcher.getInstance().withConfig(config).setCallback(new SafeModeCallback() {
            @Override
            public void processLv1() {
                Log.e("SAFEMODE", "processLvl1 done");
            }

            @Override
            public void processLv2() {
                Log.e("SAFEMODE", "processLvl2 done");
            }
        }).start3();
    }

    /**
     * 启动初始化服务.
     */
    public static void launchInitializeService(boolean isNewProcess) {
        Intent intent = new Intent(AppContextHolder.context.getApplicationContext(), InitializeService.class);
        intent.setAction("com.quanoto.intent.action.ACTION_INITIALIZE");
        intent.putExtra("extra.app.initialize", isNewProcess);
        ServiceStarter.startServiceSafely(AppContextHolder.context, intent);
        KLog.debug("launch", "LauncherUtils", "intent:" + intent.getAction());

        // The event bus message with what 90 is posted right after the start request, without
        // waiting for the service to run.
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = 90;
        HTApplication.getEventBus().post(message);
    }

    public static void dispatchModeChange(boolean inSafeMode) {
        // true sends onEnterMode, and false sends onExitMode, to every registered ModeListener
        // service.
        ServiceRegistry.dispatchModeChange(inSafeMode);
    }
}
