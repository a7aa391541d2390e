/*
 * Adapts an AudioMessageModel for the audio message screen. Getters turn model state into
 * visibilities, string resources and formatted text. Click handlers log a tracking event, forward
 * the action to the model and announce what changed. Changes are announced as numeric property ids
 * through BaseObservable, and AudioMessageViewBinding and FragmentAudioMessageBinding map those
 * ids to the getters they read again. The model callbacks set in the constructor send the same
 * ids, and the getters read the model on every call.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.format.DateUtils;
import android.view.View;

import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;

import java.util.concurrent.TimeoutException;

public class AudioMessageViewModel extends androidx.databinding.BaseObservable {
    private final Context context;

    private final AudioMessageModel model;
    private final AudioMessagePageTracker tracker;

    public AudioMessageViewModel(Context context, AudioMessageModel model, AudioMessagePageTracker tracker) {
        this.context = context;
        this.model = model;
        this.tracker = tracker;

        // Each model callback becomes a fixed group of property ids sent from this instance.
        model.setOnPlaybackStateChangedCallback(this::onPlaybackStateChanged);
        model.setOnRecorderStateChangedCallback(this::onRecorderStateChanged);
        model.setOnUploadStateChanged(this::onUploadStateChanged);
    }

    /**
     * Id 1 drives the play toggle and the playback timer, and id 14 the duration text and the
     * playback length.
     */
    private void onPlaybackStateChanged() {
        notifyPropertyChanged(1);
        notifyPropertyChanged(14);
    }

    /**
     * Id 2 drives the views that depend on audio data, id 3 the recording views, and id 14 the
     * duration.
     */
    private void onRecorderStateChanged() {
        notifyPropertyChanged(2);
        notifyPropertyChanged(3);
        notifyPropertyChanged(14);
    }

    /**
     * Id 5 re-reads the upload button, the upload progress and the enabled state. Id 4, which
     * shows the snackbar, is sent only when the model holds an error.
     */
    private void onUploadStateChanged() {
        notifyPropertyChanged(5);
        if (null != model.getLastError()) {
            notifyPropertyChanged(4);
        }
    }

    /**
     * A TimeoutException gets its own message, and every other publish error shares one.
     */
    private String toPublishErrorMessage(Throwable error) {
        if (error instanceof TimeoutException) {
            return context.getString(R.string.add_brand_follow);
        }
        return context.getString(R.string.add_attention);
    }

    /**
     * Whole seconds by integer division: 65999 ms becomes 65 s, formatted as 01:05.
     */
    public String getDurationString() {
        return DateUtils.formatElapsedTime(model.getDurationMillis() / 1000);
    }

    /**
     * Checked in the order recording, playing, has data, so the recording hint wins even when data
     * exists.
     */
    public int getHintStringRes() {
        if (model.isRecording()) {
            return R.string.acs;
        } else if (model.isPlaying()) {
            return R.string.aco;
        } else if (model.hasAudioData()) {
            return R.string.acq;
        } else {
            return R.string.acr;
        }
    }

    public String getRecorderGuideMessage() {
        int maxDurationMillis = model.getMaxDurationMillis();
        // Converts to whole seconds for the placeholder: 60000 ms gives 60.
        return context.getString(R.string.activity_out_of_time,
                maxDurationMillis / 1000);
    }

    /**
     * Model errors come first and are matched by the class recorded as their source. Reading the
     * early-stop attempt clears it in the model, so a second call returns null.
     */
    public String getSnackbarMessage() {
        Throwable error = model.getLastError();
        Class<?> errorSource = model.getLastErrorSource();
        if (error != null && errorSource != null) {
            if (errorSource == MediaRecorder.class) {
                return context.getString(R.string.add);
            } else if (errorSource == PublishManager.class) {
                return toPublishErrorMessage(error);
            }
            return context.getString(R.string.ad_);
        }
        if (model.getAndClearEarlyStopAttempt()) {
            float minDurationSeconds = model.getMinDurationSeconds();
            return context.getString(R.string.ad9, minDurationSeconds);
        }
        return null;
    }

    public int getTitleStringRes() {
        if (model.hasAudioData()) {
            return R.string.activity;
        } else if (model.isRecording()) {
            return R.string.activity_address_recevier;
        }
        return R.string.activirty_coupon_has_no_coupon;
    }

    public void onDeleteButtonClick(View v) {
        tracker.onControlRetake();
        model.deleteAudioData();
        notifyPropertyChanged(1);
        notifyPropertyChanged(2);
        notifyPropertyChanged(14);
    }

    /**
     * stopRecording reports whether the recorder state changed, and the recorder ids are sent only
     * then.
     */
    public void onPagePause() {
        boolean stateChanged = model.stopRecording(true);
        if (stateChanged) {
            onRecorderStateChanged();
        }
    }

    /**
     * The activated state, which FragmentAudioMessageBinding sets from isPlaying, picks stop over
     * start.
     */
    public void onPlaybackButtonClick(View v) {
        if (v.isActivated()) {
            tracker.onControlStopPlaying();
            model.stopPlaying();
        } else {
            tracker.onControlStartPlaying();
            model.startPlaying();
        }
    }

    /**
     * Activated means recording is in progress. When start or stop leaves the state unchanged, id
     * 4 is sent instead, so the snackbar can show the model's error or early-stop message.
     */
    public void onRecordButtonClick(View v) {
        if (v.isActivated()) {
            // Read before stopping, so the tracker gets the length actually recorded.
            int recordingDurationMillis = model.getRecordingProgressMillis();
            tracker.onControlStopRecording(recordingDurationMillis);
            boolean stateChanged = model.stopRecording();
            if (stateChanged) {
                onRecorderStateChanged();
            } else {
                notifyPropertyChanged(4);
            }
        } else {
            tracker.onControlStartRecording();
            boolean stateChanged = model.startRecording();
            if (stateChanged) {
                onRecorderStateChanged();
            } else {
                notifyPropertyChanged(4);
            }
        }
    }

    public void onSeekStart(int pos) {
        tracker.onControlSeekStart(pos);
        model.onSeekStart(pos);
    }

    public void onSeekStop(int pos) {
        tracker.onControlSeekStop(pos);
        model.onSeekStop(pos);
    }

    public void onUploadButtonClick(View v) {
        tracker.onControlUpload(model.getDurationMillis());
        model.upload();
        // Id 5 makes the upload views and the enabled state be re-read right after the request.
        notifyPropertyChanged(5);
    }

    public int getDurationMillis() {
        return model.getDurationMillis();
    }

    public boolean getHasAudioData() {
        return model.hasAudioData();
    }

    public int getMaxDurationMillis() {
        return model.getMaxDurationMillis();
    }

    public int getPlaybackTimeMillis() {
        return model.getPlaybackTimeMillis();
    }

    /**
     * The player and recorder visibilities are opposites, both keyed on hasAudioData.
     */
    public int getPlayerVisibility() {
        return model.hasAudioData() ? View.VISIBLE : View.GONE;
    }

    /**
     * The guide shows only while there is neither audio data nor a recording.
     */
    public int getRecorderGuideVisibility() {
        return !model.hasAudioData() && !model.isRecording() ? View.VISIBLE : View.GONE;
    }

    public int getRecorderVisibility() {
        return model.hasAudioData() ? View.GONE : View.VISIBLE;
    }

    public int getRecordingTimeVisibility() {
        return model.isRecording() ? View.VISIBLE : View.GONE;
    }

    public int getUploadButtonVisibility() {
        return model.hasAudioData() && !model.isAudioDataUploading() ? View.VISIBLE : View.GONE;
    }

    public int getUploadProgressVisibility() {
        return model.isAudioDataUploading() ? View.VISIBLE : View.GONE;
    }

    public boolean isAudioDataUploading() {
        return model.isAudioDataUploading();
    }

    public boolean isPlaying() {
        return model.isPlaying();
    }

    /**
     * Always true, so FragmentAudioMessageBinding keeps the record toggle enabled.
     */
    public boolean isRecorderReady() {
        return true;
    }

    public boolean isRecording() {
        return model.isRecording();
    }

    /**
     * The binding applies this to the root view, disabling the page while an upload runs.
     */
    public boolean isViewEnabled() {
        return !model.isAudioDataUploading();
    }

    public void seek(int pos) {
        model.seek(pos);
    }
}
