package com.taobao.taopai.business.record;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import androidx.databinding.BaseObservable;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.RecorderCreateInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import single.PublishSingle;

/**
 * The record page's state: camera facing and flash, the record mode, aspect ratio, speed and length
 * limit, the self timer, the filter and sticker put on the camera picture and the music's preview.
 * Each change is told to the page's observers under its property id (the ids below; the editor
 * session turns them into its record states). Filter and sticker go into the session's project and
 * the compositor is told which content changed.
 */
public class RecorderModel extends BaseObservable {

    public static final int PROP_VIDEO_SPEED = 16;
    public static final int PROP_ASPECT_RATIO = 18;
    public static final int PROP_FLASHLIGHT_ON = 22;
    public static final int PROP_FLASHLIGHT_ENABLE = 23;
    public static final int PROP_CAMERA_FACING = 25;
    public static final int PROP_HAS_FRONT_CAMERA = 26;
    public static final int PROP_SELF_TIMER = 27;
    public static final int PROP_RECORD_MODE = 29;
    public static final int PROP_RECORD_STATE = 30;
    public static final int PROP_MAX_DURATION = 31;
    public static final int PROP_RECORD_LIST = 32;
    public static final int PROP_CAMERA_STATE = 33;

    /** Composition content bits: the filter and the sticker. */
    private static final int CONTENT_FILTER = 1;
    private static final int CONTENT_STICKER = 8;
    private static final int CONTENT_BEAUTY = 2;

    private final DrabelorParams params;
    private final AudioCaptureDevice audioCapture;
    private final TPClipManager clipManager;
    private final Project project;
    private final int[] ratioPadding;
    private final DownloadableContentCatalog catalog;
    private final CompositionRecorder recorder;
    private final MusicPlayerManager musicPlayerManager;
    private final FaceTemplateManager faceTemplateManager;
    private final FilterManager filterManager;
    private Composition0 compositor;
    private VideoOutputExtension videoSource;
    private CatalogNavigation stickerNavigation;

    private int cameraLensFacing;
    private boolean flashlightOn;
    private boolean selfTimeOpen;
    private String recordMode = "record_mode_video";
    private int videoAspectRatioMode;
    private ArrayList<Integer> ratioSupported = new ArrayList<>();
    private int videoSpeedLevel;
    private int maxDurationMillis;
    private boolean musicMutePreview;
    private FilterRes1 filter;
    private boolean recorderReady = true;
    private boolean autoRotate;
    private boolean flashlightEnable;
    private boolean hasFrontFacingCamera;
    private String cameraState;
    private String recordState = "record_cap_pause";
    private long recordStartUptime;
    private long recordingTimeMillis;
    private SelfTimerBinding selfTimerBinding;
    private int countdown;
    private boolean selfTimerActive;
    private int deviceOrientation;

    public RecorderModel(DrabelorParams params, AudioCaptureDevice audioCapture, TPClipManager clipManager,
                         Project project, int[] ratioPadding, DownloadableContentCatalog catalog,
                         CompositionRecorder recorder, MusicPlayerManager musicPlayerManager,
                         FaceTemplateManager faceTemplateManager, FilterManager filterManager) {
        this.params = params;
        this.audioCapture = audioCapture;
        this.clipManager = clipManager;
        this.project = project;
        this.ratioPadding = ratioPadding;
        this.catalog = catalog;
        this.recorder = recorder;
        this.musicPlayerManager = musicPlayerManager;
        this.faceTemplateManager = faceTemplateManager;
        this.filterManager = filterManager;
        if (params != null) {
            cameraLensFacing = params.getDefaultLensFacing();
            videoAspectRatioMode = params.defaultAspectRatio;
            maxDurationMillis = params.getMaxDurationS() * 1000;
            autoRotate = params.autoRotate;
        }
    }

    public void setCompositor(Composition0 compositor) {
        this.compositor = compositor;
    }

    public void setVideoSource(VideoOutputExtension videoSource) {
        this.videoSource = videoSource;
    }

    private void contentChanged(int content) {
        if (compositor != null) {
            compositor.notifyContentChanged(project, content);
        }
    }

    public int getCameraLensFacing() {
        return cameraLensFacing;
    }

    public void setCameraLensFacing(int facing) {
        if (cameraLensFacing != facing) {
            cameraLensFacing = facing;
            notifyPropertyChanged(PROP_CAMERA_FACING);
        }
    }

