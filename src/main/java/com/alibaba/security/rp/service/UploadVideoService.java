/*
 * Android service that uploads a batch of video files named in its start intent and stops itself
 * once the pending list empties. onStartCommand records the token and sessionless flag, fills
 * pendingUploads with one entry per index, then starts an async upload for each path with an
 * UploadCallback. The static finishUpload and reportUploadEvent let other classes remove an index
 * from a given instance, or send an event through it. reportEvent posts event code 4 to one of two
 * event APIs, chosen by the sessionless flag.
 */
package com.alibaba.security.rp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.utils.FileUtils;
import com.alibaba.security.rp.utils.MtopHelper;
import com.alibaba.security.rp.utils.UploadTaskRegistry;
import com.taobao.codetrack.sdk.util.ReportUtil;

import uploader.Uploader;
import uploader.UploaderFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UploadVideoService extends Service {

    /**
     * Captured once in onCreate, so every upload, even in later batches, puts that same date in
     * its directory.
     */
    private Calendar calendar;
    private String verifyToken;
    private Uploader uploader;
    /**
     * Holds the indices of unfinished uploads as strings; it is null before the first batch and
     * after a batch empties.
     */
    private List<String> pendingUploads;
    private boolean sessionless;

    static {
        ReportUtil.addClassCallTime(-208674728);
    }

    public static void finishUpload(UploadVideoService service, int index) {
        service.removePendingUpload(index);
    }

    public static void reportUploadEvent(UploadVideoService service, String eventType, String videoUrl) {
        service.reportEvent(eventType, videoUrl);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        calendar = Calendar.getInstance();
        uploader = UploaderFactory.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites the token, the flag and the pending list, so a batch that arrives
        // before the previous one finishes replaces its pending set.
        verifyToken = intent.getStringExtra("verifyToken");
        sessionless = intent.getBooleanExtra("sessionless", false);
        String[] videoPaths = intent.getStringArrayExtra("videoPaths");
        String[] videoTypes = intent.getStringArrayExtra("videoTypes");
        if (videoPaths != null && videoPaths.length > 0) {
            pendingUploads = new ArrayList<>();
            int length = videoPaths.length;
            // All indices are registered before any upload begins, so an early upload that
            // finishes quickly cannot empty the list while later ones are not yet queued.
            for (int i = 0; i < length; i++) {
                pendingUploads.add(i, String.valueOf(i));
            }
            for (int i = 0; i < length; i++) {
                uploadVideo(videoPaths[i], videoTypes[i], i);
            }
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless new
        // intents arrive.
        return Service.START_NOT_STICKY;
    }

    private void uploadVideo(String videoPath, String videoType, int index) {
        // Without a token nothing is uploaded, but the index stays pending, so this batch cannot
        // empty the list. When an exception is caught below, the index is dropped from the list.
        if (verifyToken == null) {
            return;
        }
        try {
            // Example: for index 2, token T, type face, file a.mp4 and date D, the directory is
            // biometric/video/D/T/face and the tag is 2_biometric/video/D/T/face/a.mp4. The index
            // prefix keeps tags distinct when two entries share a path.
            String formattedDate = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
            File videoFile = new File(videoPath);
            String fileName = videoFile.getName();
            String directory = "biometric/video/" + formattedDate + "/" + verifyToken + "/" + videoType;
            String uniqueTag = index + "_" + directory + "/" + fileName;
            long fileSize = FileUtils.getFileSize(videoPath);
            Map<String, String> metaInfo = new HashMap<>();
            metaInfo.put("arup-directory", directory);
            metaInfo.put("arup-file-name", fileName);
            UploadTask2 uploadTask = new UploadTask2(this, videoPath, metaInfo);
            uploader.uploadAsync(uploadTask, new UploadCallback(this, uniqueTag, index, videoType, videoPath, fileSize), null);
            // The task is registered under the same tag that was given to its UploadCallback, so
            // both sides share one key.
            UploadTaskRegistry.getInstance().put(uniqueTag, uploadTask);
        } catch (Exception e) {
            Log.e("UploadVideoService", e.getLocalizedMessage());
            removePendingUpload(index);
        }
    }

    private void removePendingUpload(int index) {
        if (pendingUploads != null) {
            // entries are the indices as strings; remove by value so earlier removals don't shift positions
            pendingUploads.remove(String.valueOf(index));
            // When the last pending index is removed, the list is dropped and the service stops.
            // Later calls then find null and do nothing.
            if (pendingUploads.size() <= 0) {
                pendingUploads = null;
                stopSelf();
            }
        }
    }

    private void reportEvent(String eventType, String videoUrl) {
        // eventCode is always 4, and eventData carries the timestamp, type and URL as a fastjson
        // string. The call runs on whatever thread calls reportUploadEvent.
        String api = sessionless ? "mtop.verifycenter.rp.event.sessionless" : "mtop.verifycenter.rp.event";
        Map<String, String> params = new HashMap<>();
        params.put("verifyToken", verifyToken);
        params.put("eventCode", "4");
        JSONObject eventData = new JSONObject();
        eventData.put("timestamp", System.currentTimeMillis());
        eventData.put("type", eventType);
        eventData.put("url", videoUrl);
        params.put("eventData", eventData.toJSONString());
        MtopResponse response = MtopHelper.callMtopSync(this, api, "1.0", true, params);
        if (!response.isApiSuccess()) {
            Log.e("UploadVideoService", "[reportEvent] " + videoUrl + " fail: " + response.getRetCode());
        }
    }
}
