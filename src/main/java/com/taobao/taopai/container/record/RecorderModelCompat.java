/*
 * Adapts recorder UI requests to the recording model, the camera, the capture session, the clip
 * list and the music player. Each response method takes a plain value, usually an untyped Object
 * or a boxed value, and applies it to one or more of these collaborators. State changes are
 * reported to the custom modules through CustomModuleManager. All collaborators are passed in
 * through the constructor and kept for the object's lifetime. Record start, pause and complete
 * requests are forwarded to a RecorderModelOperation callback that must be registered first with
 * setRecorderModelOperation.
 */
package com.taobao.taopai.container.record;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.taobao.drabelor.api.assets.AssetDescriptor;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.AudioTrack;

import hardware.DxEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class RecorderModelCompat {
    private TPClipManager mClipManager;
    private MusicPlayerManager mMusicManager;
    private CameraClient mCameraClient;
    private RecorderModel mRecorderModel;
    private DrabelorParams mParams;
    private SessionClient mSessionClient;
    private CustomModuleManager mCustomModuleManager;

    public RecorderModelCompat(DrabelorParams params,
                               RecorderModel recorderModel, CameraClient cameraClient,
                               SessionClient sessionClient, TPClipManager clipManager,
                               MusicPlayerManager musicManager, CustomModuleManager customModuleManager) {
        this.mParams = params;
        this.mRecorderModel = recorderModel;
        this.mCameraClient = cameraClient;
        this.mSessionClient = sessionClient;
        this.mClipManager = clipManager;
        this.mMusicManager = musicManager;
        this.mCustomModuleManager = customModuleManager;
    }

    /**
     * Returns true only when the remote flag string parses to true, the memory-level string is
     * non-empty, and the device's level is nonzero and no higher than the configured level. For
     * example, a configured "3" with device level 2 gives true, while device level 0 or 4 gives
     * false. Any exception gives false, including a NumberFormatException from a non-numeric level
     * string.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String stickerEnableStr = OrangeUtil.getEnableHDStickerStr();
            String deviceTypeStr = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(stickerEnableStr) && Boolean.parseBoolean(stickerEnableStr)
                    && !TextUtils.isEmpty(deviceTypeStr)) {
                DxEnvironment.DeviceInfo e = DxEnvironment.getInstance().getDeviceInfo();
                int deviceType = Integer.parseInt(deviceTypeStr);
                int realType = e.level;
                if (realType <= deviceType && realType != 0) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Registers the clip first, then publishes the path together with a cloned clip list, so that
     * listeners see the list already containing the new clip.
     */
    public void addClip(String path) {
        mClipManager.addTPVideoBean(path);
        Map<String, Object> map = new ArrayMap<>();
        map.put("path", path);
        map.put("clip", mClipManager.getCloneClipList());
        // The clone is taken after the add, so later changes to the manager do not reach the
        // published map.
        mCustomModuleManager.updateState("record_state_video_extra_add", map);
    }

    public void setRecorderModelOperation(RecorderModelOperation recorderModelOperation) {
        this.recorderModelOperation = recorderModelOperation;
    }

    RecorderModelOperation recorderModelOperation;

    public interface RecorderModelOperation {
        void onrecorderComplete();

        void ontoggleRecorder();
    }

    /**
     * Derives both hints from the model's current record mode. Picture mode turns the camera
     * recording hint off and selects image-capture usage, and any other mode selects video. Call
     * this after changing the mode, as responseRecordMode does. Each collaborator is skipped when
     * it is null.
     */
    public void doApplyCaptureMode() {
        if (mCameraClient != null) {
            boolean recordingHint = "record_mode_pic".equals(mRecorderModel.getRecordMode())
                    ? false
                    : true;
            mCameraClient.setRecordingHint(recordingHint);
        }
        if (mSessionClient != null) {
            boolean isPicMode = "record_mode_pic".equals(mRecorderModel.getRecordMode())
                    ? true
                    : false;
            mSessionClient.setUsageHint(isPicMode ? SessionUsage.IMAGE_CAPTURE : SessionUsage.VIDEO_CAPTURE);
        }
    }

    /**
     * Tag id of the last sticker whose package parsed successfully. Clearing the sticker does not
     * reset it.
     */
    private String mPasterId;

    /**
     * A null asset clears the sticker resources and the stored sticker ids at once. Otherwise the
     * zip is parsed asynchronously, in HD or normal form as chosen by checkIfUseHDSticker. The
     * model and mPasterId are updated only in the callback and only when a file was produced, so a
     * failed parse leaves the previous sticker in place.
     */
    public void onPasterItemUpdate(AssetDescriptor asset) {
        if (null == asset) {
            if (null != mRecorderModel) {
                mRecorderModel.setStickerRes(null, null, null);
            }
            UgcExtraUtils.clearStickerIds(mParams);
        } else {
            JsonParse.parseStickerAsync(asset.zipPath, checkIfUseHDSticker())
                    .subscribe((file, throwable) -> {
                        if (null != file) {
                            if (null != mRecorderModel) {
                                mRecorderModel.setStickerRes(file, asset.tid, asset.name);
                                mPasterId = asset.tid;
                            }
                        }
                    }
                    );
            // The sticker id is recorded right away, before the asynchronous parse finishes and
            // whether or not it succeeds.
            if (!TextUtils.isEmpty(asset.tid)) {
                UgcExtraUtils.addStickerId(mParams, asset.tid);
            }
        }
    }

    /**
     * Order matters: the model flips its lens facing first, and the camera is then set from the
     * model's updated value.
     */
    public void responseSwitchCamera() {
        mRecorderModel.switchCameraLensFacing();
        mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
    }
    /**
     * Without a camera client the model's flashlight flag is left unchanged as well, so the two
     * stay consistent.
     */
    public void responseFlash(Boolean isFlashOpen) {
        if (mCameraClient != null){
            mCameraClient.setFlashlight(isFlashOpen);
            mRecorderModel.setFlashlightOn(isFlashOpen);
        }
    }

    public void responseTimer(Boolean isTimerOpen) {
        mRecorderModel.setSelfTimeOpen(isTimerOpen);
    }

    /**
     * A non-null argument must be an AssetDescriptor; any other type throws ClassCastException.
     */
    public void responseChangePaster(Object mCatalogPaster) {
        if (mCatalogPaster == null) {
            onPasterItemUpdate(null);
        } else {
            AssetDescriptor pasterItem = (AssetDescriptor) mCatalogPaster;
            onPasterItemUpdate(pasterItem);
        }
    }

    /**
     * Null selects the filter manager's filterNone. A non-null argument must be a FilterRes1.
     */
    public void responseChangeFilter(Object mFilter) {
        if (mFilter == null) {
            mRecorderModel.setFilter(mRecorderModel.getFilterManager().filterNone);
        } else {
            FilterRes1 filter = (FilterRes1) mFilter;
            mRecorderModel.setFilter(filter);
        }
    }

    public void responseMuteMusic(Boolean isMusicCanPreview) {
        mRecorderModel.setMusicMutePreview(isMusicCanPreview);
    }

    /**
     * Guarded so that removing from an empty clip list is a no-op.
     */
    public void responseDeleteLastClip() {
        if (mClipManager.getClipCount() > 0) {
            mClipManager.removeLastClip();
        }
    }

    /**
     * The published count is taken after clear, so listeners receive the emptied list's count.
     */
    public void responseDeleteAllClip() {
        mClipManager.clear();
        mCustomModuleManager.updateState("record_state_list_change", mClipManager.getClipCount());
        mRecorderModel.setRecordListChange();
    }

    /**
     * Null removes the project's audio track. Otherwise the track's audio type is set to 0 before
     * it is installed in the project obtained from the session client.
     */
    public void responseChangeMusic(Object mCurrentAudioTrack) {
        Project project = mSessionClient.getProject();
        if (null == mCurrentAudioTrack) {
            ProjectCompat.clearAudioTrack(project);
        } else {
            AudioTrack track = (AudioTrack) mCurrentAudioTrack;
            ProjectCompat.setAudioType(track, 0);
            ProjectCompat.setAudioTrack(project, track);
        }
    }

    /**
     * The music in-point is the progress plus the duration already recorded. For example, progress
     * 2000 ms with 5000 ms of clips gives an in-point of 7000 ms, and playback then starts. A
     * progress of 0 skips both steps.
     */
    public void responseSeekPlayer(int currentProgressMillis) {
        if (currentProgressMillis != 0) {
            mMusicManager.setInPointMillis(currentProgressMillis + mClipManager.getDuration());
            mMusicManager.recordStart();
        }
    }

    /**
     * Restores the ratio, lens, sticker, music and filter, in that order. The lens is switched
     * only when it differs from the default, because responseSwitchCamera toggles rather than
     * sets.
     */
    public void responseReset() {
        //最大时长不用恢复
        //倍数也不用恢复
        //回复画面比例
        responseRatio(mParams.defaultAspectRatio);
        //恢复摄像头
        if (mParams.getDefaultLensFacing() != mRecorderModel.getCameraLensFacing())//不一样切一次
        {
            responseSwitchCamera();
        }
        //重置贴纸(恢复默认的None)
        responseChangePaster(mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata());
        //重置音乐
        responseChangeMusic(mRecorderModel.newAudioTrack());
        //重置滤镜(使用默认的滤镜)
        responseChangeFilter(mRecorderModel.getFilterManager().filterNone);
    }

    /**
     * Maps each requested ratio through VideoRatio.getRealScope, keeping the order. An empty list
     * sets an empty supported list.
     */
    public void responseSupportRatio(ArrayList<Integer> arrayList) {
        ArrayList<Integer> realScope = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            realScope.add(VideoRatio.getRealScope(arrayList.get(i)));
        }
        mRecorderModel.setRatioSupported(realScope);
    }



    /**
     * The Integer is unboxed, so null throws NullPointerException. A value of 0 applies facing 0
     * only when a front-facing camera exists and otherwise does nothing. Any other value applies
     * facing 1.
     */
    public void responseChangeCamera(Integer mCatalogCamera) {
        if (mCatalogCamera == 0) {
            if (mCameraClient.hasFrontFacingCamera()) {
                mRecorderModel.setCameraLensFacing(0);
                mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
            }
        } else {
            mRecorderModel.setCameraLensFacing(1);
            mCameraClient.setFacing(mRecorderModel.getCameraLensFacing());
        }
    }

    public void responseRatio(Integer mRatio) {
        mRecorderModel.setVideoAspectRatioMode(mRatio);
    }

    /**
     * Switching to video mode is ignored until the recorder is ready, while picture mode is
     * applied unconditionally. Unknown modes do nothing, and a null mode throws
     * NullPointerException from the string switch.
     */
    public void responseRecordMode(String mode) {
        switch (mode) {
            case "record_mode_video":
                if (!mRecorderModel.isRecorderReady()) {
                    return;
                }
                mRecorderModel.setRecordMode("record_mode_video");
                SocialRecordTracker.setState(0);
                doApplyCaptureMode();
                break;
            case "record_mode_pic":
                mRecorderModel.setRecordMode("record_mode_pic");
                SocialRecordTracker.setState(1);
                doApplyCaptureMode();
                break;
        }
    }

    /**
     * Start and pause both map to the same toggle callback, so the caller's state string is not
     * checked against the current recording state. Nothing happens when no operation is
     * registered.
     */
    public void responseRecordState(String state) {
        if (recorderModelOperation != null) {
            switch (state) {
                case "record_cap_start":
                case "record_cap_pause":
                    recorderModelOperation.ontoggleRecorder();
                    break;
                case "record_cap_complate":
                    recorderModelOperation.onrecorderComplete();
                    break;
            }
        }
    }

    /**
     * The new maximum duration takes effect through commit, which runs right after the setter.
     */
    public void responseMaxTime(Integer duration) {
        mRecorderModel.setMaxDurationMillis(duration);
        mRecorderModel.commit();
    }

    public void responseSpeed(Integer speed) {
        mRecorderModel.setVideoSpeedLevel(speed);
    }

    public String getPasterId() {
        return mPasterId;
    }

    public CameraClient getmCameraClient() {
        return mCameraClient;
    }

    public RecorderModel getmRecorderModel() {
        return mRecorderModel;
    }
}
