/*
 * Coordinates patch downloads so that requests for the same md5 share one download, and every
 * caller's PatchSaveCallback gets the result. download posts enqueueTask to the main looper.
 * enqueueTask either adds the callback to the task already running for that md5, or registers the
 * task in both maps, sets this manager as its listener and starts it. A successful download goes
 * to the PatchLoadCallback, and the load outcome, like a download failure, goes into finishTask.
 * finishTask posts finishTaskCallbacks to notify the queued callbacks and clear both maps. Each
 * download outcome is also sent through reportTrack.
 */
package app.patch;

import android.os.Handler;
import android.os.Looper;

import app.log.KLog;

import com.quanoto.dynamic.download.DynamicPatchSaveInfo;
import com.quanoto.modules.track.TrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载队列处理
 */

public class PatchDownloadManager implements PatchDownloadTask.DownloadListener2 {
    /**
     * 一单下载完后的回调，按照一单任务来回调
     */
    public final Map<PatchDownloadTask, List<PatchSaveCallback>> callbacksByTask = new HashMap<>();

    /**
     * 按 md5 记录正在下载的任务
     */
    public final Map<String, PatchDownloadTask> tasksByMd5 = new HashMap<>();

    /**
     * 下载成功后加载补丁
     */
    public PatchLoadCallback callback;

    /**
     * download and finishTask both post to this handler, so map updates made through them run one
     * after another on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onDownloadSucceeded(PatchDownloadTask task, String location) {

        if (callback != null) {
            // The loader's boolean outcome finishes the task, so callers get a file path only when
            // the patch loads successfully.
            callback.loadPatch(location, success -> onPatchReady(task, success));
        } else {
            // With no loader set the patch is never made ready, so the task finishes as failed.
            finishTask(false, task);
        }

        // The download is reported as successful whatever the later load outcome, with the save
        // path and source URL as details.
        Map<String, String> detailMessage = new HashMap<>();
        detailMessage.put("downloadSavePath", location);
        detailMessage.put("downloadUrl", task.url);
        reportTrack(detailMessage, true);
    }

    @Override
    public void onDownloadFailed(PatchDownloadTask task, String url,
                                 int errorCode,String errorMsg) {
        // Failure details carry the error message and URL; the error code is not included in the
        // report.
        Map<String, String> detailMessage = new HashMap<>();
        detailMessage.put("errorMsg", errorMsg);
        detailMessage.put("downloadUrl", url);
        finishTask(false, task);
        reportTrack(detailMessage, false);
    }

    /**
     * Each non-null callback gets a DynamicPatchSaveInfo holding task.filePath (the directory
     * holding the zip) on success, or null on failure. The task is then removed from both maps, so
     * a later request with the same md5 starts a new download.
     */
    private void finishTaskCallbacks(PatchDownloadTask task, boolean success) {
        List<PatchSaveCallback> callbacks = callbacksByTask.get(task);
        if (callbacks != null && !callbacks.isEmpty()) {
            for (PatchSaveCallback current : callbacks) {
                if (current == null) {
                    continue;
                }
                if (success) {
                    DynamicPatchSaveInfo saveInfo = new DynamicPatchSaveInfo();
                    saveInfo.setFilePath(task.filePath);
                    current.onResult(saveInfo);
                } else {
                    current.onResult(null);
                }
            }
        }
        tasksByMd5.remove(task.md5);
        callbacksByTask.remove(task);
    }

    /**
     * 将任务添加到下载队列中
     *
     * @param task     任务
     * @param callback 回调
     */
    public final void enqueueTask(PatchDownloadTask task, PatchSaveCallback callback) {
        // This lookup uses the task object itself, since equals is not overridden; a new task
        // object for a known md5 finds nothing here, and the md5 check below catches it.
        List<PatchSaveCallback> callbackList = callbacksByTask.get(task);
        String md5 = task.md5;
        // If a download for this md5 is already registered, the caller joins its callback list and
        // no second request starts; two enqueues for one md5 give one download and two onResult
        // calls.
        if (tasksByMd5.containsKey(md5) && tasksByMd5.get(md5) != null &&
                callbacksByTask.get(tasksByMd5.get(md5)) != null) {
            callbacksByTask.get(tasksByMd5.get(md5)).add(callback);
            KLog.error("DynamicPatchDownloadManager","downloadPatch","downloading task queue has same task, md5 is " + md5);
            return;
        }
        // Both maps are filled before start(), so duplicate requests and the later result can find
        // the task.
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            callbackList.add(callback);
            callbacksByTask.put(task, callbackList);
            tasksByMd5.put(task.md5, task);
            task.setListener(this);
            task.start();
        } else {
            // The task object is already registered, so its callback is added without starting it
            // again.
            callbackList.add(callback);
        }
    }

    /**
     * 埋点上报
     */
    public final void reportTrack(Map<String, String> detailMessage, boolean success) {
        // Each call sends one monitor event with the fixed category strings, the detail map and
        // the outcome flag.
        TrackHelper.sendMonitorAlarmWithTotal(null,
                "KLAion",
                "patchDownload",
                "",
                "",
                detailMessage,
                success,
                1);
    }

    /**
     * 补丁加载完成
     *
     * @param task    任务
     * @param success 是否成功
     */
    private void onPatchReady(PatchDownloadTask task, boolean success) {
        finishTask(success, task);
    }

    /**
     * 下载补丁包
     */
    public void download(final PatchDownloadTask task, final PatchSaveCallback callback){
        // Enqueueing is deferred to the main looper so that it cannot interleave with
        // finishTaskCallbacks, which also runs there.
        mainHandler.post(() -> enqueueTask(task, callback));
    }

    /**
     * 任务完成
     *
     * @param success 是否成功
     * @param task    任务
     */
    public final void finishTask(final boolean success, final PatchDownloadTask task) {
        // A null task has no callbacks to notify, so nothing is posted.
        if (task == null) {
            return;
        }
        mainHandler.post(() -> finishTaskCallbacks(task, success));
    }
}
