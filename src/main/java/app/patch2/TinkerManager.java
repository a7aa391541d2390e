/*
 * Installs the Tinker hot-patch engine and decides whether a remotely configured patch should be
 * downloaded and applied. initialize must run first: it stores the TinkerPatchService and
 * ApplicationLike in static fields that the rest of the class reads, wires the engine's logger and
 * reporter from that service, and installs the engine once. loadTempPatch then feeds patch models,
 * from a local temp file and from the service's config fetch, into applyPatch. applyPatch filters
 * each model by version, network and CPU architecture before downloadAndInstallPatch hands the
 * downloaded file to the engine.
 */
package app.patch2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.tinker.model.HotSwapModel;
import com.quanoto.modules.tinker.model.PatchModel;
import com.quanoto.modules.tinker.service.TinkerResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import config.AppConfig;
import app.device.SystemUtils;
import app.patchbridge.TinkerReportBridge;
import app.patchreport.TinkerLoadReporter;
import app.patchreport.TinkerPatchListener;
import app.patchreport.TinkerPatchReporter;
import app.patchreport.TinkerReport;
import app.startup.AppInfo2;
import app.util.PreferenceUtils;
import fileutil.FileUtils2;

import java.io.File;

/**
 * 热修补丁业务逻辑
 */
public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Set by initialize; applyPatch returns early while this field or patchService is null.
     */
    public static ApplicationLike applicationLike;
    public static TinkerPatchService patchService;

    /**
     * Set by applyPatch from the patch model just before download. buildVersionName uses it to
     * show the stored patch version while no patch is loaded yet.
     */
    public static boolean forceRestart = false;

    /** Restarts the app once a patch is applied (see TinkerResultService). */
    public static final com.quanoto.modules.tinker.service.PatchRestartHelper restartHelper =
            new com.quanoto.modules.tinker.service.PatchRestartHelper();

    /**
     * 初始化并安装Tinker
     */
    public static void initialize(ApplicationLike applicationLike, final TinkerPatchService patchService) {
        // Order matters: setTinkerLogImpl and setPatchReporter read patchService, and
        // setPatchRetryEnabled needs applicationLike, so both are stored before those calls.
        TinkerManager.patchService = patchService;
        TinkerManager.setApplicationLike(applicationLike);

        TinkerManager.setPatchRetryEnabled(true);
        TinkerManager.setTinkerLogImpl();
        TinkerManager.setPatchReporter();

        TinkerManager.installTinker(applicationLike);
    }

    /**
     * 初始化上报桥
     */
    public static void initReporting() {
        TinkerReportBridge.init();
    }

    /**
     * 上报异常
     */
    public static void reportException(Throwable throwable) {
        TinkerReportBridge.reportException(throwable);
    }

    /**
     * 配置tinker引擎对应的日志工具
     */
    public static void setTinkerLogImpl() {
        // Requires patchService to be set; initialize does this first.
        TinkerInstaller.setLogIml(patchService.getTinkerLogImp());
    }

    public static void setPatchReporter() {
        TinkerReport.setReporter(patchService.getPatchReporter());
    }

    public static String buildVersionName(Context context) {
        // Builds "versionName versionCode" and appends the last two characters of the patch
        // version when one applies. For example, 3.1.0 with code 310 and patch 31005 gives "3.1.0
        // 310.05".
        String name = AppInfo2.getVersionName() + " " + AppInfo2.getVersionCodeInt();
        try {
            Tinker tinker = Tinker.with(context);
            // A loaded patch uses AppConfig.patchVersion. Otherwise, if a forced-restart patch was
            // requested, the version last stored by downloadPatch is used.
            if (tinker.isTinkerLoaded()) {
                String patchVer = AppConfig.patchVersion;
                if (!TextUtils.isEmpty(patchVer)) {
                    String last2 = patchVer.substring(patchVer.length() - 2);
                    name = name + "." + last2;
                }
            } else if (isForceRestart()) {
                String patchVer = PreferenceUtils.getString("tinker_patch_version", null);
                if (!TextUtils.isEmpty(patchVer)) {
                    String last2 = patchVer.substring(patchVer.length() - 2);
                    name = name + "." + last2;
                }
            }
        } catch (Throwable ignored) {

        }
        return name;
    }

    /**
     * 加载补丁资源文件：
     * 1. 首先判断是否存在Tinker补丁资源
     * 2. 获取补丁资源并进行判断（wifi条件）
     * 3. 根据当前机器的cpu架构选择对应的补丁资源路径
     * 4. 下载补丁资源文件
     */
    public static void applyPatch(PatchModel patchModel) {
        //无补丁资源直接返回
        if (patchModel == null) {
            ShareTinkerLog.w(TAG, "Patch model is null, just return.");
            return;
        }
        if (applicationLike == null || patchService == null) {
            ShareTinkerLog.w(TAG, "Tinker is not initialized, just return.");
            return;
        }
        //获取版本号判断合理新合理性
        String patchVer = patchModel.getTargetVersionCode();
        if (TextUtils.isEmpty(patchVer)) {
            ShareTinkerLog.w(TAG, "No patch, just return.");
            return;
        }
        try {
            long patchVersionCode = Long.parseLong(patchVer);
            // A patch whose target differs from the current version code by 10 or more is skipped.
            // With version code 120, target 128 passes and target 131 is rejected.
            if (Math.abs(patchVersionCode - AppConfig.versionCode) >= 10) {
                ShareTinkerLog.w(TAG, "The new patch version [%s] is not compatible with "
                        + "current app version [%s], just return.", patchVer, AppConfig.versionCode);
                return;
            }
            Tinker tinker = Tinker.with(applicationLike.getApplication());
            // When no patch is loaded, any compatible target continues. When a load result exists,
            // the target must be newer than AppConfig.patchVersion.
            if (!tinker.isTinkerLoaded()) {
                ShareTinkerLog.w(TAG, "Tinker patch is not loaded yet.");
            } else if (tinker.getTinkerLoadResultIfPresent() != null) {           //表示已经有补丁资源已加载
                String loadedPatchVersion = AppConfig.patchVersion;
                ShareTinkerLog.w(TAG, "Patch version=[%s], Target version=[%s]", loadedPatchVersion, patchVer);
                try {
                    long loadedVersion = Long.parseLong(loadedPatchVersion);
                    if (patchVersionCode < loadedVersion) {
                        //准备加载的补丁版本比已加载的補丁旧，直接返回
                        ShareTinkerLog.w(TAG, "The new patch version [%s] is older than the loaded patch version "
                                + "[%s], just return.", patchVer, loadedPatchVersion);
                        return;
                    } else if (patchVersionCode == loadedVersion) {
                        //補丁资源一致则直接返回
                        ShareTinkerLog.w(TAG, "The new patch version [%s] has been loaded before, just return.", loadedPatchVersion);
                        return;
                    }
                } catch (NumberFormatException ne) {
                    // If the loaded version is not numeric, only an exact string match stops the
                    // update; any other value continues.
                    if (loadedPatchVersion.equals(patchVer)) {
                        ShareTinkerLog.w(TAG, "NFE exception! The new patch version [%s] has been loaded before, just return.", loadedPatchVersion);
                        return;
                    }
                }
            }
        } catch (NumberFormatException ne) {
            ShareTinkerLog.w(TAG, "NFE exception! The new patch version [%s] can not be parsed to long, just return.", patchVer);
            return;
        }

        //根据wifi情况判断补丁是否能够加载
        if (!isWifiConditionMet(patchModel.getAppPatchOnlyWifi() == 1)) {
            ShareTinkerLog.w(TAG, "Tinker patch is only loaded under wifi environment, just return.");
            return;
        }
        //根据cpu架构选择获取到对应的补丁资源路径
        String patchUrl;
        Pair<Boolean, Boolean> abiResult = detectApkAbi(applicationLike.getApplication());
        // Both ABIs present selects the universal URL, only armeabi-v7a selects the 32-bit URL,
        // and only arm64-v8a selects the 64-bit URL. An APK with neither gets no patch.
        if (abiResult != null && abiResult.first && abiResult.second) {
            patchUrl = patchModel.getAppPatchUrlUniversal();
            ShareTinkerLog.w(TAG, "Tinker use universal url patch:" + patchUrl);
        } else if (abiResult != null && abiResult.first) {
            patchUrl = patchModel.getAppPatchUrlArm32();
            ShareTinkerLog.w(TAG, "Tinker use armeabi-v7a url patch:" + patchUrl);
        } else if (abiResult != null && abiResult.second) {
            patchUrl = patchModel.getAppPatchUrlArm64();
            ShareTinkerLog.w(TAG, "Tinker use arm64-v8a url patch:" + patchUrl);
        } else {
            ShareTinkerLog.w(TAG, "Tinker can't obtain apk arch.");
            return;
        }
        if (TextUtils.isEmpty(patchUrl)) {
            ShareTinkerLog.w(TAG, "Tinker patch url is empty.");
            return;
        }
        // A flag of 1 sets forced restart, and it is recorded before the download starts.
        setForceRestart(patchModel.getForceRestart() == 1);
        downloadAndInstallPatch(patchUrl, patchVer);
    }

    public static void downloadAndInstallPatch(String patchUrl, final String patchVer) {
        // On success the download is reported and the saved path is handed to
        // TinkerInstaller.onReceiveUpgradePatch. On failure only a report and a log entry are
        // made, with no retry here.
        patchService.downloadPatch(patchUrl, patchVer, new PatchDownloadListener() {
            @Override
            public void onDownloadSuccess(String url, String path) {
                ShareTinkerLog.w(TAG, "Patch file downloads successfully, save path=%s", path);
                TinkerReport.onDownloadPatch(true);
                TinkerInstaller.onReceiveUpgradePatch(getApplicationLike().getApplication().getApplicationContext(), path);
            }

            @Override
            public void onDownloadFailed(String url, int errCode, String errMsg) {
                TinkerReport.onDownloadPatch(false);
                ShareTinkerLog.w(TAG, "Patch file downloads failed, check url='%s'", url);
            }

            @Override
            public void onDownloadProgress(String url, long readBytes, long totalBytes) {

            }
        });
    }

    /**
     * 检测当前Apk包含的ABI架构
     *
     * @param context
     * @return 补丁元组，first表示是否支持32位cpu，second表示是否支持64位cpu
     */
    public static Pair<Boolean, Boolean> detectApkAbi(Context context) {
        // Scans the APK only until one scan succeeds; see AbiDetector.
        return AbiDetector.detectAbiSupport(context);
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    /**
     * Returns the same field as getApplicationLike.
     */
    public static ApplicationLike getCurrentApplicationLike() {
        return applicationLike;
    }

    public static boolean isForceRestart() {
        return forceRestart;
    }

    /**
     * wifi条件
     *
     * @param wifiOnly 需要判断的标志位
     * @return true-预先设置的条件已经明确，false-预先设置的条件未明确
     */
    public static boolean isWifiConditionMet(boolean wifiOnly) {
        if (wifiOnly) {
            // Checks the network with the stored application, so applicationLike must already be
            // set; applyPatch checks this before calling.
            return SystemUtils.isWifi(applicationLike.getApplication());
        }
        return true;
    }

    public static void setForceRestart(boolean forceRestart) {
        TinkerManager.forceRestart = forceRestart;
    }

    public static void setApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }

    /**
     * Guards installTinker so the engine is installed at most once, even if initialize runs again.
     */
    public static boolean installed = false;

    public static void installTinker(ApplicationLike applicationLike) {
        if (TinkerManager.installed) {
            ShareTinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // Registers the load reporter, patch reporter and patch listener, TinkerResultService as
        // the result service, and UpgradePatch as the patch processor.
        TinkerInstaller.install(applicationLike,
                new TinkerLoadReporter(applicationLike.getApplication()),
                new TinkerPatchReporter(applicationLike.getApplication()),
                new TinkerPatchListener(applicationLike.getApplication()),
                TinkerResultService.class,
                new UpgradePatch());
        TinkerManager.installed = true;
    }

    public static void setPatchRetryEnabled(boolean enabled) {
        if (applicationLike == null) {
            ShareTinkerLog.w(TAG, "ApplicationLike has not been initialized!");
            return;
        }
        // Turns Tinker's upgrade-patch retry on or off for this application; initialize turns it
        // on.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enabled);
    }

    public static void loadTempPatch() {
        try {
            // When a JSON patch model exists in a fixed file under /data/local/tmp, it is parsed
            // and sent through applyPatch like a remote one.
            File file = new File("/data/local/tmp/", ".quanoto_tinker_patch");
            if (file.exists()) {
                String json = FileUtils2.readTextFile(file.getAbsolutePath(), "UTF-8").toString();
                PatchModel patchModel = JSON.parseObject(json, PatchModel.class);
                if (patchModel != null) {
                    ShareTinkerLog.w(TAG, "handle temp patchModel :" + patchModel);
                    applyPatch(patchModel);
                }
            } else {
                ShareTinkerLog.w(TAG, "handle temp patchModel not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (patchService == null) {
            ShareTinkerLog.w(TAG, "Tinker is not initialized, no patch config to fetch.");
            return;
        }
        // Every config update the service delivers is passed to applyPatch.
        patchService.fetchPatchConfig(new PatchConfigListener() {
            @Override
            public void onPatchConfigReceived(HotSwapModel hotSwapModel) {
                applyPatch(hotSwapModel.getAndroidPatchData());
            }
        });
    }
}
