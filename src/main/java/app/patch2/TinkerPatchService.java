/*
 * Services that TinkerManager calls through: fetching patch config, downloading patch files,
 * supplying the Tinker logger and reporter, and restarting the app.
 */
package app.patch2;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import app.patchreport.TinkerReport;

public interface TinkerPatchService {

    void fetchPatchConfig(PatchConfigListener listener);

    void downloadPatch(String url, String version, PatchDownloadListener patchDownloadListener);

    ShareTinkerLog.TinkerLogImp getTinkerLogImp();

    void restartApp();

    void prepareSwap();

    TinkerReport.Reporter getPatchReporter();
}
