/*
 * Starts an AR material download when the page sends start "1", and otherwise reports on the
 * download tied to the current event id. A start request stores a status object in a static map
 * keyed by event id. It hands the same object to a listener, which updates it as progress, success
 * or error callbacks arrive. Later polls read that object and map its flags to Downloading,
 * DownloadSuccess or DownloadError. The page therefore polls, and each call returns a snapshot of
 * the state at that moment.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.netease.insightar.callback.OnPreparingListener;

import java.io.Serializable;
import java.util.HashMap;

public class JsObserverArSourceDownload implements NotProguard,JsObserver {

    /**
     * Shared by all instances and calls and keyed by event id, so a new start for the same id
     * replaces the earlier entry.
     */
    private static HashMap<String, ArSourceDownload> mDownloadMap = new HashMap<>();
    @Override
    public void onEvent(Context context, int viewId, JSONObject postJson, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - ArDollSourceDownloadObserver(): " + postJson);
        // Any other payload is treated as a status poll, including a null payload, a missing start
        // key or any value other than "1".
        boolean isDownloadStart = postJson != null && "1".equals(postJson.getString("start"));
        if (isDownloadStart) {
            final ArSourceDownload download = new ArSourceDownload();
            // The listener compares incoming callbacks against this sign, so only events for this
            // event id change this entry.
            download.sign = ArInsightLog.getEventId();
            if (null != mDownloadMap) {
                mDownloadMap.put(ArInsightLog.getEventId(),download);
            }
            // The listener holds the same object that is stored in the map, so its updates are
            // what later polls see.
            ArInsightLog.prepareMaterial(new DownloadProgressListener(download));

            JSONObject object = new JSONObject();
            object.put("type", "Downloading");
            // The first reply to a start is always Downloading, with whatever progress the object
            // holds at this point.
            object.put("progress", download.progress);
            callback.onCallback(context, viewId, object);
            ArInsightLog.log("js - ArDollSourceDownloadObserver()：start download ："+object.toString());
        } else {
            if (null != mDownloadMap) {
                ArSourceDownload download = mDownloadMap.get(ArInsightLog.getEventId());
                // A poll with no matching entry sends no reply at all.
                if (null != download) {
                    JSONObject object = new JSONObject();
                    // Success and error are only ever set together with the other one cleared, so
                    // at most one is true. Success is checked first, and with neither set the poll
                    // reports Downloading with the latest progress.
                    if (download.downloadSuccess) {
                        object.put("type", "DownloadSuccess");
                    } else if (download.downloadError) {
                        object.put("type", "DownloadError");
                        object.put("errorCode", String.valueOf(download.errorCode));
                    } else {
                        object.put("type", "Downloading");
                        object.put("progress", download.progress);
                    }
                    callback.onCallback(context, viewId, object);
                    ArInsightLog.log("js - ArDollSourceDownloadObserver()："+object.toString());
                }
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "";
    }

    /**
     * Writes callback results into one ArSourceDownload. Each callback is ignored when the object
     * or the sign is null, or when the sign differs from the object's sign.
     */
    public static final class DownloadProgressListener implements OnPreparingListener{
        private ArSourceDownload download;
        public DownloadProgressListener(ArSourceDownload download){
            this.download = download;
        }
        @Override
        public final void onMaterialPrepared(String sign) {
            if(download!=null&&sign!=null&&sign.equals(download.sign)){
                // Success clears any earlier error flag and error code.
                download.downloadSuccess = true;
                download.downloadError = false;
                download.errorCode = 0;
            }
        }

        @Override
        public final void onMaterialDownloadProgress(String sign, int progress) {
            if(download!=null&&sign!=null&&sign.equals(download.sign)){
                // Progress is stored as given, with no range check.
                download.progress = progress;
            }
        }

        @Override
        public final void onMaterialGetError(String sign, int errorCode) {
            if(download!=null&&sign!=null&&sign.equals(download.sign)) {
                download.downloadSuccess = false;
                download.downloadError = true;
                download.errorCode = errorCode;
            }
        }
    }


    /**
     * Mutable status record shared by the map, the listener and the poll path. The constructor
     * calls reset, so a new record starts with progress 0, no sign and both flags false.
     */
    public static class ArSourceDownload implements Serializable {
        private static final long serialVersionUID = 6826450965524774658L;
        public int progress;
        public String sign;
        public boolean downloadSuccess;
        public boolean downloadError;
        public int errorCode;

        public ArSourceDownload() {
            reset();
        }

        public void reset() {
            progress = 0;
            sign = null;
            downloadSuccess = false;
            downloadError = false;
            errorCode = 0;
        }
    }
}
