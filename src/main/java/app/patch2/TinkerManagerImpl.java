/*
 * Default TinkerPatchService: it observes a remote config group for patch models, downloads patch
 * files through DownloadTask, and hands out one shared log bridge and one shared monitor reporter.
 * It also persists the requested patch version in preferences under the key that
 * TinkerManager.buildVersionName and PatchMonitorReporter read.
 */
package app.patch2;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.tinker.model.HotSwapModel;
import com.quanoto.modules.tinker.model.PatchModel;
import com.quanoto.modules.tinker.service.RestartService;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import account.ServiceRegistry;
import app.config.ConfigListener;
import app.config.ConfigService;
import app.util.AppContextHolder;
import app.patchreport.TinkerReport;
import app.util.PreferenceUtils;

/**
 * 热修逻辑接口实现类
 */
public class TinkerManagerImpl implements TinkerPatchService {

    public TinkerLogBridge logBridge = new TinkerLogBridge();
    public PatchMonitorReporter reporter = new PatchMonitorReporter();

    @Override
    public void fetchPatchConfig(final PatchConfigListener listener) {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("androidPatchData", "QuanotoAndroidPatchNS", PatchModel.class, new ConfigListener<PatchModel>() {
            @Override
            public void onServerConfigUpdate(final PatchModel patchModel) {
                // A null model from the config service is dropped, so listeners only get a
                // HotSwapModel with patch data set.
                if (patchModel == null) {
                    return;
                }
                final HotSwapModel hotSwapModel = new HotSwapModel();
                hotSwapModel.setAndroidPatchData(patchModel);
                // Posting to the main looper makes the listener, and so TinkerManager.applyPatch,
                // run on the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPatchConfigReceived(hotSwapModel);
                    }
                });
            }
        });
    }

    @Override
    public void downloadPatch(final String url, String version, final PatchDownloadListener patchDownloadListener) {
        // The version is written before the download starts, so it stays stored even if the
        // download later fails.
        PreferenceUtils.putString("tinker_patch_version", version);
        DownloadTask task = new DownloadTask(url, "patch", version, 0L);
        // Maps the download task's success, progress and failure callbacks one-to-one onto the
        // caller's PatchDownloadListener.
        task.listener = new DownloadTask.DownloadListener3() {
            @Override
            public void onSuccess(String url, String savePath) {
                patchDownloadListener.onDownloadSuccess(url, savePath);
            }

            @Override
            public void onProgress(String s, long readBytes, long totalBytes) {
                patchDownloadListener.onDownloadProgress(s, readBytes, totalBytes);
            }

            @Override
            public void onFail(String url, int errCode, String errMsg) {
                patchDownloadListener.onDownloadFailed(url, errCode, errMsg);
            }
        };
        task.execute();
    }

    @Override
    public ShareTinkerLog.TinkerLogImp getTinkerLogImp() {
        return logBridge;
    }

    @Override
    public void restartApp() {
        // Delegates the restart to RestartService.restartAppLater with the context held by
        // AppContextHolder.
        RestartService.restartAppLater(AppContextHolder.context);
    }

    @Override
    public void prepareSwap() {

    }

    @Override
    public TinkerReport.Reporter getPatchReporter() {
        return reporter;
    }
}
