/*
 * Answers the JavaScript bridge call named "arSourceDownload" by starting an AR resource download
 * or reporting its state. A call whose params carry start "1" creates a fresh record under the
 * fixed key "1049" and stores it in the map. It then asks the NEArInsight SDK to prepare event
 * "1049", passing a listener that writes progress, success and error into that same record, and
 * replies at once with a Downloading result. Any other call looks the record up and replies with
 * its current state, so the page polls by calling again. Before any start call there is no record,
 * and no reply is sent.
 */
package com.quanoto.modules.arinsight.jsbridge;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.webview.bridge.JsCallback;
import com.quanoto.modules.webview.bridge.JsObserver;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.PreviewOption;
import com.netease.insightar.callback.OnPreparingListener;

import java.io.Serializable;
import java.util.HashMap;

public final class ArDollSourceDownloadObserver implements JsObserver {

    private HashMap<String, ArSourceDownload> downloadMap;

    @Override
    public final void handleCall(Context context, int hashCode, JSONObject params, JsCallback callback) throws JSONException, NumberFormatException {

        LogUtils.debug("js - start - ArDollSourceDownloadObserver(): " + params);

        // False when params is null or "start" holds anything other than "1", which sends the call
        // down the polling branch.
        boolean needStartDownload = params != null && "1".equals(params.getString("start"));

        if (needStartDownload) {

            ArSourceDownload downLoadModel = new ArSourceDownload();
            // The sign must equal the event id passed to initConfig, because the listener ignores
            // callbacks for any other event.
            downLoadModel.sign = "1049";
            if (downloadMap != null) {
                // A second start replaces the stored record; the earlier listener keeps writing to
                // the old record, which polls no longer see.
                downloadMap.put("1049", downLoadModel);
            }

            NEArInsight.getInstance().initConfig(new PreviewOption.OptionBuilder()
                    .setEventId("1049").setNeedUpdateState(true).setLocalResourcePath("").build(),
                    new DownloadPreparingListener(downLoadModel));

            JSONObject resultDocument = new JSONObject();
            resultDocument.put("type", "Downloading");
            // This is whatever the record holds now: 0 from reset unless the listener has already
            // reported progress.
            resultDocument.put("progress", downLoadModel.progress);
            callback.onCallback(context, hashCode, resultDocument);

            LogUtils.debug("js - ArDollSourceDownloadObserver()：start download ：" + resultDocument.toString());

        } else {
            if (downloadMap != null) {
                ArSourceDownload downLoadModel = downloadMap.get("1049");
                if (downLoadModel != null) {
                    JSONObject resultDocument = new JSONObject();
                    // Success is tested before error; each listener callback clears the other
                    // flag, so at most one of the two is true.
                    if (downLoadModel.downloadSuccess) {
                        resultDocument.put("type", "DownloadSuccess");
                    } else if (downLoadModel.downloadError) {
                        resultDocument.put("type", "DownloadError");
                        resultDocument.put("errorCode", String.valueOf(downLoadModel.errorCode));
                    } else {
                        resultDocument.put("type", "Downloading");
                        resultDocument.put("progress", downLoadModel.progress);
                    }
                    callback.onCallback(context, hashCode, resultDocument);
                    LogUtils.debug("js - ArDollSourceDownloadObserver()：" + resultDocument.toString());
                }
            }
        }
    }

    /**
     * Mirrors SDK download callbacks into one shared ArSourceDownload that handleCall reads when
     * polled.
     */
    public static final class DownloadPreparingListener implements OnPreparingListener {
        private ArSourceDownload download;

        public DownloadPreparingListener(ArSourceDownload download) {
            this.download = download;
        }

        @Override
        public final void onMaterialPrepared(String event) {
            // Only callbacks for the record's own event id change it, so events for other
            // materials are dropped.
            if (download != null && (event != null && event.equals(download.sign))) {
                download.downloadSuccess = true;
                download.downloadError = false;
                download.errorCode = 0;
            }
        }

        @Override
        public final void onMaterialDownloadProgress(String event, int progress) {
            if (download != null && (event != null && event.equals(download.sign))) {
                download.progress = progress;
            }
        }

        @Override
        public final void onMaterialGetError(String event, int errorCode) {
            if (download != null && (event != null && event.equals(download.sign))) {
                download.downloadSuccess = false;
                download.downloadError = true;
                download.errorCode = errorCode;
            }
        }
    }

    @Override
    public final String getBridgeName() {
        return "arSourceDownload";
    }

    /**
     * The map always exists for instances built here, so the null checks in handleCall always
     * pass.
     */
    public ArDollSourceDownloadObserver() {
        downloadMap = new HashMap<>();
    }

    public static class ArSourceDownload implements Serializable {

        private static final long serialVersionUID = 6826450965524774658L;

        public ArSourceDownload() {
            reset();
        }

        /**
         * Puts the record in the not-started state: no progress, no sign, neither flag set, error
         * code 0.
         */
        public void reset() {
            progress = 0;
            sign = null;
            downloadSuccess = false;
            downloadError = false;
            errorCode = 0;
        }

        public int progress;
        public String sign;
        public boolean downloadSuccess;
        public boolean downloadError;
        public int errorCode;
    }
}
