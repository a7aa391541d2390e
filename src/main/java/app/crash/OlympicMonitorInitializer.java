/*
 * Configures the Olympic monitoring library for an Application. initialize() sets the global
 * context and starts ANR analysis. On API 23 and later it also applies debug switches and
 * detect-all strict-mode policies, routes violations to the library executor and TBSender, and may
 * start the message-looper hook. It then runs the Orange launcher and sets TBSender as observer
 * again. It applies a narrower thread policy on a TaskExecutor thread, then sets VM and in-process
 * policies. Those last policies are set after the ones from setupStrictMode, so on API 23 and
 * later both are applied, in that order.
 */
package app.crash;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import config.AppConfig;
import app.log.KLog;
import task.TaskExecutor;

import com.taobao.monitor.olympic.OlympicOrangeLauncher;
import com.taobao.monitor.olympic.OlympicPerformanceCompat;
import com.taobao.monitor.olympic.OlympicThreadCompat;
import com.taobao.monitor.olympic.OlympicVmCompat;
import com.taobao.monitor.olympic.anr.ANRAnalyzer;
import com.taobao.monitor.olympic.common.Global;
import com.taobao.monitor.olympic.common.Switcher;
import com.taobao.monitor.olympic.logger.Logger;
import com.taobao.monitor.olympic.plugins.block.MessageLooperPluginImpl;
import com.taobao.monitor.olympic.plugins.strictmode.ViolationSubject;
import com.taobao.monitor.olympic.sender.TBSender;
import com.taobao.monitor.olympic.utils.DebugUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OlympicMonitorInitializer {
    public Application application;


    public OlympicMonitorInitializer(Application application) {
        this.application = application;
    }

    public final void startAnrAnalyzer() {
        new ANRAnalyzer().execute();
    }

    public final void startMessageLooperHook() {
        // The hook runs only when this marker file exists on the device.
        File locker = new File("/data/local/tmp/.olympic_message_looper_hook");
        if (locker.exists()) {
            new MessageLooperPluginImpl().execute();
        }
    }

    public void initialize() {
        Global.instance().setContext(application);
        startAnrAnalyzer();

        // Debug switches, detect-all policies, violation routing and the looper hook run only on
        // API 23 (M) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupDebugSwitches();
            setupStrictMode();
            setupViolationSubject();

            startMessageLooperHook();
        }

        new OlympicOrangeLauncher().init();

        // Runs on every API level; on API 23 and later setupViolationSubject has already set the
        // same observer type.
        ViolationSubject.instance().setObserver(new TBSender());

        // This thread policy is built and set on a TaskExecutor thread, not on the calling thread.
        TaskExecutor.instance().execute(new Runnable() {
            @Override
            public void run() {
                OlympicThreadCompat.Policy.Builder builder = new OlympicThreadCompat.Policy.Builder();
                builder.detectCustomSlowCalls()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .detectResourceMismatches()
                        .detectUnbufferedIo();
                OlympicThreadCompat.setPolicy(builder.build());
            }
        });

        //虚拟机的policy
        OlympicVmCompat.Policy.Builder builder = new OlympicVmCompat.Policy.Builder();
        // The same five VM detections that setupStrictMode sets, applied again on every API level.
        builder.detectNonSdkApiUsage();
        builder.detectContentUriWithoutPermission();
        builder.detectLeakedClosableObjects();
        builder.detectLeakedRegistrationObjects();
        builder.detectLeakedSqlLiteObjects();
        OlympicVmCompat.setPolicy(builder.build());


        //进程内的policy
        OlympicPerformanceCompat.Policy.Builder builder2 = new OlympicPerformanceCompat.Policy.Builder();
        builder2.detectActivityLeaked();
        builder2.detectBadSharedPreferencesAction();
        builder2.detectBadSharedPreferencesHost();
        builder2.detectMainThreadBlocked();
        builder2.detectMultiBindService();
        builder2.detectMultiRegisterReceiver();
        builder2.detectOverBitmap();
        // Set after setupStrictMode's detectAll policy, so on API 23 and later this seven-item
        // list is passed last.
        OlympicPerformanceCompat.setThreadPolicy(builder2.build());

        // Follows KLog's flag; it runs after setupDebugSwitches set the logger from DebugUtils, so
        // this value is the one left.
        com.taobao.monitor.olympic.logger.Logger.setDebug(KLog.isDebuggable());
    }

    public final void setupStrictMode() {
        OlympicPerformanceCompat.Policy.Builder builder = new OlympicPerformanceCompat.Policy.Builder();
        builder.detectAll();
        OlympicPerformanceCompat.setThreadPolicy(builder.build());
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            /**
             * 在MainThread 运行 setPolicy 直接设置效果
             */
            OlympicThreadCompat.Policy.Builder builder2 = new OlympicThreadCompat.Policy.Builder();
            builder2.detectAll();
            OlympicThreadCompat.setPolicy(builder2.build());
        } else {
            /**
             * 在其他 Thread 时，通过 Main Thread 的 Handler 设置
             */
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OlympicThreadCompat.Policy.Builder builder = new OlympicThreadCompat.Policy.Builder();
                    builder.detectAll();
                    OlympicThreadCompat.setPolicy(builder.build());
                }

            });
        }

        OlympicVmCompat.Policy.Builder builder2 = new OlympicVmCompat.Policy.Builder();
        builder2.detectNonSdkApiUsage();
        builder2.detectContentUriWithoutPermission();
        builder2.detectLeakedClosableObjects();
        builder2.detectLeakedRegistrationObjects();
        builder2.detectLeakedSqlLiteObjects();
        OlympicVmCompat.setPolicy(builder2.build());
    }

    public final void setupDebugSwitches() {
        Map<String, Object> map = new HashMap<>();
        // The flag is passed as the string "true" or "false", not as a Boolean.
        map.put("isDebuggable", String.valueOf(AppConfig.debuggable));
        Switcher.update(map);
        Logger.setDebug(DebugUtils.isDebuggable());
    }

    public final void setupViolationSubject() {
        // Violations are dispatched on the library's Global executor.
        ViolationSubject.instance().setExecutor(Global.instance().executor());

        ViolationSubject.instance().setObserver(new TBSender());
    }

}
