package app.patchbridge;

import android.app.Application;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;

import app.patch2.TinkerManager;
import app.patch2.TinkerPatchService;
import app.patchreport.TinkerReport;

/**
 * 崩溃处理与热修上报之间的桥：崩溃时（见 CrashRestartHandler）确保上报器已设置，
 * 并在已加载补丁时把异常上报出去。
 */
public class TinkerReportBridge {

    private static volatile boolean initialized;

    /**
     * 设置热修上报器（TinkerManager 尚未初始化时不做任何事）
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        TinkerPatchService service = TinkerManager.patchService;
        if (service == null) {
            return;
        }
        TinkerReport.setReporter(service.getPatchReporter());
        initialized = true;
    }

    /**
     * 仅当补丁已加载时上报异常
     */
    public static void reportException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            ApplicationLike applicationLike = TinkerManager.getApplicationLike();
            Application application = applicationLike != null ? applicationLike.getApplication() : null;
            if (application == null || !Tinker.with(application).isTinkerLoaded()) {
                return;
            }
            TinkerReport.onPatchCrash(throwable);
        } catch (Throwable ignored) {
            // 崩溃处理中不再抛出
        }
    }
}
