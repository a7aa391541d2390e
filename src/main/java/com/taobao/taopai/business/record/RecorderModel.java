package com.taobao.taopai.business.record;

import androidx.databinding.BaseObservable;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.CatalogNavigation;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.File;
import java.util.ArrayList;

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

    public void setVideoSpeedLevel(Integer level) {
        videoSpeedLevel = level == null ? 0 : level;
        notifyPropertyChanged(PROP_VIDEO_SPEED);
    }

    public void setMaxDurationMillis(Integer millis) {
        maxDurationMillis = millis == null ? 0 : millis;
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
}
