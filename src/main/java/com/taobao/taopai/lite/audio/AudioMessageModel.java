/*
 * Drives one record, play and upload cycle for a single audio message. realize prepares a
 * MediaRecorder that writes into a temp working file. A completed stopRecording promotes that file
 * to the audio data, feeds it to a SimpleMediaPlayer and re-prepares the recorder into a fresh
 * temp file. upload publishes the audio data through PublishManager and keeps the latest status
 * from progress events. Only one recording is held at a time: startRecording refuses while audio
 * data exists, and deleteAudioData clears it. Player, recorder and upload events reach the view
 * layer through the Runnable callbacks.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;

import com.taobao.taopai.api.publish.MutablePublication;
import com.taobao.taopai.api.publish.PublicationArtifactStatus;
import com.taobao.taopai.api.publish.PublicationStatus;
import com.taobao.taopai.api.publish.PublishManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.lite.tracking.AudioMessagePageTracker;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.android.media.SimpleMediaPlayer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AudioMessageModel implements MediaPlayer2.OnCompletionCallback, MediaPlayer2.OnStateChangedCallback, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, MediaPlayer2.OnSeekCompleteCallback {
    /**
     * Set to the elapsed recording time when a recording is kept. It is then replaced by the
     * player's duration once metadata is available, and reset to zero by deleteAudioData.
     */
    private int audioDurationMillis;
    /**
     * The kept recording. A non-null value is what hasAudioData checks, and replacing it deletes
     * the previous file.
     */
    private File audioPath;
    private MediaRecorder audioRecorder;
    private final SimpleMediaPlayer audioPlayer;
    private final int maxDurationMillis;
    private Runnable onUploadStateChanged;
    private Runnable onUploadCompletion;
    private final PublishManager publishManager;
    private final String bizCode;
    private final String bizScene;
    private final File workspaceDir;
    private boolean earlyStopAttempted;
    private final int uploadProgressTimeoutMillis;
    private final int minDurationMillis;
    private boolean recording;
    private final Context context;
    /**
     * Temp file the prepared recorder writes into. Replacing it deletes the previous file.
     */
    private File workingAudioPath;
    /**
     * Latest status from upload progress. A state of 1 is treated as uploaded.
     */
    private PublicationStatus uploadStatus;
    private Runnable onPlaybackStateChanged;
    private Runnable onRecorderStateChanged;
    private Class<?> lastErrorSource;
    /**
     * Target-playing flag saved at onSeekStart and restored at onSeekStop, so a drag pauses
     * playback and then resumes it only if it was wanted.
     */
    private boolean seekStartTargetPlaying;
    private final AudioMessagePageTracker tracker;
    private Throwable lastError;
    private Disposable uploadJob;
    /**
     * SystemClock uptime at the moment recording started. It is the base for
     * getRecordingProgressMillis.
     */
    private long recorderStartTimeMillis;


    /**
     * The params give durations in seconds, which are converted to milliseconds here. For example,
     * a minRecordDuration of 3 becomes 3000.
     */
    public AudioMessageModel(Context context, File workspaceDir, PublishManager publishManager, DrabelorParams params, AudioMessagePageTracker tracker) {
        this.context = context;
        this.workspaceDir = workspaceDir;
        this.publishManager = publishManager;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.minDurationMillis = (int) timeUnit.toMillis((long) params.minRecordDuration);
        this.maxDurationMillis = (int) timeUnit.toMillis((long) params.getMaxDurationS());
        this.uploadProgressTimeoutMillis = params.uploadProgressTimeoutMillis;
        this.bizScene = params.bizScene;
        this.bizCode = params.bizCode;
        this.tracker = tracker;
        this.audioPlayer = new SimpleMediaPlayer();
        this.audioPlayer.setOnCompletionCallback(this);
        this.audioPlayer.setOnStateChangedCallback(this);
        this.audioPlayer.setOnSeekComplete(this);
    }

    private String getUploadFileId() {
        if (isAudioDataUploaded()) {
            // Index 0 is read because upload adds exactly one file artifact to the publication.
            return ((PublicationArtifactStatus) this.uploadStatus.getArtifacts().get(0)).getFileId();
        }
        return null;
    }

    private File guardedConfigureRecorder(MediaRecorder mediaRecorder) throws IOException {
        // The file is created before prepare and deleted if prepare throws, so a failed setup
        // leaves no temp file behind.
        File createTempFile = File.createTempFile("temp", ".m4a", this.workspaceDir);
        // These are the MediaRecorder constants AudioSource.MIC, OutputFormat.MPEG_4 and
        // AudioEncoder.AAC, which matches the .m4a suffix.
        mediaRecorder.setAudioSource(1);
        mediaRecorder.setOutputFormat(2);
        mediaRecorder.setAudioEncoder(3);
        mediaRecorder.setOutputFile(createTempFile.getAbsolutePath());
        // When this limit is reached, the recorder reports info code 800 to onInfo.
        mediaRecorder.setMaxDuration(this.maxDurationMillis);
        try {
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            createTempFile.delete();
            throw e;
        }
        return createTempFile;
    }

    private boolean hasRecordAudioPermission() {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(this.context, "android.permission.RECORD_AUDIO") == 0;
    }

    /**
     * The job and status are cleared, so upload can start over. lastErrorSource records that the
     * failure came from publishing.
     */
    private void onUploadError(Throwable exception) {
        this.uploadJob = null;
        this.uploadStatus = null;
        this.lastError = exception;
        this.lastErrorSource = PublishManager.class;
        this.tracker.onUploadFailure(exception);
        Runnable runnable = this.onUploadStateChanged;
        if (runnable != null) {
            runnable.run();
        }
    }

    private void onUploadFinished() {
        Exception exception = null;
        this.uploadJob = null;
        PublicationStatus status = this.uploadStatus;
        // A completed stream counts as success only when the last status has state 1. Any other
        // completion is reported as an error, using the status's exception or "unknown" when there
        // is none.
        if (status != null && 1 == status.getState()) {
            this.tracker.onUploadSuccess();
            Runnable runnable = this.onUploadStateChanged;
            if (runnable != null) {
                runnable.run();
            }
            Runnable completionCallback = this.onUploadCompletion;
            if (completionCallback != null) {
                completionCallback.run();
            }
        } else {
            status = this.uploadStatus;
            if (status != null) {
                exception = status.getException();
            }
            if (exception == null) {
                exception = new RuntimeException("unknown");
            }
            onUploadError(exception);
        }
    }

    private boolean realizeRecorder() {
        if (!hasRecordAudioPermission()) {
            return false;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // createTempFile needs the workspace directory to exist.
            this.workspaceDir.mkdirs();
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOnErrorListener(this);
            setWorkingAudioPath(guardedConfigureRecorder(mediaRecorder));
            this.lastError = null;
            this.audioRecorder = mediaRecorder;
            return true;
        } catch (Throwable e) {
            mediaRecorder.release();
            this.lastError = e;
            this.tracker.sendError(e);
            return false;
        }
    }

    private void setAudioDataPath(File file) {
        // Passing null simply deletes the current file.
        File previousFile = this.audioPath;
        if (previousFile != null) {
            previousFile.delete();
        }
        this.audioPath = file;
    }

    private void setWorkingAudioPath(File file) {
        File previousFile = this.workingAudioPath;
        if (previousFile != null) {
            previousFile.delete();
        }
        this.workingAudioPath = file;
    }

    private void unrealizeRecorder() {
        MediaRecorder mediaRecorder = this.audioRecorder;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.release();
            } catch (Throwable e) {
                this.tracker.sendError(e);
            }
            this.audioRecorder = null;
        }
        // Pausing abandons an in-flight upload. With uploadJob null, a later upload call may start
        // a new one.
        Disposable job = this.uploadJob;
        if (job != null) {
            job.dispose();
            this.uploadJob = null;
        }
    }

    public Bundle createSessionResult() {
        if (!isAudioDataUploaded()) {
            return null;
        }
        return new SessionResult.Builder().setFileId(getUploadFileId()).setDurationMillis(this.audioDurationMillis, true).get();
    }

    /**
     * Clears the player, duration, upload status and the audio file. After this, startRecording is
     * allowed again.
     */
    public void deleteAudioData() {
        this.audioPlayer.setSource(null);
        this.audioPlayer.setTargetPlaying(false);
        this.audioDurationMillis = 0;
        this.uploadStatus = null;
        setAudioDataPath(null);
    }

    public void finish() {
        setWorkingAudioPath(null);
        setAudioDataPath(null);
        this.audioPlayer.close();
    }

    /**
     * One-shot flag. It reads true once after stopRecording refused a recording that was too
     * short.
     */
    public boolean getAndClearEarlyStopAttempt() {
        boolean value = this.earlyStopAttempted;
        if (value) {
            this.earlyStopAttempted = false;
        }
        return value;
    }

    public int getDurationMillis() {
        return this.audioDurationMillis;
    }

    public Throwable getLastError() {
        return this.lastError;
    }

    public Class<?> getLastErrorSource() {
        return this.lastErrorSource;
    }

    public int getMaxDurationMillis() {
        return this.maxDurationMillis;
    }

    public String[] getMissingPermissions() {
        if (hasRecordAudioPermission()) {
            return null;
        }
        return new String[]{"android.permission.RECORD_AUDIO"};
    }

    public float getMinDurationSeconds() {
        return ((float) this.minDurationMillis) / 1000.0f;
    }

    public int getPlaybackTimeMillis() {
        return this.audioPlayer.getCurrentPosition();
    }

    /**
     * Only meaningful while recording. For example, a start at uptime 10000 and a call at 12500
     * give 2500.
     */
    public int getRecordingProgressMillis() {
        return (int) (SystemClock.uptimeMillis() - this.recorderStartTimeMillis);
    }

    public boolean hasAudioData() {
        return this.audioPath != null;
    }

    public boolean isAudioDataUploaded() {
        PublicationStatus status = this.uploadStatus;
        if (status != null && 1 == status.getState()) {
            return true;
        }
        return false;
    }

    public boolean isAudioDataUploading() {
        return this.uploadJob != null;
    }

    public boolean isPlaying() {
        return this.audioPlayer.isPlaying();
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void onCompletion(MediaPlayer2 mp) {
        this.tracker.onPlaybackCompletion();
        Runnable runnable = this.onPlaybackStateChanged;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void onError(MediaRecorder mr, int what, int extra) {
    }

    public void onInfo(MediaRecorder mr, int what, int extra) {
        // 800 is MEDIA_RECORDER_INFO_MAX_DURATION_REACHED. This uses the non-brief stop, so the
        // recording is kept when the maximum is not below the minimum.
        if (what == 800 && this.recording) {
            this.tracker.onRecorderMaxDurationReached();
            stopRecording();
            Runnable runnable = this.onRecorderStateChanged;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public void onSeekComplete(MediaPlayer2 mp) {
        Runnable runnable = this.onPlaybackStateChanged;
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * A completed player is set to play and then stopped before the seek. Otherwise playing is
     * just stopped. Either way playback is held during the drag.
     */
    public void onSeekStart(int position) {
        this.seekStartTargetPlaying = this.audioPlayer.isTargetPlaying();
        SimpleMediaPlayer simpleMediaPlayer;
        if (this.audioPlayer.isCompleted()) {
            this.audioPlayer.setTargetPlaying(true);
            simpleMediaPlayer = this.audioPlayer;
        } else {
            simpleMediaPlayer = this.audioPlayer;
        }
        simpleMediaPlayer.setTargetPlaying(false);
        this.audioPlayer.seekTo(position);
    }

    public void onStateChanged(MediaPlayer2 mp, int oldState, int newState) {
        // Duration is refreshed from the player on each state change while audio data is loaded.
        if (hasAudioData() && mp.hasMetadata()) {
            this.audioDurationMillis = mp.getDuration();
        }
        Runnable runnable = this.onPlaybackStateChanged;
        if (runnable != null) {
            runnable.run();
        }
    }

    public void onSeekStop(int position) {
        this.audioPlayer.setTargetPlaying(this.seekStartTargetPlaying);
    }

    /**
     * The player is realized only when the recorder could be set up. A false result covers both
     * missing permission and setup failure.
     */
    public boolean realize() {
        if (!realizeRecorder()) {
            return false;
        }
        this.audioPlayer.setTargetRealized(true);
        return true;
    }

    /**
     * A completed player is toggled to playing and then stopped before seeking. Otherwise the seek
     * keeps the current target-playing state.
     */
    public void seek(int position) {
        SimpleMediaPlayer simpleMediaPlayer;
        if (this.audioPlayer.isCompleted()) {
            this.audioPlayer.setTargetPlaying(true);
            simpleMediaPlayer = this.audioPlayer;
            simpleMediaPlayer.setTargetPlaying(false);
        } else {
            simpleMediaPlayer = this.audioPlayer;
        }
        simpleMediaPlayer.seekTo(position);
    }

    public void setOnPlaybackStateChangedCallback(Runnable onPlaybackStateChanged) {
        this.onPlaybackStateChanged = onPlaybackStateChanged;
    }

    public void setOnRecorderStateChangedCallback(Runnable onRecorderStateChanged) {
        this.onRecorderStateChanged = onRecorderStateChanged;
    }

    public void setOnUploadCompletionCallback(Runnable onUploadCompletion) {
        this.onUploadCompletion = onUploadCompletion;
    }

    public void setOnUploadStateChanged(Runnable onUploadStateChanged) {
        this.onUploadStateChanged = onUploadStateChanged;
    }

    public void startPlaying() {
        this.audioPlayer.setTargetPlaying(true);
    }

    public boolean startRecording() {
        // A kept recording must be deleted before a new one can start.
        if (hasAudioData()) {
            return false;
        }
        MediaRecorder mediaRecorder = this.audioRecorder;
        // This needs a realized recorder. If recording is already under way, nothing is done and
        // true is returned.
        if (mediaRecorder != null && !this.recording) {
            try {
                mediaRecorder.start();
                this.recording = true;
                this.recorderStartTimeMillis = SystemClock.uptimeMillis();
            } catch (Exception e) {
                this.tracker.sendError(e);
            }
            this.lastError = null;
            this.lastErrorSource = null;
        }
        return this.recording;
    }

    public void stopPlaying() {
        this.audioPlayer.setTargetPlaying(false);
    }

    public boolean stopRecording() {
        return stopRecording(false);
    }

    /**
     * The brief stop discards any recording in progress instead of keeping it. Then the player and
     * recorder are released.
     */
    public void unrealize() {
        stopRecording(true);
        this.audioPlayer.setTargetRealized(false);
        unrealizeRecorder();
    }

    public void upload() {
        // Uploads only when no job is running, nothing has been uploaded yet, and audio data
        // exists.
        if (!isAudioDataUploading()) {
            if (!isAudioDataUploaded()) {
                if (hasAudioData()) {
                    MutablePublication publication = new MutablePublication().setBizScene(this.bizScene);
                    publication.addFileArtifact().setFilePath(this.audioPath).setFileType("m4a").setBizType(this.bizCode);

                    // The Rx timeout fails the upload if the next status event is not emitted
                    // within uploadProgressTimeoutMillis. The error is delivered on the main
                    // thread to onUploadError.
                    this.uploadJob = this.publishManager.createSimpleJob(publication)
                            .timeout((long) this.uploadProgressTimeoutMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .subscribe(AudioMessageModel.this::onUploadProgress, AudioMessageModel.this::onUploadError,
                                    AudioMessageModel.this::onUploadFinished);
                }
            }
        }
    }

    private void onUploadProgress(PublicationStatus status) {
        // Only the latest status is kept, and onUploadFinished judges success from it.
        this.uploadStatus = status;
    }

    /**
     * A brief stop skips the minimum-length check, discards the working file and does not
     * re-prepare. A non-brief stop refuses when too short: with a minimum of 3000 and progress of
     * 2000 it sets earlyStopAttempted and returns false. Otherwise it keeps the recording and
     * re-prepares the recorder. Every path except the refusal returns true, including when nothing
     * was recording.
     */
    public boolean stopRecording(boolean brief) {
        Exception iOException;
        if (this.audioRecorder != null && this.recording) {
            int progress = getRecordingProgressMillis();
            if (!brief && progress < this.minDurationMillis) {
                this.earlyStopAttempted = true;
                return false;
            }
            this.earlyStopAttempted = false;
            try {
                this.audioRecorder.stop();
                iOException = null;
            } catch (Exception e) {
                iOException = e;
                this.tracker.sendError(iOException);
            }
            // Recording is marked stopped even when stop threw.
            this.recording = false;
            if (brief) {
                setWorkingAudioPath(null);
            } else {
                if (iOException != null) {
                    this.lastError = iOException;
                    this.lastErrorSource = AudioRecord.class;
                    setWorkingAudioPath(null);
                } else {
                    setAudioDataPath(this.workingAudioPath);
                    // Nulled so that setWorkingAudioPath below does not delete the file now owned
                    // by audioPath.
                    this.workingAudioPath = null;
                    this.audioDurationMillis = progress;
                    this.audioPlayer.setSource(this.audioPath.getAbsolutePath());
                }
                try {
                    // reset returns the recorder to its idle state so guardedConfigureRecorder can
                    // configure it again for the next recording into a new temp file.
                    this.audioRecorder.reset();
                    setWorkingAudioPath(guardedConfigureRecorder(this.audioRecorder));
                } catch (Throwable e) {
                    this.tracker.sendError(e);
                }
            }
        }
        return true;
    }
}
