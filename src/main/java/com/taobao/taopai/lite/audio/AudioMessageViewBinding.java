/*
 * Keeps the recording timer, the playback timer and the playback seek bar of the audio message
 * screen in step with an AudioMessageViewModel, and shows its snackbar messages. Property-change
 * notifications are folded into a bit set, and one runnable posted to the view applies every
 * pending change on the UI thread. Each timer is a TimeTextProgressBinding that animates on its
 * own between the start and stop notifications. Seek bar drags go back to the view model, so the
 * seek callbacks expect a bound view model.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.util.TypefaceSupport;

/**
 * One instance is the property callback, the posted runnable and the seek listener, so it serves
 * one view and at most one view model at a time.
 */
public class AudioMessageViewBinding extends Observable.OnPropertyChangedCallback
        implements Runnable, SeekBar.OnSeekBarChangeListener {
    private final View view;
    private final TimeTextProgressBinding recordingProgressBinding;
    private final TimeTextProgressBinding playbackProgressBinding;

    public AudioMessageViewBinding(View view) {
        this.view = view;

        TextView tvRecordingTime = (TextView) view.findViewById(R.id.tvRecordingTime);
        recordingProgressBinding = new TimeTextProgressBinding(null, tvRecordingTime);
        // Recording time is shown with fractional seconds, and a monospace typeface keeps every
        // digit the same width while it ticks.
        recordingProgressBinding.setShowFractional(true);
        tvRecordingTime.setTypeface(TypefaceSupport.getMonospaceTypeface());

        SeekBar sbPlaybackProgress = (SeekBar) view.findViewById(R.id.sbPlaybackProgress);
        // The seek bar's progress is otherwise set by playbackProgressBinding's animator, and only
        // user drags reach the view model.
        sbPlaybackProgress.setOnSeekBarChangeListener(this);

        TextView tvPlaybackTime = (TextView) view.findViewById(R.id.tvPlaybackTime);
        playbackProgressBinding = new TimeTextProgressBinding(sbPlaybackProgress, tvPlaybackTime);
    }

    /**
     * Moves the recording timer back to zero once the view model reports no audio data.
     */
    private void onAudioDataChanged() {
        if (!viewModel.getHasAudioData()) {
            recordingProgressBinding.setCurrentTimeMillis(0);
        }
    }

    /**
     * Reached only when changedBitSet has bit 32, which no single property id sets, so it runs on
     * the all-properties refresh from setViewModel or property id 0.
     */
    private void onMaxDurationChanged() {
        int maxDurationMillis = viewModel.getMaxDurationMillis();
        recordingProgressBinding.setDurationMillis(maxDurationMillis);
    }

    /**
     * Must run before onPlaybackStart in the same pass, because setDurationMillis leaves the
     * animator's length unchanged once it has started.
     */
    private void onPlaybackDurationChanged() {
        int durationMillis = viewModel.getDurationMillis();
        playbackProgressBinding.setDurationMillis(durationMillis);
    }

    /**
     * Returns early while the animator runs, so repeated playback notifications don't restart it;
     * otherwise it resumes from the player's current position.
     */
    private void onPlaybackStart() {
        if (playbackProgressBinding.isStarted()) {
            return;
        }
        playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
        playbackProgressBinding.start();
    }

    private void onPlaybackStateChanged() {
        if (viewModel.isPlaying()) {
            onPlaybackStart();
        } else {
            onPlaybackStop();
        }
    }

    /**
     * Cancels before seeking, so the text and seek bar land on the player's reported time rather
     * than wherever the animation had got to.
     */
    private void onPlaybackStop() {
        playbackProgressBinding.stop();
        playbackProgressBinding.setCurrentTimeMillis(viewModel.getPlaybackTimeMillis());
    }

    private void onRecordingChanged() {
        if (viewModel.isRecording()) {
            onRecordingStart();
        } else {
            onRecordingStop();
        }
    }

    /**
     * Each new recording counts up from zero, and a repeated start notification while running is
     * ignored.
     */
    private void onRecordingStart() {
        if (recordingProgressBinding.isStarted()) {
            return;
        }
        recordingProgressBinding.setCurrentTimeMillis(0);
        recordingProgressBinding.start();
    }

    /**
     * getSnackbarMessage clears the model's early-stop flag, so this must run once per
     * notification; a null message shows nothing.
     */
    private void onSnackbarMessageChanged() {
        String message = viewModel.getSnackbarMessage();
        if (message != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Pending bits: 1 snackbar, 2 recording, 4 playback state, 8 audio data, 16 playback duration,
     * 32 max duration. It starts as -1, every bit set, so the first pass refreshes everything.
     */
    private int changedBitSet = -1;

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // property ids as notified by AudioMessageViewModel; 0 means all properties changed
        if (0 == propertyId) {
            changedBitSet = -1;
        } else if (4 == propertyId) {
            changedBitSet |= 1;
        } else if (3 == propertyId) {
            changedBitSet |= 2;
        } else if (1 == propertyId) {
            changedBitSet |= 4;
        } else if (2 == propertyId) {
            changedBitSet |= 8;
        } else if (14 == propertyId) {
            changedBitSet |= 16;
        }
        // One post per frame folds any number of notifications into one run. Ids not mapped above,
        // such as 5, add no bits and post nothing when no bits are pending.
        if (changedBitSet != 0 && !bindingUpdateScheduled) {
            view.post(this);
            bindingUpdateScheduled = true;
        }
    }

    private boolean bindingUpdateScheduled = false;

    @Override
    public void run() {
        // Cleared first so that a notification raised inside a handler below posts a fresh run.
        bindingUpdateScheduled = false;
        // With no view model the pending bits are kept for a later run.
        if (viewModel == null) {
            return;
        }
        // Snapshot and clear before dispatch, so bits set while the handlers run are applied in
        // the next pass instead of being lost.
        int changedBitSet = this.changedBitSet;
        this.changedBitSet = 0;
        // Durations go first, so a playback start in this same pass uses the new length.
        if ((changedBitSet & 16) != 0) {
            onPlaybackDurationChanged();
        }
        if ((changedBitSet & 32) != 0) {
            onMaxDurationChanged();
        }
        if ((changedBitSet & 1) != 0) {
            onSnackbarMessageChanged();
        }
        if ((changedBitSet & 4) != 0) {
            onPlaybackStateChanged();
        }
        if ((changedBitSet & 2) != 0) {
            onRecordingChanged();
        }
        if ((changedBitSet & 8) != 0) {
            onAudioDataChanged();
        }
    }

    private AudioMessageViewModel viewModel;

    /**
     * Drops the old view model, then forces a full refresh through property id 0. That refresh is
     * posted, not applied at once.
     */
    public void setViewModel(AudioMessageViewModel viewModel) {
        unbind();
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(this);
            onPropertyChanged(viewModel, 0);
        }
    }

    /**
     * Does nothing when nothing is bound; after it, a pending run returns without touching the
     * views.
     */
    public void unbind() {
        if (viewModel != null) {
            viewModel.removeOnPropertyChangedCallback(this);
            viewModel = null;
        }
    }

    private void onRecordingStop() {
        recordingProgressBinding.stop();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out progress set by the animator, so only drags seek the player.
        if (fromUser) {
            viewModel.seek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStart(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStop(seekBar.getProgress());
    }
}
