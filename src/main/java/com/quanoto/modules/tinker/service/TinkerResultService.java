/*
 * Handles the outcome of a Tinker patch run. It first kills the patch service process, then logs
 * the result and reports cost time and success to PatchMonitor. On success it also deletes the raw
 * patch file and asks TinkerManager's restart helper for a restart. A failed result is only logged
 * and reported.
 */
package com.quanoto.modules.tinker.service;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import app.patch2.TinkerManager;

import monitor.PatchMonitor;

public class TinkerResultService extends DefaultTinkerResultService {

    /**
     * Delegates straight to the restart helper; the log line states the app is in the background,
     * but this method does not check that.
     */
    private void restartProcess() {
        TinkerLog.i("Tinker.TinkerResultService", "app is background now, i can kill quietly");
        TinkerManager.restartHelper.restartProcess();
    }

    @Override
    public void onPatchResult(PatchResult result) {
        // A null result returns before the patch process is killed, so nothing is reported to
        // PatchMonitor.
        if (result == null) {
            TinkerLog.e("Tinker.TinkerResultService", "TinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i("Tinker.TinkerResultService", "TinkerResultService receive result: %s", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            TinkerLog.d("Tinker.TinkerResultService", "patch success, try to restart process at sometime");
        } else {
            TinkerLog.d("Tinker.TinkerResultService", "patch fail, please check reason");
        }

        PatchMonitor.reportPatchResult(result.totalCostTime, result.isSuccess);

        if (result.isSuccess) {
            File file = new File(result.rawPatchFilePath);
            deleteRawPatchFile(file);

            // 已设置强制重启时立即重启，否则先打上标记再安排重启
            if (TinkerManager.isForceRestart()) {
                restartProcess();
            } else {
                TinkerManager.setForceRestart(true);
                TinkerManager.restartHelper.restartOnBackground();
            }
        }
    }
}
