/*
 * Saves a video from a URL into the public DCIM/Camera folder for a Flutter page and streams
 * download progress back over an event channel. After the write-storage permission check,
 * loadVideoWithDialog validates the input and picks a file name. Outcomes known at once (no URL,
 * no storage, file already present) go to listener with a status code. A download that starts
 * reports through mSinkDelegate instead: status 1 for progress, 2 for success, 3 for failure. The
 * event channel is created once per instance, and mSinkDelegate stays null until the Flutter side
 * starts listening.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import flutter.FlutterHolder;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.DownloadTask;

import app.hash.Md5Utils;
import app.util.PermissionUtils;
import app.util.StringHelper;
import app.log2.ErrorReporter;

import permission.PermissionManager;

import io.flutter.plugin.common.EventChannel;

import java.io.File;

import fileutil.FileUtils2;

import net.melsatia.ContextJsonCallback;

/**
 * flutter保存视频到相册
 */
public class JsObserverSaveVideoToAlbum implements JsObserver {

    /**
     * Created on the first download and reused after that; its stream handler is what fills
     * mSinkDelegate.
     */
    private EventChannel mDownloadEventChannel;
    /**
     * Set in onListen. Every download callback checks it and drops the event while it is null.
     */
    private EventChannel.EventSink mSinkDelegate;
    /**
     * Holds only the latest download; starting a new one replaces the reference to the previous
     * one.
     */
    private DownloadTask mQuanotoDownLoadManager;

    @Override
    public void onEvent(Context context,
                        final int callbackId,
                        JSONObject inputData,
                        final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        try {
            // If the permission is already held, the download logic runs now. Otherwise it runs
            // later inside the permission callback, outside this try block.
            if (!PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionManager.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (context1, permissions) -> {
                    loadVideoWithDialog(context, callbackId, inputData, listener);
                });
            } else {
                loadVideoWithDialog(context, callbackId, inputData, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
        }
    }

    /**
     * Status values sent to listener are 0 when there is no URL or no usable directory and -1 when
     * the file already exists. taskId echoes the caller's id so the Flutter side can match
     * replies.
     */
    private void loadVideoWithDialog(Context context, int callbackId, JSONObject inputData, ContextJsonCallback listener) {
        String videoUrl = inputData.getString("videoURL");
        // getInteger returns a boxed value, so a missing "taskId" fails when it is unboxed into
        // int.
        int taskId = inputData.getInteger("taskId");
        if (TextUtils.isEmpty(videoUrl)) {
            methodStatusCallback(listener, taskId, context, callbackId, 0);
            return;
        }
        // The name is the MD5 of the URL, so the same URL always maps to the same file. That is
        // what lets the existence check below catch a repeat save.
        String fileName = Md5Utils.md5String(videoUrl) + ".mp4";
        String dirPath = null;
        // Without mounted external storage, dirPath stays null and the check below reports status
        // 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
        }
        if (StringHelper.isEmptyChars(fileName) || StringHelper.isEmptyChars(dirPath)) {
            methodStatusCallback(listener, taskId, context, callbackId, 0);
            return;
        }
        // An existing file is not downloaded again; the caller gets -1 instead.
        boolean isExists = FileUtils2.fileExists(dirPath + File.separator + fileName);
        if (isExists) {
            methodStatusCallback(listener, taskId, context, callbackId, -1);
        } else {
            if (mDownloadEventChannel == null) {
                // 声明一下EventChannel
                initEventChannel(listener);
            }
            // From here on, results go only through the event channel, and listener gets no
            // further reply for this call.
            executeDownload(context, videoUrl, dirPath, fileName, taskId);
        }
    }

    @Override
    public String getJsMethod() {
        return "SaveVideoToAlbum";
    }

    private void executeDownload(Context context,
                                 String downloadUrl,
                                 String filePath,
                                 String fileName,
                                 int taskId) {
        mQuanotoDownLoadManager = new DownloadTask(downloadUrl,
                filePath,
                fileName,
                0L);
        mQuanotoDownLoadManager.rawPath = true;
        mQuanotoDownLoadManager.reportProgress = true;
        mQuanotoDownLoadManager.listener = new DownloadTask.DownloadListener3() {
            @Override
            public void onSuccess(String url, String path) {
                if (mSinkDelegate != null) {
                    sinkSuccessPro(taskId);
                    // The media scanner broadcast asks the system to index the new file so
                    // galleries show it. It is sent only in the same branch as the success event.
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            .setData(Uri.fromFile(new File(filePath + File.separator + fileName))));
                }
            }

            @Override
            public void onProgress(String url, long total, long amount) {
                if (mSinkDelegate != null) {
                    // This is the fraction of the download done: amount 250 of total 1000 gives
                    // 0.25. A total of 0 gives an infinite or NaN value.
                    double progress = amount * 1.0 / total;
                    sinkLoadingPro(taskId, progress);
                }
            }

            @Override
            public void onFail(String url, int code, String msg) {
                if (mSinkDelegate != null) {
                    sinkFailurePro(taskId, code, msg);
                }
            }
        };
        mQuanotoDownLoadManager.execute();
    }

    /**
     * Builds the one-shot reply used for outcomes decided before any download starts.
     */
    private void methodStatusCallback(ContextJsonCallback responseCallback,
                                      int taskId,
                                      Context context,
                                      int callbackId,
                                      int status) {
        JSONObject callbackData = new JSONObject();
        // status为0：无法下载，-1：本地已存在
        callbackData.put("status", status);
        callbackData.put("taskId", taskId);
        responseCallback.onCallback(
                context,
                callbackId,
                callbackData);
    }

    /**
     * Status 1 carries a nested "data" object holding the progress fraction.
     */
    private void sinkLoadingPro(int taskId, double pro) {
        JSONObject data = new JSONObject();
        data.put("status", 1);
        data.put("taskId", taskId);
        JSONObject detailData = new JSONObject();
        detailData.put("progress", pro);
        data.put("data", detailData);
        mSinkDelegate.success(data);
    }

    /**
     * Status 2 carries only the task id; the file path is not included.
     */
    private void sinkSuccessPro(int taskId) {
        JSONObject data = new JSONObject();
        data.put("status", 2);
        data.put("taskId", taskId);
        mSinkDelegate.success(data);
    }

    /**
     * Status 3 nests the downloader's error code and message under "data".
     */
    private void sinkFailurePro(int taskId, int errCode, String errMsg) {
        JSONObject data = new JSONObject();
        data.put("status", 3);
        data.put("taskId", taskId);
        JSONObject detailData = new JSONObject();
        detailData.put("code", errCode);
        detailData.put("message", errMsg);
        data.put("data", detailData);
        mSinkDelegate.success(data);
    }

    /**
     * Binds the channel to the shared Flutter engine's Dart executor under a fixed name, which the
     * Flutter side must listen on.
     */
    private void initEventChannel(ContextJsonCallback listener) {
        mDownloadEventChannel = new EventChannel(FlutterHolder.getInstance().engine.getDartExecutor(),
                "com.quanoto.FlutterBridger.video.saveToAlbum_callback");
        // 设置流的处理器
        mDownloadEventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    // 这个onListen是Flutter端开始监听这个channel时的回调，第二个参数 EventSink是用来传数据的载体。
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        // Only the most recent sink is kept; a new listen replaces the old one.
                        mSinkDelegate = events;
                    }
                    // Cancelling leaves mSinkDelegate as it was.
                    @Override
                    public void onCancel(Object arguments) {

                    }
                }
        );
    }
}
