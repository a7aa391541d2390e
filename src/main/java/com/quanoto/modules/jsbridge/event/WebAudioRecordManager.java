/*
 * Runs audio recording sessions keyed by a page-supplied id and reports each stage as JSON with
 * id, errorCode, fileUrl and duration. startRecord creates a session, starts its recorder and
 * registers it. stopRecord and uploadRecord look the session up by id, rebind it to the latest
 * caller, and then act on it. A normal stop uploads the file at once, and the session is dropped
 * after a successful upload, a failed or cancelled recording, or a missing file. Codes used: 0 for
 * start or upload success, 1 for recording or upload failure, 2 for an unknown id, a wrong state
 * or no file.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import app.network.upload.UploadListener;
import app.network.upload.UploadShortcut;

import com.alibaba.fastjson.JSONObject;

import app.util.StorageUtils2;

import app.log.KLog;

import net.melsatia.ContextJsonCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebAudioRecordManager {

    /**
     * The map holds only weak references; activeSessions below keeps each session alive. Neither
     * map is synchronized.
     */
    protected HashMap<String, WeakReference<RecordSession>> recordMap = new HashMap<>();

    /**
     * Holds registered sessions strongly until they are removed, so a session can be found again
     * by id.
     */
    private final HashMap<String, RecordSession> activeSessions = new HashMap<>();

    /**
     * Holder idiom: class loading builds the single instance the first time getInstance runs.
     */
    private static class SingletonHolder {
        private static WebAudioRecordManager instance = new WebAudioRecordManager();

        private static WebAudioRecordManager getInstance() {
            return instance;
        }
    }

    /**
     * One recording: the caller to answer, the recorder, and the file and duration saved after a
     * normal stop so they can be uploaded.
     */
    private static class RecordSession {
        /**
         * context, requestId and callback are reassigned by stopRecord and uploadRecord, so every
         * later reply goes to the newest caller.
         */
        public Context context;
        public int requestId;
        public ContextJsonCallback callback;
        private dd.AudioRecorder recorder;
        protected String recordId;
        private long maxTime;
        private File recordFile;
        private long recordDuration;

        public RecordSession(Context context, int requestId, String recordId, long maxTime, ContextJsonCallback callback) {
            this.context = context;
            this.requestId = requestId;
            this.recordId = recordId;
            this.maxTime = maxTime;
            this.callback = callback;

            String dir = StorageUtils2.getDirPath("audio");
            // recordListener is a field initializer, so it is already assigned when this
            // constructor body passes it to the recorder.
            recorder = new dd.AudioRecorder(this.context.getApplicationContext(), dir).setMaxDuration(maxTime).setListener(recordListener);
        }

        private dd.RecordCallback recordListener = new dd.RecordCallback() {

            @Override
            public void onStart() {
                KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "record onStart, id=%s", recordId);
                // Start reports code 0 with null URL and duration; upload success also uses 0, and
                // the page tells the two apart by fileUrl.
                sendRecordResult(callback, context, requestId, recordId, 0, null, null);
            }

            @Override
            public void onStop(File file, long duration, boolean isCancel) {
                // A cancelled stop counts as a failure: the page gets code 1 and the session is
                // removed.
                if (isCancel) {
                    onError(1);
                } else {
                    KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "record onRecordSuccess, id=%s, file=%s, duration=%s", recordId, file.getPath(), duration);

                    recordFile = file;
                    recordDuration = duration;
                    // The callback was rebound by stopRecord, so the stop's caller receives the
                    // upload result.
                    uploadRecording();
                }
            }

            @Override
            public void onError(int status_code) {
                KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "record onRecordFail, id=%s, code=%s", recordId, status_code);
                sendRecordResult(callback, context, requestId, recordId, 1, null, null);
                WebAudioRecordManager.getInstance().removeRecord(RecordSession.this);
            }

        };

        public void startRecording() {
            recorder.start2();
        }

        public void stopRecording() {
            // Stopping a recorder that is not running answers 2 and keeps the session registered.
            if (!recorder.isRecording()) {
                sendRecordResult(callback, context, requestId, recordId, 2, null, null);
            } else {
                recorder.stop();
            }
        }

        public void uploadRecording() {

            // Uploading while still recording answers 2; the recording has to be stopped first.
            if (recorder.isRecording()) {
                sendRecordResult(callback, context, requestId, recordId, 2, null, null);
                return;
            }

            if (recordFile != null && recordFile.exists()) {
                // The callback fields are read when the upload finishes, so a later call for the
                // same id redirects this result.
                UploadShortcut.uploadCommon(recordFile.getPath(), new UploadListener() {
                    @Override
                    public void onError(Object o, int status, String message, String errorUrl) {
                        KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "upload record onUploadFailure, id=%s, code=%s, msg=%s", recordId, status, errorUrl);
                        // The session and its file are kept after an upload failure, so a later
                        // uploadRecord with the same id can try again.
                        sendRecordResult(callback, context, requestId, recordId, 1, null, null);

                    }

                    @Override
                    public void onSuccess(Object o, String url, String errorUrl) {
                        KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "upload record onUploadSuccess, id=%s, url=%s", recordId, errorUrl);
                        // fileUrl is taken from the third onSuccess argument, and the long
                        // duration is boxed into the Long parameter.
                        sendRecordResult(callback, context, requestId, recordId, 0, errorUrl, recordDuration);

                        if (recordFile != null && recordFile.exists()) {
                            // The file is deleted once it has been uploaded.
                            recordFile.delete();
                        }

                        WebAudioRecordManager.getInstance().removeRecord(RecordSession.this);
                    }

                    @Override
                    public void onProgress(Object o, long progress, long total) {

                    }

                    @Override
                    public boolean isAlive() {
                        return true;
                    }
                });
            } else {
                // With no saved file, or one that no longer exists, the answer is 2 and the
                // session is dropped.
                sendRecordResult(callback, context, requestId, recordId, 2, null, null);
                WebAudioRecordManager.getInstance().removeRecord(RecordSession.this);
            }
        }

    }

    public static WebAudioRecordManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null callback means nothing is sent.
     */
    public static void sendRecordResult(final ContextJsonCallback callback, final Context context, final int requestId, final String recordId, final int errorCode, final String fileUrl, final Long duration) {
        dispatchRecordResult(callback, context, requestId, recordId, errorCode, fileUrl, duration);
    }

    private static void dispatchRecordResult(final ContextJsonCallback callback, final Context context, final int requestId, final String recordId, final int errorCode, final String fileUrl, final Long duration) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            // Example: a failed recording "r1" yields id "r1", errorCode 1, and null fileUrl and
            // duration.
            result.put("id", recordId);
            result.put("errorCode", errorCode);
            result.put("fileUrl", fileUrl);
            result.put("duration", duration);
            callback.onCallback(context, requestId, result);
        }
    }

    public void removeRecord(RecordSession audioRecorder) {
        // The identity check stops an older session from removing a newer one that a later
        // startRecord registered under the same id.
        if (audioRecorder != null && recordMap.get(audioRecorder.recordId) != null && recordMap.get(audioRecorder.recordId).get() == audioRecorder) {
            recordMap.remove(audioRecorder.recordId);
            activeSessions.remove(audioRecorder.recordId);
        }
    }

    public void startRecord(Context context, int requestId, String recordId, long maxTime, ContextJsonCallback callback) {
        RecordSession record = new RecordSession(context, requestId, recordId, maxTime, callback);
        record.startRecording();
        WeakReference<RecordSession> weak = new WeakReference<>(record);
        // Reusing an id replaces the earlier session in both maps without stopping that session.
        recordMap.put(recordId, weak);
        activeSessions.put(recordId, record);
        KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "start record, id=%s, maxTime=%s", recordId, maxTime);
    }


    public void stopRecord(Context context, int requestId, String id, ContextJsonCallback callback) {
        WeakReference<RecordSession> record = recordMap.get(id);
        // An unknown id answers 2.
        if (null == record || record.get() == null) {
            WebAudioRecordManager.sendRecordResult(callback, context, requestId, id, 2, null, null);
        } else {
            RecordSession session = record.get();
            // Rebinding sends this stop's result, and the automatic upload that follows it, to
            // this caller and request id.
            session.context = context;
            session.requestId = requestId;
            session.callback = callback;
            session.stopRecording();
            KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "end record, id=%s", id);
        }
    }

    public void uploadRecord(Context context, int requestId, String id, ContextJsonCallback callback) {
        WeakReference<RecordSession> record = recordMap.get(id);
        if (null == record || record.get() == null) {
            WebAudioRecordManager.sendRecordResult(callback, context, requestId, id, 2, null, null);
        } else {
            RecordSession session = record.get();
            session.context = context;
            session.requestId = requestId;
            session.callback = callback;
            // Allows a retry after an upload failure, using the same rebinding as stopRecord.
            session.uploadRecording();
            KLog.debugFormatted("KLWeb", "WebAudioRecordManager", "upload record, id=%s", id);
        }
    }

}
