/*
 * Binds the audio message fragment's views to an AudioMessageViewModel using dirty flags. Each
 * property id from the view model sets bits in mDirtyFlags. One runnable posted to the root view
 * then calls executeBindings, which re-reads only the getters whose inputs are dirty and pushes
 * the values into the views. setViewModel also wires the four buttons to the view model's click
 * handlers and applies every binding at once, on the caller's thread.
 */
package com.taobao.taopai.lite.audio;

import android.view.View;

import androidx.databinding.Observable;

@SuppressWarnings("all")
public class FragmentAudioMessageBinding extends Observable.OnPropertyChangedCallback implements Runnable {
    // views
    private final android.view.View root;
    public final android.widget.ProgressBar sbPlaybackProgress;
    public final View btnUpload;
    public final View ivTogglePlayback;
    public final View ivToggleRecord;
    public final View btnDelete;
    public final android.widget.ProgressBar pbUploadProgress;
    public final android.widget.TextView tvPageTitle;
    public final android.widget.TextView tvDuration;
    public final android.widget.TextView tvHint;
    public final android.widget.TextView tvPlaybackTime;
    public final android.widget.TextView tvRecordingTime;
    public final android.widget.TextView tvRecorderGuide;
    // variables
    private AudioMessageViewModel viewModel;
    /**
     * True while a run is posted, so a burst of notifications shares one pass.
     */
    private boolean mScheduled;
    // Dirty flags
    private int mDirtyFlags = 0xffffffff;

    public FragmentAudioMessageBinding(View root) {
        this.root = root;
        this.sbPlaybackProgress = (android.widget.ProgressBar) root.findViewById(R.id.sbPlaybackProgress);
        this.btnUpload = root.findViewById(R.id.btnUpload);
        this.ivTogglePlayback = root.findViewById(R.id.ivTogglePlayback);
        this.ivToggleRecord = root.findViewById(R.id.ivToggleRecord);
        this.btnDelete = root.findViewById(R.id.btnDelete);
        this.pbUploadProgress = (android.widget.ProgressBar) root.findViewById(R.id.pbUploadProgress);
        this.tvPageTitle = (android.widget.TextView) root.findViewById(R.id.tvPageTitle);
        this.tvDuration = (android.widget.TextView) root.findViewById(R.id.tvDuration);
        this.tvHint = (android.widget.TextView) root.findViewById(R.id.tvHint);
        this.tvPlaybackTime = (android.widget.TextView) root.findViewById(R.id.tvPlaybackTime);
        this.tvRecordingTime = (android.widget.TextView) root.findViewById(R.id.tvRecordingTime);
        this.tvRecorderGuide = (android.widget.TextView) root.findViewById(R.id.tvRecorderGuide);
    }

    public android.view.View getRoot() {
        return root;
    }

    /**
     * Moves this callback from the old view model to the new one. Click listeners become method
     * references on the new view model, or null to detach. With a view model, every flag is set
     * and the bindings run at once rather than being posted.
     */
    public void setViewModel(AudioMessageViewModel viewModel) {
        if (this.viewModel !=null) {
            this.viewModel.removeOnPropertyChangedCallback(this);
        }
        this.viewModel = viewModel;
        if (viewModel !=null) {
            viewModel.addOnPropertyChangedCallback(this);
        }
        this.btnUpload.setOnClickListener(viewModel != null ? viewModel::onUploadButtonClick : null);
        this.ivTogglePlayback.setOnClickListener(viewModel != null ? viewModel::onPlaybackButtonClick : null);
        this.ivToggleRecord.setOnClickListener(viewModel != null ? viewModel::onRecordButtonClick : null);
        this.btnDelete.setOnClickListener(viewModel != null ? viewModel::onDeleteButtonClick : null);
        if (viewModel != null) {
            mDirtyFlags = 0xffffffff;
            executeBindings();
        }
    }

    /**
     * Detaches the callback and the click listeners. setViewModel runs no bindings for null, so
     * the views keep their last values.
     */
    public void unbind() {
        setViewModel(null);
    }

