/*
 * Sends analytics events for an audio recording page, covering recording, playback, seeking,
 * upload controls, playback and duration-limit exposures, and upload results. Each method maps one
 * user action or outcome to a fixed event name through the inherited send helpers. Uploads are
 * also timed: onControlUpload begins "audio_upload", and onUploadSuccess or onUploadFailure ends
 * it.
 */
package com.taobao.taopai.lite.tracking;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.ActivityTracker;

public class AudioMessagePageTracker extends ActivityTracker {

    /**
     * Shared instance for callers; the public constructor still allows separate trackers.
     */
    public static final AudioMessagePageTracker TRACKER = new AudioMessagePageTracker();

    public AudioMessagePageTracker() {
        super("Page_AudioRecord", "a211fk.13733982");
    }

    public void onControlRetake() {
        sendControl("AudioRecordRetake");
    }

    /**
     * The seek index is ignored here and in onControlSeekStop; only the event name is sent.
     */
    public void onControlSeekStart(int index) {
        sendControl("PlayerSeekStart");
    }

    public void onControlSeekStop(int index) {
        sendControl("PlayerSeekStop");
    }

    public void onControlStartPlaying() {
        sendControl("AudioPlaybackStart");
    }

    public void onControlStartRecording() {
        sendControl("AudioRecordStart");
    }

    public void onControlStopPlaying() {
        sendControl("AudioPlaybackPause");
    }

    public void onControlStopRecording(int durationMillis) {
        // The duration is sent as a decimal string, so 1500 becomes "1500".
        send(onControlHit("AudioRecordStop")
                .setProperty("duration_ms", durationMillis + ""));
    }

    public void onControlUpload(int durationMillis) {
        send(onControlHit("UploadAudio")
                .setProperty("duration_ms", durationMillis + ""));

        sendActionBegin("audio_upload");
    }

    public void onPlaybackCompletion() {
        sendExposure("AudioPlaybackComplete");
    }

    public void onRecorderMaxDurationReached() {
        sendExposure("AudioRecordDurationLimitExceeded");
    }

    public void onUploadFailure(Throwable t) {
        // errorCode stays empty unless t is a PublicationException, where code 7 and subcode 2
        // give "7/2".
        String errorCode = "";
        String errorDescription;
        if (t instanceof PublicationException) {
            PublicationException e = (PublicationException) t;
            errorCode = e.code +"/"+ e.subcode;
            errorDescription = e.info;
        } else {
            // t must not be null here, since toString is called on it directly.
            errorDescription = t.toString();
        }
        send(onExposure("AudioUploadFailed")
                .setProperty("errorCode", errorCode)
                .setProperty("errorDescription", errorDescription));

        sendError(t);
        sendActionEnd("audio_upload", t);
    }

    public void onUploadSuccess() {
        sendExposure("AudioUploadSucceeded");
        sendActionEnd("audio_upload");
    }
}
