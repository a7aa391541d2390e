/*
 * Dispatches IPC messages that app processes send to the server side, choosing the action by
 * msg.what. The actions are launch bookkeeping, opening another app, forwarding prelaunch
 * messages, removing an app proxy, moving an app between background and foreground, removing it
 * from the stack, and appending performance log records. startToken and appId are read from the
 * data bundle before the switch, and absent keys give 0 and null. Codes 101 and 2 schedule a data
 * sync and cache cleanup on the idle executor whenever Triver's data-synced flag is still false.
 * Codes not listed in the switch are ignored.
 */
package com.alibaba.triver.ipc.remote;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.PluginInfoCenter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ServerIpcCommonHandler implements IpcMessageHandler {
    private static final String TAG = "Triver:ServerIpcCommonHandler";
    /**
     * Stands in for a missing data bundle, so every getter below returns a default instead of
     * failing.
     */
    private final Bundle EMPTY = new Bundle();

    static {
        ReportUtil.addClassCallTime(970885318);
        ReportUtil.addClassCallTime(1780216157);
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        Bundle ipcData = msg.getData() != null ? msg.getData() : EMPTY;
        long startToken = ipcData.getLong("startToken");
        String appId = ipcData.getString("appId");
        switch (msg.what) {
            case 1: {
                boolean isMainProcess = false;
                // startParams can be absent, in which case the app is treated as not running in
                // the main process.
                Bundle startParams = (Bundle) BundleUtils.getParcelable(ipcData, "startParams");
                if (startParams != null) {
                    Object mainProcess = startParams.get("_main_process");
                    if (mainProcess != null) {
                        // The value is parsed through toString, so a Boolean true and the String
                        // "true" (in any letter case) both count; "yes" or "1" evaluate to false.
                        isMainProcess = Boolean.parseBoolean(mainProcess.toString());
                    }
                }
                if (!isMainProcess) {
                    // Processes are pre-launched only for apps outside the main process, with
                    // 7500L passed through unchanged.
                    AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 7500L);
                }
                // getTaskId returns -1 when no matching task is found, and that value is stored
                // as-is.
                AppManager.updateTaskIdByAppId(appId, getTaskId(startToken));
                break;
            }
            case 103: {
                Uri openUri = ipcData.getParcelable("openUri");
                Bundle openParams = ipcData.getBundle("openParams");
                Triver.openApp(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), openUri, openParams);
                break;
            }
            case 105: {
                Bundle processMessage = ipcData.getBundle("processMessage");
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), processMessage);
                break;
            }
            case 202:
                AppManager.removeProxyAndFinish(appId);
                break;
            case 101:
                AppManager.getInstance().moveToBackground(appId);
                if (!Triver.isDataSynced()) {
                    // The sync runs off the IPC thread, and the flag is set inside the runnable
                    // only once dataSync has returned.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoCenter.dataSync();
                            Triver.setDataSynced(true);
                            // App and plugin caches are cleared using the same expiry check time.
                            long removeExpiredTime = CommonUtils.getCacheClearCheckTime();
                            AppInfoCenter.clearUnusedCache(removeExpiredTime);
                            PluginInfoCenter.clearUnusedCache(removeExpiredTime);
                        }
                    });
                }
                break;
            case 102:
                AppManager.getInstance().moveToForeground(appId);
                break;
            case 203:
                log2TMQ(ipcData);
                break;
            case 2:
                // Runs the same deferred sync as code 101 after the app is removed from the stack
                // with false as the second argument.
                AppManager.getInstance().removeFromStack(appId, false);
                if (!Triver.isDataSynced()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                        @Override
                        public void run() {
                            AppInfoCenter.dataSync();
                            Triver.setDataSynced(true);
                            long removeExpiredTime = CommonUtils.getCacheClearCheckTime();
                            AppInfoCenter.clearUnusedCache(removeExpiredTime);
                            PluginInfoCenter.clearUnusedCache(removeExpiredTime);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Looks up the task id in order: the record's cached RunningTaskInfo first, then a scan of
     * running tasks for one whose top activity class name matches the record's activity class. It
     * returns -1 when there is no record, no activity class, no ActivityManager, or no matching
     * task.
     */
    private int getTaskId(long startToken) {
        RVAppRecord appRecord = RVMain.getAppRecord(startToken);
        int taskId = -1;
        if (appRecord != null && appRecord.getActivityClz() != null) {
            if (appRecord.getRunningTaskInfo() != null) {
                return appRecord.getRunningTaskInfo().id;
            } else {
                String actClzName = appRecord.getActivityClz().getName();
                ActivityManager activityManager = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // Integer.MAX_VALUE requests every running task the caller is allowed to see,
                    // so the scan is not cut short by a limit.
                    List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    // Find the task whose top activity is the app's activity class
                    for (ActivityManager.RunningTaskInfo task : runningTaskList) {
                        if (task.topActivity != null && TextUtils.equals(actClzName, task.topActivity.getClassName())) {
                            return task.id;
                        }
                    }
                }
            }
        }
        return taskId;
    }

    private void log2TMQ(final Bundle ipcData) {
        // Without a "stage" key nothing is queued, so an IPC with only "extra" is dropped.
        if (ipcData == null || !ipcData.containsKey("stage")) {
            return;
        }
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The record is written only while this marker file exists; otherwise the task
                    // returns silently.
                    File file = new File("/data/local/tmp/.apm_online");
                    if (!file.exists()) {
                        return;
                    }
                    final String stageStr = ipcData.getString("stage");
                    final String extra = ipcData.getString("extra");
                    if (TextUtils.isEmpty(stageStr)) {
                        return;
                    }
                    // stage has to be JSON array text; a parse error is caught by the outer catch
                    // and only logged.
                    JSONArray stage = JSON.parseArray(stageStr);
                    JSONObject extraObject = null;
                    if (!TextUtils.isEmpty(stageStr)) {
                        extraObject = JSON.parseObject(extra);
                    }
                    JSONObject log = new JSONObject();
                    log.put("type", "Triver");
                    log.put("stage", stage);
                    log.put("extra", extraObject);
                    // url and pageName are always written as empty strings.
                    log.put("url", "");
                    log.put("pageName", "");
                    FileOutputStream fos = null;
                    // The result of mkdirs is not checked; the exists check on apmLogFile decides
                    // whether writing goes ahead.
                    File tmpFile = new File(Environment.getExternalStorageDirectory(), "com.taobao.taobao");
                    if (!tmpFile.exists()) {
                        tmpFile.mkdirs();
                    }
                    File apmLogFile = new File(tmpFile, "APM_ONLINE");
                    if (!apmLogFile.exists()) {
                        try {
                            apmLogFile.createNewFile();
                        } catch (IOException e) {
                            RVLogger.e(TAG, "log2TMQ error", e);
                        }
                    }
                    // Checks again after the create attempt, because createNewFile can fail and
                    // only log the error.
                    if (!apmLogFile.exists()) {
                        return;
                    }
                    try {
                        // Opened in append mode, so each call adds a separator, one JSON object
                        // and another separator. Two calls therefore leave two JSON records, each
                        // on its own line.
                        fos = new FileOutputStream(apmLogFile, true);
                        String line = System.getProperty("line.separator");
                        fos.write(line.getBytes());
                        fos.write(log.toString().getBytes());
                        fos.write(line.getBytes());
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        RVLogger.e(TAG, "log2TMQ error", e);
                    } catch (IOException e) {
                        RVLogger.e(TAG, "log2TMQ error", e);
                    } finally {
                        // Closes the stream even when a write failed partway; an error on close is
                        // only logged as a warning.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                } catch (Exception e) {
                    // Catches parse and runtime errors from the whole task, so an exception never
                    // leaves the idle executor's runnable.
                    RVLogger.e(TAG, "log2TMQ error", e);
                }
            }
        });
    }
}