    /** Front (0) and back (1) swap. */
    public void switchCameraLensFacing() {
        setCameraLensFacing(cameraLensFacing == 0 ? 1 : 0);
    }

    public void setFlashlightOn(Boolean on) {
        flashlightOn = Boolean.TRUE.equals(on);
        notifyPropertyChanged(PROP_FLASHLIGHT_ON);
    }

    public void setSelfTimeOpen(Boolean open) {
        selfTimeOpen = Boolean.TRUE.equals(open);
        notifyPropertyChanged(PROP_SELF_TIMER);
    }

    public String getRecordMode() {
        return recordMode;
    }

    public void setRecordMode(String mode) {
        recordMode = mode;
        notifyPropertyChanged(PROP_RECORD_MODE);
    }

    /** Ready unless a recording is being started or stopped. */
    public boolean isRecorderReady() {
        return recorderReady;
    }

    public void setVideoAspectRatioMode(Integer mode) {
        videoAspectRatioMode = mode == null ? 0 : mode;
        notifyPropertyChanged(PROP_ASPECT_RATIO);
    }

    public void setRatioSupported(ArrayList<Integer> supported) {
        ratioSupported = supported;
    }

    /** Observers hear of the speed only when it changed. */
    public void setVideoSpeedLevel(Integer level) {
        int speed = level == null ? 0 : level;
        if (videoSpeedLevel != speed) {
            videoSpeedLevel = speed;
            notifyPropertyChanged(PROP_VIDEO_SPEED);
        }
    }

    public void setMaxDurationMillis(Integer millis) {
        maxDurationMillis = millis == null ? 0 : millis;
        clipManager.setMaxDuration(maxDurationMillis);
    }

    /** Tells the observers of the length limit set since the last commit. */
    public void commit() {
        notifyPropertyChanged(PROP_MAX_DURATION);
    }

    public void setMusicMutePreview(Boolean mute) {
        musicMutePreview = Boolean.TRUE.equals(mute);
        if (musicPlayerManager != null) {
            musicPlayerManager.setMutePreview(musicMutePreview);
        }
    }

    /** The recorded clips were changed from outside the page (deleted, added). */
    public void setRecordListChange() {
        notifyPropertyChanged(PROP_RECORD_LIST);
    }

    public FilterManager getFilterManager() {
        return filterManager;
    }

    /** The camera picture's filter, in the project's recorder filter track. */
    public void setFilter(FilterRes1 filter) {
        this.filter = filter;
        ProjectCompat.setRecorderFilter(project, filter);
        contentChanged(CONTENT_FILTER);
    }

    /** The camera picture's sticker (its unpacked folder); null takes it off. */
    public void setStickerRes(File dir, String tid, String name) {
        ProjectCompat.setRecorderSticker(project, dir, tid, name);
        contentChanged(CONTENT_STICKER);
    }

    /** The sticker catalog the page's sticker panel walks (made once, on its root). */
    public CatalogNavigation getStickerCatalogNavigation() {
        if (stickerNavigation == null) {
            stickerNavigation = new CatalogNavigation(catalog, catalog.getStickerDirectory());
        }
        return stickerNavigation;
    }

    /** A new, empty music track of the project (what a reset puts back). */
    public AudioTrack newAudioTrack() {
        return ProjectCompat.createAudioTrack(project);
    }

