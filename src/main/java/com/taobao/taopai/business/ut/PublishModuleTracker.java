/*
 * Reports publish, poster upload, video upload and image upload steps as exposure hits. Each start
 * method stores now() in a timestamp field of the ShareVideoInfo, and the matching success or
 * error method subtracts it to get elapsedTime. A start must therefore come before its result on
 * the same info object. Error methods also raise a failure alarm through commitFailure, and every
 * publish hit carries the info's url parameters and identifying fields.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.api.publish.Publication;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.ut.mini.UTHitBuilders;

import java.util.Map;
import java.util.concurrent.CancellationException;

public class PublishModuleTracker extends ModuleTracker {

    /**
     * Code "3" is the default; a CancellationException switches to code "0" and replaces the
     * message with "onCancel". For example, result "timeout" with a RuntimeException "net" gives
     * message "timeout : net" and code "3". Callers that pass "" get a message beginning " : ".
     */
    private void commitFailure(String module, Throwable error, String message) {
        String code = "3";
        if (error instanceof UploaderTaskException) {
            // For upload task errors the detail comes from the exception's error.msg rather than
            // getMessage.
            message = message + " : " + ((UploaderTaskException) error).error.msg;
        } else if (error instanceof CancellationException) {
            message = "onCancel";
            code = "0";
        } else {
            message = message + " : " + error.getMessage();
        }

        sendFailureAlarm(module, "", code, message);
    }

    public void onPublishStart(Publication publication) {

    }

    public void onPublishEnd(Publication publication, PublicationStatus result) {

    }

    public void onImageUploadError(Throwable error, String path) {
        // Unlike poster and video uploads, image uploads carry no ShareVideoInfo, so no timing or
        // publish fields are sent.
        sendExposure("image_upload-failed");
        commitFailure("Image_Upload", error, "");
    }

    public void onImageUploadSuccess(String path) {
        sendExposure("image_upload-succeed");
    }

    public void onPosterUploadError(ShareVideoInfo info, Throwable error, String path) {
        // If now() returned 1000 at onPosterUploadStart and 3500 here, elapsedTime is 2500.
        long elapsedTime = now() - info.posterUploadStartTime;
        sendPublishResultEvent("upload_cover-failed", info, error, elapsedTime);
        commitFailure("Image_Publish", error, "");

    }

    public void onPosterUploadStart(ShareVideoInfo info) {
        info.posterUploadStartTime = now();
        sendPublishStartEvent("upload_cover-begin", info);
    }

    public void onPosterUploadSuccess(ShareVideoInfo info) {
        long elapsedTime = now() - info.posterUploadStartTime;
        sendPublishResultEvent("upload_cover-succeed", info, null, elapsedTime);

    }

    public void onPublishError(ShareVideoInfo info, String result, Throwable error) {
        long elapsedTime = now() - info.publishStartTime;
        sendPublishResultEvent("publish-failed", info, error, elapsedTime);
        commitFailure("Publish", error, result);
    }

    public void onPublishStart(ShareVideoInfo info, String result) {
        // The start time is stored on the shared info object, so calling start again before the
        // result resets the measured interval.
        info.publishStartTime = now();


        sendPublishStartEvent("publish-begin", info);
    }

    public void onPublishSuccess(ShareVideoInfo info, String result) {
        long elapsedTime = now() - info.publishStartTime;
        sendPublishResultEvent("publish-succeed", info, null, elapsedTime);

    }

    public void onVideoUploadError(ShareVideoInfo info, Throwable error) {
        long elapsedTime = now() - info.videoUploadStartTime;
        sendPublishResultEvent("upload_video-failed", info, error, elapsedTime);
        commitFailure("Video_Upload", error, "");
    }

    public void onVideoUploadStart(ShareVideoInfo info) {
        info.videoUploadStartTime = now();

        sendPublishStartEvent("upload_video-begin", info);
    }

    public void onVideoUploadSuccess(ShareVideoInfo info) {
        long elapsedTime = now() - info.videoUploadStartTime;
        sendPublishResultEvent("upload_video-succeed", info, null, elapsedTime);

    }

    /**
     * Url parameters are copied first, so the fixed fields set after them override any url
     * parameter with the same key. itemId takes the value of info.itemIds.
     */
    private UTHitBuilders.UTHitBuilder onPublishEvent(String name, ShareVideoInfo info) {
        UTHitBuilders.UTHitBuilder builder = onExposure(name);
        Map<String, String> urlParams = info.urlParams;
        if (urlParams != null) {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                builder.setProperty(entry.getKey(), entry.getValue());
            }
        }
        builder.setProperty("videoId", info.videoId)
                .setProperty("fileId", info.fileId)
                .setProperty("srcScene", info.srcScene)
                .setProperty("templateId", info.templateId)
                .setProperty("itemId", info.itemIds)
                .setProperty("bizScene", info.bizScene)
                .setProperty("bizCode", info.mUploadVideoBizCode)
                .setProperty("bizType", info.mBizType)
                .setProperty("session", info.session)
        ;

        return builder;
    }

    private void sendPublishStartEvent(String name, ShareVideoInfo info) {
        send(onPublishEvent(name, info));
    }

    private void sendPublishResultEvent(String name, ShareVideoInfo info, Throwable error, long elapsedTime) {
        UTHitBuilders.UTHitBuilder builder = onPublishEvent(name, info);
        builder.setProperty("elapsedTime", elapsedTime + "");
        if (error != null) {
            // errorMsg is set only for failures; success callers pass a null error.
            builder.setProperty("errorMsg", error.getMessage());
        }

        send(builder);
    }

    /**
     * Shared instance; the per-publish timestamps live on each ShareVideoInfo, not on the tracker.
     */
    public static final PublishModuleTracker TRACKER = new PublishModuleTracker();
}