    /**
     * Maps a property id to dirty bits, and 0 sets them all. Unknown ids, such as 4, return false
     * and add nothing. Example: id 2 sets 0x400, which executeBindings tests in the upload button,
     * recorder, player, hint, title and recorder guide masks, so one recorder-state change
     * refreshes all of those views.
     */
    private boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
            default :
                return false;
            case 0: {
                mDirtyFlags = 0xffffffff;
                return true;
            }
            case 6: {
                mDirtyFlags |= 0x00000001;
                return true;
            }
            case 5: {
                mDirtyFlags |= 0x00000200;
                return true;
            }
            case 8: {
                mDirtyFlags |= 0x00000004;
                return true;
            }
            case 3: {
                mDirtyFlags |= 0x00000008;
                return true;
            }
            case 9: {
                mDirtyFlags |= 0x00000010;
                return true;
            }
            case 2: {
                mDirtyFlags |= 0x00000400;
                return true;
            }
            case 1: {
                mDirtyFlags |= 0x00000020;
                return true;
            }
            case 10: {
                mDirtyFlags |= 0x00000040;
                return true;
            }
            case 12: {
                mDirtyFlags |= 0x00000080;
                return true;
            }
            case 13: {
                mDirtyFlags |= 0x00000100;
                return true;
            }
            case 14: {
                mDirtyFlags |= 0x00002000;
                return true;
            }
            case 15: {
                mDirtyFlags |= 0x00000800;
                return true;
            }
            case 16: {
                mDirtyFlags |= 0x00001000;
                return true;
            }
            case 17: {
                mDirtyFlags |= 0x00000002;
                return true;
            }
            case 18: {
                mDirtyFlags |= 0x00004000;
                return true;
            }
            case 19: {
                mDirtyFlags |= 0x00008000;
                return true;
            }
            case 20: {
                mDirtyFlags |= 0x00010000;
                return true;
            }
            case 21: {
                mDirtyFlags |= 0x00020000;
                return true;
            }
            case 22: {
                mDirtyFlags |= 0x00040000;
                return true;
            }
        }
    }

    /**
     * Posting to the root view runs the pass on the UI thread after the current message, and
     * mScheduled blocks a second post until that pass has run.
     */
    private void scheduleBindingExecution() {
        if (mScheduled) {
            return;
        }
        root.post(this);
        mScheduled = true;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        // Notifications from any other sender add no bits.
        if (viewModel == sender) {
            onChangeViewModel(propertyId);
        }
        // scheduling for all sender, propertyValue
        scheduleBindingExecution();
    }

    @Override
    public void run() {
        // Cleared before the pass, so a change raised while the views update schedules another
        // run.
        mScheduled = false;
        executeBindings();
    }

    /**
     * Works in two phases. First it calls the getters whose masks match the dirty bits, then it
     * sets the views under matching masks. Each mask ORs the bits of the ids its getter depends
     * on. Locals keep their defaults when the view model is null: false, null, or 0, which as a
     * visibility is View.VISIBLE.
     */
    private void executeBindings() {
        // Flags are read and zeroed up front, so bits set during this pass are kept for the next
        // one.
        int dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
        boolean viewModelViewEnabled = false;
        int viewModelUploadButtonVisibility = 0;
        int viewModelMaxDurationMillis = 0;
        int viewModelRecorderVisibility = 0;
        boolean viewModelRecorderReady = false;
        boolean viewModelRecording = false;
        boolean viewModelPlaying = false;
        int viewModelPlayerVisibility = 0;
        int viewModelUploadProgressVisibility = 0;
        String viewModelDurationString = null;
        int viewModelHintStringRes = 0;
        int viewModelTitleStringRes = 0;
        int viewModelRecorderGuideVisibility = 0;
        int viewModelRecordingTimeVisibility = 0;
        String viewModelRecorderGuideMessage = null;
        AudioMessageViewModel viewModel = this.viewModel;

        // 0x201 covers ids 6 and 5.
        if ((dirtyFlags & 0x201) != 0) {
            if (viewModel != null) {
                // read viewModel.viewEnabled
                viewModelViewEnabled = viewModel.isViewEnabled();
            }
        }
        // 0x680 covers ids 12, 5 and 2.
        if ((dirtyFlags & 0x680) != 0) {
            if (viewModel != null) {
                // read viewModel.uploadButtonVisibility
                viewModelUploadButtonVisibility = viewModel.getUploadButtonVisibility();
            }
        }
        if ((dirtyFlags & 0x2) != 0) {
            if (viewModel != null) {
                // read viewModel.maxDurationMillis
                viewModelMaxDurationMillis = viewModel.getMaxDurationMillis();
            }
        }
        // 0x410 covers ids 9 and 2.
        if ((dirtyFlags & 0x410) != 0) {
            if (viewModel != null) {
                // read viewModel.recorderVisibility
                viewModelRecorderVisibility = viewModel.getRecorderVisibility();
            }
        }
        if ((dirtyFlags & 0x4) != 0) {
            if (viewModel != null) {
                // read viewModel.recorderReady
                viewModelRecorderReady = viewModel.isRecorderReady();
            }
        }
        if ((dirtyFlags & 0x8) != 0) {
            if (viewModel != null) {
                // read viewModel.recording
                viewModelRecording = viewModel.isRecording();
            }
        }
        if ((dirtyFlags & 0x20) != 0) {
            if (viewModel != null) {
                // read viewModel.playing
                viewModelPlaying = viewModel.isPlaying();
            }
        }
        // 0x440 covers ids 10 and 2.
        if ((dirtyFlags & 0x440) != 0) {
            if (viewModel != null) {
                // read viewModel.playerVisibility
                viewModelPlayerVisibility = viewModel.getPlayerVisibility();
            }
        }
        // 0x300 covers ids 13 and 5.
        if ((dirtyFlags & 0x300) != 0) {
            if (viewModel != null) {
                // read viewModel.uploadProgressVisibility
                viewModelUploadProgressVisibility = viewModel.getUploadProgressVisibility();
            }
        }
        // 0xa000 covers ids 14 and 19, so every playback or recorder state change re-reads the
        // duration through id 14.
        if ((dirtyFlags & 0xa000) != 0) {
            if (viewModel != null) {
                // read viewModel.durationString
                viewModelDurationString = viewModel.getDurationString();
            }
        }
        // 0x1428 covers ids 3, 1, 2 and 16, because the hint depends on recording, playing and
        // audio data.
        if ((dirtyFlags & 0x1428) != 0) {
            if (viewModel != null) {
                // read viewModel.hintStringRes
                viewModelHintStringRes = viewModel.getHintStringRes();
            }
        }
        // 0xc08 covers ids 3, 2 and 15.
        if ((dirtyFlags & 0xc08) != 0) {
            if (viewModel != null) {
                // read viewModel.titleStringRes
                viewModelTitleStringRes = viewModel.getTitleStringRes();
            }
        }
        // 0x10408 covers ids 3, 2 and 20.
        if ((dirtyFlags & 0x10408) != 0) {
            if (viewModel != null) {
                // read viewModel.recorderGuideVisibility
                viewModelRecorderGuideVisibility = viewModel.getRecorderGuideVisibility();
            }
        }
        // 0x20008 covers ids 3 and 21.
        if ((dirtyFlags & 0x20008) != 0) {
            if (viewModel != null) {
                // read viewModel.recordingTimeVisibility
                viewModelRecordingTimeVisibility = viewModel.getRecordingTimeVisibility();
            }
        }
        if ((dirtyFlags & 0x40000) != 0) {
            if (viewModel != null) {
                // read viewModel.recorderGuideMessage
                viewModelRecorderGuideMessage = viewModel.getRecorderGuideMessage();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4) != 0) {
            this.ivToggleRecord.setEnabled(viewModelRecorderReady);
        }
        if ((dirtyFlags & 0x8) != 0) {
            // Activated while recording, which onRecordButtonClick reads to choose stop over
            // start.
            this.ivToggleRecord.setActivated(viewModelRecording);
        }
        if ((dirtyFlags & 0x410) != 0) {
            this.ivToggleRecord.setVisibility(viewModelRecorderVisibility);
        }
        if ((dirtyFlags & 0x201) != 0) {
            this.root.setEnabled(viewModelViewEnabled);
        }
        if ((dirtyFlags & 0x20) != 0) {
            this.ivTogglePlayback.setActivated(viewModelPlaying);
        }
        // One player visibility drives all five playback views, so they show and hide together.
        if ((dirtyFlags & 0x440) != 0) {
            this.ivTogglePlayback.setVisibility(viewModelPlayerVisibility);
            this.btnDelete.setVisibility(viewModelPlayerVisibility);
            this.sbPlaybackProgress.setVisibility(viewModelPlayerVisibility);
            this.tvDuration.setVisibility(viewModelPlayerVisibility);
            this.tvPlaybackTime.setVisibility(viewModelPlayerVisibility);
        }
        if ((dirtyFlags & 0x680) != 0) {
            this.btnUpload.setVisibility(viewModelUploadButtonVisibility);
        }
        if ((dirtyFlags & 0x300) != 0) {
            this.pbUploadProgress.setVisibility(viewModelUploadProgressVisibility);
        }
        if ((dirtyFlags & 0x2) != 0) {
            // The playback bar's max is the recording limit, read under id 17 only.
            this.sbPlaybackProgress.setMax(viewModelMaxDurationMillis);
        }
        if ((dirtyFlags & 0xc08) != 0) {
            // setText with an int loads the string resource the view model returned.
            this.tvPageTitle.setText(viewModelTitleStringRes);
        }
        if ((dirtyFlags & 0x1428) != 0) {
            this.tvHint.setText(viewModelHintStringRes);
        }
        if ((dirtyFlags & 0xa000) != 0) {
            this.tvDuration.setText(viewModelDurationString);
        }
        if ((dirtyFlags & 0x418) != 0) {
            this.tvRecorderGuide.setVisibility(viewModelRecorderGuideVisibility);
        }
        if ((dirtyFlags & 0x20008) != 0) {
            this.tvRecordingTime.setVisibility(viewModelRecordingTimeVisibility);
        }
        if ((dirtyFlags & 0x40000) != 0) {
            this.tvRecorderGuide.setText(viewModelRecorderGuideMessage);
        }
    }

}