    public boolean isSelfTimeOpen() {
        return selfTimeOpen;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    /** The picture doesn't follow the device's turning (record_auto_rotate off). */
    public boolean isAutoRotateDisabled() {
        return !autoRotate;
    }

    /** The device's turn in degrees (0, 90, 180, 270); true when it changed. */
    public boolean setDeviceOrientation(int orientation) {
        if (deviceOrientation == orientation) {
            return false;
        }
        deviceOrientation = orientation;
        return true;
    }

    public boolean isDeviceLandscape() {
        return deviceOrientation == 90 || deviceOrientation == 270;
    }

    /** The 16:9 ratio (scope 4) is the one landscape video. */
    public boolean isVideoLandscape() {
        return videoAspectRatioMode == 4;
    }

    public void addClipListener(TPClipManager.Listener listener) {
        clipManager.addListener(listener);
    }

    public void addClipChangeListener(TPClipManager.OnClipChangeListener listener) {
        clipManager.addOnClipChangeListener(listener);
    }

    public int getClipCount() {
        return clipManager.getClipCount();
    }

    public boolean isClipsEmpty() {
        return clipManager.getClipCount() == 0;
    }

    public TPVideoBean getClip(int index) {
        return clipManager.getClip(index);
    }

    public List<TPVideoBean> getClipList() {
        return clipManager.getClipList();
    }

    public ClipState getClipState(int index) {
        return clipManager.getClipState(index);
    }

    public boolean isMaxClipNumsReached() {
        return clipManager.isMaxClipNumsReached();
    }

    /** The recorded length, with the piece being recorded, has reached the length limit (none set: never). */
    public boolean isMaxDurationReached() {
        return maxDurationMillis > 0 && clipManager.getDuration() + recordingTimeMillis >= maxDurationMillis;
    }

    /** With a recording guide, the recorded length has reached the guide's length. */
    public boolean isReachClipJumpTime() {
        DrabelorParams.RecordingGuide guide = params == null ? null : params.getRecordingGuide();
        return guide != null && guide.duration > 0 && clipManager.getDuration() >= guide.duration * 1000;
    }

    /** The length limit in milliseconds. */
    public int getClipMaxDuration() {
        return maxDurationMillis;
    }

    /** The length limit in seconds, the record timeline's full width. */
    public float geClipMaxTimelineDurationSeconds() {
        return maxDurationMillis / 1000f;
    }

    /** Keeps the face beauty settings chosen in the beauty pane for the next recording. */
    public void saveBeautyInfo() {
        if (faceTemplateManager != null) {
            faceTemplateManager.saveBeautyInfo();
        }
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public boolean isFlashlightEnable() {
        return flashlightEnable;
    }

    public void setFlashlightEnable(boolean enable) {
        flashlightEnable = enable;
        notifyPropertyChanged(PROP_FLASHLIGHT_ENABLE);
    }

    public boolean hasFrontFacingCamera() {
        return hasFrontFacingCamera;
    }

    public void setHasFrontFacingCamera(boolean has) {
        hasFrontFacingCamera = has;
        if (has) {
            notifyPropertyChanged(PROP_HAS_FRONT_CAMERA);
        }
    }

    /** The camera's state as the editor session names it (camera_state_open, _configure, _previewStart). */
    public String getCameraState() {
        return cameraState;
    }

    public void setCameraState(String state) {
        cameraState = state;
        notifyPropertyChanged(PROP_CAMERA_STATE);
    }

    /** record_cap_start while recording, record_cap_pause otherwise. */
    public String getRecordState() {
        return recordState;
    }

    public void setRecordState(String state) {
        if ("record_cap_start".equals(state) && !isRecording()) {
            recordStartUptime = SystemClock.uptimeMillis();
            recordingTimeMillis = 0;
        } else if (!"record_cap_start".equals(state)) {
            recordingTimeMillis = 0;
        }
        recordState = state;
        notifyPropertyChanged(PROP_RECORD_STATE);
    }

    public boolean isRecording() {
        return "record_cap_start".equals(recordState);
    }

    public int getVideoAspectRatioMode() {
        return videoAspectRatioMode;
    }

    public ArrayList<Integer> getRatioSupported() {
        return ratioSupported;
    }

    public int getVideoSpeedLevel() {
        return videoSpeedLevel;
    }

    public DrabelorParams getDrabelorParams() {
        return params;
    }

    /** How long the piece being recorded has run, 0 when not recording. */
    public long getRecordingTimeMillis() {
        return isRecording() ? SystemClock.uptimeMillis() - recordStartUptime : 0;
    }

    /** The piece being recorded has reached this length. */
    public void onRecordFrame(long millis) {
        recordingTimeMillis = millis;
    }

    /** The recorded length with the piece being recorded, in seconds. */
    public float getTimelineDuration() {
        return (clipManager.getDuration() + recordingTimeMillis) / 1000f;
    }

    /** The length limit in seconds. */
    public float getMaxTimelineDuration() {
        return maxDurationMillis / 1000f;
    }

    public void setSelfTimerBinding(SelfTimerBinding binding) {
        selfTimerBinding = binding;
    }

    public int getCountdown() {
        return countdown;
    }

    /** The self timer counts down from 3 before the recording starts. */
    public void startSelfTimer() {
        selfTimerActive = true;
        countdown = 3;
        if (selfTimerBinding != null) {
            selfTimerBinding.onSelfTimerStart(countdown);
        }
    }

    /** One step of the self timer went by: at 0 it stops and the recording is ready to start. */
    public void countdown() {
        if (!selfTimerActive) {
            return;
        }
        countdown--;
        if (countdown > 0) {
            if (selfTimerBinding != null) {
                selfTimerBinding.onSelfTimerCountdown(countdown);
            }
            return;
        }
        selfTimerActive = false;
        if (selfTimerBinding != null) {
            selfTimerBinding.onSelfTimerStop();
            selfTimerBinding.onSelfTimerReady();
        }
    }

    public void cancelSelfTimerIfActive() {
        if (!selfTimerActive) {
            return;
        }
        selfTimerActive = false;
        countdown = 0;
        if (selfTimerBinding != null) {
            selfTimerBinding.onSelfTimerStop();
        }
    }

    /** The face beauty settings in use (those the beauty pane changes). */
    public BeautyData getCurrentBeauty() {
        return faceTemplateManager == null ? null : faceTemplateManager.getCurrentBeauty();
    }

    /** The camera picture's face beauty, in the project. */
    public void setFaceBeautifier(BeautyData beauty) {
        ProjectCompat.setBeautyData(project, beauty);
        contentChanged(CONTENT_BEAUTY);
    }

    // ---- the record page's camera, recorder and page life ----

    /** What the page does for the model. */
    public interface Callback {
        void tochangeQna();
    }

    private Callback callback;
    private Context appContext;
    private boolean cameraPermissionGranted;
    private boolean audioPermissionGranted;
    private int previewDisplayWidth;
    private int previewDisplayHeight;
    private MediaFormat audioFormat;
    private boolean recorderBusy;

    public AudioCaptureDevice getAudioCapture() {
        return audioCapture;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The shortest piece kept, in milliseconds. */
    public void setMinDurationMillis(int millis) {
        clipManager.setMinClipRecordTime(millis);
    }

    /**
     * The page's first mode (initial) is set without telling: its views are not laid out yet and read
     * it when made. A later mode is told when it changed.
     */
    public void setVideoAspectRatioMode(int mode, boolean initial) {
        boolean changed = videoAspectRatioMode != mode;
        videoAspectRatioMode = mode;
        if (!initial && changed) {
            notifyPropertyChanged(PROP_ASPECT_RATIO);
        }
    }

    /** The paddings (per aspect mode) the page's curtain gives the viewfinder. */
    public void setRatioPadding(int[] padding) {
        if (padding != ratioPadding) {
            System.arraycopy(padding, 0, ratioPadding, 0, Math.min(padding.length, ratioPadding.length));
        }
    }

    /** The size of the camera picture as shown (the camera's preview size). */
    public void setInputVideo(int width, int height) {
        previewDisplayWidth = width;
        previewDisplayHeight = height;
    }

    public int getPreviewDisplayWidth() {
        return previewDisplayWidth;
    }

    public int getPreviewDisplayHeight() {
        return previewDisplayHeight;
    }

    /** The viewfinder's width: the width of the shown camera picture. */
    public int getViewfinderWidth() {
        return previewDisplayWidth;
    }

    /** The viewfinder's height: the shown width at the aspect mode (9:16, 1:1, 16:9, 3:4), else the picture's. */
    public int getViewfinderHeight() {
        switch (videoAspectRatioMode) {
            case 1:
                return previewDisplayWidth * 16 / 9;
            case 2:
                return previewDisplayWidth;
            case 4:
                return previewDisplayWidth * 9 / 16;
            case 8:
                return previewDisplayWidth * 4 / 3;
            default:
                return previewDisplayHeight;
        }
    }

    /** The recorded video's width: the viewfinder's, at most the params' desired width; even. */
    public int getVideoOutputWidth() {
        int width = getViewfinderWidth();
        if (params != null && params.desiredVideoWidth > 0 && width > params.desiredVideoWidth) {
            width = params.desiredVideoWidth;
        }
        return width & ~1;
    }

    /** The recorded video's height: the output width at the viewfinder's ratio; even. */
    public int getVideoOutputHeight() {
        int finderWidth = getViewfinderWidth();
        if (finderWidth <= 0) {
            return 0;
        }
        return (int) ((long) getVideoOutputWidth() * getViewfinderHeight() / finderWidth) & ~1;
    }

    /**
     * Maps the shown picture onto the output: a column-major 4x4 matrix that scales the viewfinder's
     * part of the picture (centred) to the full output.
     */
    public float[] getVideoOutputTransform() {
        float[] m = new float[16];
        m[0] = 1f;
        m[5] = 1f;
        m[10] = 1f;
        m[15] = 1f;
        int finderHeight = getViewfinderHeight();
        if (finderHeight > 0 && previewDisplayHeight > 0) {
            m[5] = (float) previewDisplayHeight / finderHeight;
        }
        return m;
    }

    public boolean isPicMode() {
        return "record_mode_pic".equals(recordMode);
    }

    public boolean isVideoMode() {
        return "record_mode_video".equals(recordMode);
    }

    /** A recording is being started or stopped. */
    public boolean isRecorderBusy() {
        return recorderBusy;
    }

    public void onAudioConfigured(AudioCaptureDevice device, MediaFormat format) {
        audioFormat = format;
    }

    /** Reads whether the camera and the microphone may be used. */
    public void initializePermissionStatus(Context context) {
        appContext = context.getApplicationContext();
        cameraPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        audioPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        if (audioCapture != null) {
            audioCapture.setPermissionGranted(audioPermissionGranted);
        }
    }

    public void onRequestPermissionsResult(Activity activity) {
        if (activity != null) {
            initializePermissionStatus(activity);
        }
    }

    /** Recording may start: camera and microphone allowed, not recording, the recorder idle. */
    public boolean beforeStartRecord() {
        return cameraPermissionGranted && audioPermissionGranted && !isRecording() && !recorderBusy;
    }

    /** Starts a new piece into a temp file of the page's folder; false when the recorder can't start. */
    public boolean startRecording() {
        if (recorder == null || appContext == null || isRecording()) {
            return false;
        }
        RecorderCreateInfo info = new RecorderCreateInfo();
        info.videoWidth = getVideoOutputWidth();
        info.videoHeight = getVideoOutputHeight();
        info.videoInputWidth = previewDisplayWidth;
        info.videoInputHeight = previewDisplayHeight;
        info.videoTransform = getVideoOutputTransform();
        info.path = TPFileUtils.getOutputFile(TPFileUtils.getDefaultFileDir(appContext), "temp_clip");
        if (audioFormat != null) {
            info.audioSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            info.audioChannels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
        recorderBusy = true;
        try {
            recorder.setVideoSource(videoSource);
            if (audioCapture != null) {
                recorder.setAudioSource(audioCapture.getAudioSource());
            }
            recorder.start(info);
        } catch (Exception e) {
            return false;
        } finally {
            recorderBusy = false;
        }
        clipManager.onRecordStart(info.path);
        return true;
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        recorderBusy = true;
        try {
            recorder.stop();
        } finally {
            recorderBusy = false;
        }
    }

    /** Writes the recorded look into the project: output size and speed. */
    public void commitToProject(Project project) {
        ProjectCompat.setVideoSize(project, getVideoOutputWidth(), getVideoOutputHeight());
        ProjectCompat.setVideoSpeedLevel(project, videoSpeedLevel);
    }

    /**
     * Fetches the project's music into the page's folder when it is a web file; null when the project has
     * no music or it is already a local file.
     */
    public PublishSingle<File> loadMusic() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        final String path = track == null ? null : track.getPath();
        if (TextUtils.isEmpty(path) || !(path.startsWith("http://") || path.startsWith("https://")) || appContext == null) {
            return null;
        }
        final PublishSingle<File> single = new PublishSingle<>();
        final File target = new File(TPFileUtils.getOutputFile(TPFileUtils.getDefaultFileDir(appContext), "music"));
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(path).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                track.setPath(target.getAbsolutePath());
                single.onSuccess(target);
            } catch (Exception e) {
                single.onError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "record-music").start();
        return single;
    }

    public void onResume() {
        if (musicPlayerManager != null) {
            musicPlayerManager.onPageResume();
        }
    }

    public void onPause() {
        cancelSelfTimerIfActive();
        if (musicPlayerManager != null) {
            musicPlayerManager.onPagePause();
        }
    }

    public void onDestroy() {
        cancelSelfTimerIfActive();
        callback = null;
    }
}
