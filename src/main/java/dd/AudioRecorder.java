/*
 * Records microphone audio into a new AAC file under outputDir and reports the outcome through a
 * RecordCallback. start2 first takes audio focus, then configures and starts a MediaRecorder.
 * Every way of ending a recording goes through finishRecording: stop(), hitting maxDuration, a
 * recorder error, a failed start or a loss of focus. finishRecording clears startTime, releases
 * the recorder and focus, and then calls onStop or onError. Set maxDuration and the listener
 * before start2, because the limit is read when the recorder is configured.
 */
package dd;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Log;

import app.task.SafeRunnable;

import java.io.File;

public final class AudioRecorder {
    //录音回调
    public RecordCallback listener;

    //录音时长
    public long maxDuration = 60 * 1000;

    public AudioManager audioManager;

    public File outputFile;
    public MediaRecorder recorder;
    public long startTime;
    public String outputDir;

    public AudioRecorder(Context context, String outputDir) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService
                (Context.AUDIO_SERVICE);
        this.outputDir = outputDir;
    }

    public AudioManager.OnAudioFocusChangeListener focusListener = this::handleFocusChange;

    /**
     * Any focus loss, even a transient or duckable one, ends the recording with error 2. That is
     * the same code used when the output file is empty.
     */
    private void handleFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            finishRecording(2, 0, false);
        }
    }

    public void start2() {
        // Focus is requested on the voice-call stream. If it is not granted, no recorder is
        // created and the listener gets onError(1).
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            finishRecording(1, 0, false);
            return;
        }

        // Each start writes to a new time-stamped file, so files from earlier recordings are not
        // overwritten.
        String fileName = "audio_" + System.currentTimeMillis() + ".aac";
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        outputFile = new File(dir, fileName);

        try {
            recorder = new MediaRecorder();
            recorder.setOnInfoListener(infoListener);
            recorder.setOnErrorListener(errorListener);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputFile.getPath());
            // The recorder enforces the limit itself and reports reaching it through infoListener.
            recorder.setMaxDuration((int) maxDuration);

            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds, so isRecording stays false if prepare or
            // start throws.
            startTime = System.currentTimeMillis();

            notifyStart();
        } catch (Exception e) {
            Log.e("AudioRecorder", "start record error", e);
            // A recorder built before the exception is still in the field, so finishRecording
            // releases it here.
            finishRecording(1, 0, false);
        }
    }


    public MediaRecorder.OnInfoListener infoListener = this::handleInfo;

    private void handleInfo(MediaRecorder mediaRecorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // Reports the configured limit, not measured time, as the duration, and sets completed
            // to true.
            finishRecording(0, maxDuration, true);
        }
    }

    public MediaRecorder.OnErrorListener errorListener = this::handleError;

    private void handleError(MediaRecorder mediaRecorder, int what, int extra) {
        finishRecording(1, 0, false);
    }

    public boolean isRecording() {
        return startTime > 0;
    }

    // error 0 means the recording ended normally; any other value is passed to onError
    public final void finishRecording(int error, long duration, boolean completed) {
        // Clearing startTime first makes isRecording false before any callback runs, so a later
        // stop() returns early.
        startTime = 0;

        releaseRecorder();

        if (listener == null) {
            return;
        }

        if (error == 0) {
            // Even a normal end becomes onError(2) when the file is missing or empty, for example
            // when stop is called right after start.
            if (outputFile != null && outputFile.exists() && outputFile.length() > 0) {
                listener.onStop(outputFile, duration, completed);
            } else {
                listener.onError(2);
            }
        } else {
            listener.onError(error);
        }
    }

    public final void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void stop() {
        if (!isRecording()) {
            return;
        }
        // Wall-clock duration: a start at 1000 ms and a stop at 4500 ms report 3500 ms.
        long duration = System.currentTimeMillis() - startTime;
        finishRecording(0, duration, false);
    }

    public final void releaseRecorder() {
        // Focus is abandoned on every finish, including when it was never granted.
        audioManager.abandonAudioFocus(focusListener);

        final MediaRecorder current = recorder;
        if (current != null) {
            // The field is cleared before the background thread runs, so a new start2 can build a
            // fresh recorder while the old one is still stopping.
            recorder = null;
            new Thread(new SafeRunnable() {
                @Override
                public void execute() {
                    // Detaching the listeners keeps late info or error events from the old
                    // recorder from calling finishRecording again.
                    current.setOnInfoListener(null);
                    current.setOnErrorListener(null);
                    try {
                        current.stop();
                    } finally {
                        // Release runs even if stop throws, for example when almost nothing was
                        // recorded.
                        current.release();
                    }
                }
            }).start();
        }
    }

    public AudioRecorder setMaxDuration(long ms) {
        // Zero or negative values are ignored and the previous limit is kept.
        if (ms > 0) {
            this.maxDuration = ms;
        }
        return this;
    }

    public AudioRecorder setListener(RecordCallback callback) {
        this.listener = callback;
        return this;
    }
}
