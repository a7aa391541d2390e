// Stand-in for Tinker's installer (com.tencent.tinker.lib.tinker.TinkerInstaller; Tinker gets
// stand-ins): installs nothing and applies no patch; a received patch file is only logged.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchListener;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class TinkerInstaller {

    private static final String TAG = "Tinker.TinkerInstaller";

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatchProcessor) {
        // Ignores every argument but the application, unlike Tinker, which installs with them.
        return Tinker.with(applicationLike != null ? applicationLike.getApplication() : null);
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        // Tinker starts patching this file; here it is only logged.
        ShareTinkerLog.w(TAG, "no patch is applied (stand-in), patch file: %s", patchLocation);
    }

    public static void setLogIml(ShareTinkerLog.TinkerLogImp imp) {
        ShareTinkerLog.setTinkerLogImp(imp);
    }
}
