/*
 * Runs the recording screen. The constructor takes the editors from the media editor session and
 * builds the business, settings and process sub-layers plus the timeline and camera overlay
 * bindings. It then registers a session observer and a sticker-catalog property callback, and
 * selects the starting record mode from the params. After that, the observer drives the screen:
 * each editor data key it receives is routed to a handler that shows or hides controls on the
 * sub-layers. The field modle carries the current mode between these handlers. Both confirm
 * dialogs use request code 258, and their result comes back through onActivityResult.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.layer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.JsonParse;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.CameraOverlayBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.TimelineBinding;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.base.interceptor.CIntercepterEngine;
import com.taobao.taopai.container.base.interceptor.CIntercepterResult;
import com.taobao.taopai.container.base.interceptor.IContainerIntercepter;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.tixel.dom.v1.StickerTrack;

import hardware.DxEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordLayer extends BasicViewLayer implements View.OnClickListener,
        Handler.Callback {

    private Fragment mFragment;
    private DrabelorParams mParams;
    private RecorderModel mRecorderModel;
    private MediaEditorSession mMediaEditorSession;
    private RecordEditor mRecordEditor;
    private CameraEditor mCameraEditor;
    private EffectEditor mEffectEditor;
    private VideoEditor mVideoEditor;
    private DecorationEditor mDecorationEditor;
    /**
     * The three sub-layers own the actual controls; this class only decides their visibility and
     * forwards events to them.
     */
    private RecordBusinessLayer recordBusinessBinding;
    private RecordSettingsLayer recordSettingsBinding;
    private RecordProcessLayer recordProcessBinding;

    private TimelineBinding bindingTimeline;

    private View mHudView;
    private ImageView mImageViewClose;
    private TextView mFilterNameTxt;
    private FilterManager mFilterManager;

    /**
     * Set by updateMode; when a mode-change event arrives it selects updateHideModel (true) or
     * updateNoHideModel (false).
     */
    private boolean shouldHideTab;

    private View ll169landscapetips;

    /**
     * Holds one of the record_mode_* strings. It is set by updateCurrentModel or by update(true),
     * and read by update, updateRecordState and responseListChange.
     */
    private String modle;//录制模式

    private View viewActionButtonParent;

    /**
     * Runs on the main looper with this class as callback. Message 1 is the only one sent, and it
     * hides the filter name label.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * The mode passed to checkPermissions, kept so the storage check can use it later when the
     * camera reports it is open.
     */
    private String checkedMode;
    private CameraOverlayBinding bindingCameraOverlay;

    /**
     * Ratio saved before photo mode forces ratio 8 for pose mode. Zero means nothing is saved, so
     * video mode leaves the ratio alone.
     */
    private int mLastRecordRatio = 0;

    /**
     * The latest sticker selection. Async sticker parses compare against it so they can drop
     * results that are out of date.
     */
    private PasterItemBean mResetPasterItemBean;

    public RecordLayer(View view, Fragment fragment, DrabelorParams params,
                       RecorderModel recorderModel, MediaEditorSession session) {
        // The order matters: the views are found first, then the observer and callbacks are
        // registered, then the sub-layers are created. updateModel runs last because the
        // mode-change handlers it leads to use the sub-layers and the overlay.
        super(view.getContext(), view);

        this.mFragment = fragment;
        this.mParams = params;
        this.mRecorderModel = recorderModel;
        this.mMediaEditorSession = session;

        mRecordEditor = mMediaEditorSession.getRecordEditor();
        mCameraEditor = mMediaEditorSession.getCameraEditor();
        mEffectEditor = mMediaEditorSession.getEffectEditor();
        mVideoEditor = mMediaEditorSession.getVideoEditor();
        mDecorationEditor = mMediaEditorSession.getDecorationEditor();

        bindingTimeline = new TimelineBinding(view, mRecorderModel);
        // When the timeline reports its limit, recording is paused through onRecordLimitReached.
        bindingTimeline.setOnRecordLimitReachedCallback(() ->{
            onRecordLimitReached();
        });

        this.initView();
        this.mMediaEditorSession.addObserver(observer);
        this.mRecorderModel.getStickerCatalogNavigation().addOnPropertyChangedCallback(onPropertyChanged);
        mFilterManager = this.mRecorderModel.getFilterManager();
        // Starts the filter manager with an empty resource list.
        mFilterManager.initBeautyFilterRes(new ArrayList<FilterRes1>());

        recordBusinessBinding = new RecordBusinessLayer(view, fragment, mParams, recorderModel, session);
        recordSettingsBinding = new RecordSettingsLayer(getContext(), view, mParams, session);
        recordProcessBinding = new RecordProcessLayer(getContentView(), mParams, fragment, mRecorderModel, session);


        initCameraOverlayBinding();
        updateModel();

    }

    /**
     * HD stickers are used only when the config flag parses to true, a memory-level limit string
     * is present, and the device memory level is nonzero and at most that limit. For example, with
     * limit "2": level 1 gives true, level 3 gives false, level 0 gives false. Any exception, such
     * as a non-numeric limit, leaves the result false.
     */
    private boolean checkIfUseHDSticker() {
        boolean isUseHdSticker = false;
        try {
            String enableHDStkStr = OrangeUtil.getEnableHDStickerStr();
            String hdStkMemLevelStr = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(enableHDStkStr) && Boolean.parseBoolean(enableHDStkStr) && !TextUtils.isEmpty(hdStkMemLevelStr)) {
                DxEnvironment.ExchangeCallback dxEnvironmentCallback = DxEnvironment.getInstance().getExchangeCallback();
                int memLimit = Integer.parseInt(hdStkMemLevelStr);
                if (dxEnvironmentCallback.memoryLevel <= memLimit && dxEnvironmentCallback.memoryLevel != 0) {
                    isUseHdSticker = true;
                }
            }
        } catch (Throwable e){}
        return isUseHdSticker;
    }

    /**
     * Stores the mode before posting the permission command, so the camera-open event can later
     * check storage for the same mode.
     */
    private void checkPermissions(String modle) {
        checkedMode = modle;
        this.mMediaEditorSession.postCommand("plugin_checkpermision", modle);
    }

    /**
     * Free megabytes are compared with a configured threshold: the video threshold for
     * record_mode_video and the image threshold for any other mode. Equal counts as too little.
     * The dialog uses request code 258, so a positive answer finishes the activity through
     * onActivityResult.
     */
    private void checkStorageAvailable(String modle) {
        final OrangeConfig config = OrangeConfig.getInstance();
        float available = FileUtil.megabytesAvailable();
        float requirement;
        if ("record_mode_video".equals(modle)) {
            requirement = OrangeUtil.getVideoAvailableSize(config);
        } else {
            requirement = OrangeUtil.getImageAvailableSize(config);
        }
        if (available <= requirement) {
            new AlertDialogFragment.Builder()
                    .setTitleRes(2131822219)
                    .setMessage(2131822218)
                    .setPositiveButton(2131822216)
                    .setNegativeButton(2131822217)
                    .setCanceledOnTouchOutside(false)
                    .requestWindowFeature(Window.FEATURE_NO_TITLE)
                    .get(mFragment, 258)
                    .showAllowingStateLoss(mFragment.getFragmentManager(), null);
        }
    }

    private Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback(){
        @Override
        public void onPropertyChanged(Observable telltale, int what) {
            // Only property id 15 of the sticker catalog navigation is handled; all other ids are
            // ignored.
            if(what == 15){
                onStickerChanged();
            }
        }
    };

    private void initView() {
        mHudView = findViewById(R.id.mask);
        mImageViewClose = (ImageView) findViewById(R.id.iv_close);
        ll169landscapetips = findViewById(R.id.ll_169_landscapetips);
        viewActionButtonParent = findViewById(R.id.viewActionButtonParent);
        mFilterNameTxt=(TextView)findViewById(R.id.filter_name_txt);
        mImageViewClose.setOnClickListener(this);
    }

    /**
     * The current item is stored before the async parse starts. When the parse finishes, the
     * callback compares tid and name with that stored item. For example, if sticker A is chosen
     * and then B, A's late result sees B's tid and is discarded. A null item clears all paster
     * decorations immediately.
     */
    private void onStickerChanged() {
        final PasterItemBean item = mRecorderModel.getStickerCatalogNavigation().getCurrentMetadata();
        mResetPasterItemBean = item;
        if (item != null) {
            final String tid = item.tid;
            final String name = item.name;
            JsonParse.parseStickerAsync(item.zipPath, checkIfUseHDSticker()).subscribe((File file, Throwable e) -> {
                // A failed parse gives a null file and adds nothing; the error argument is not
                // read.
                if (file == null) {
                    return;
                }
                if (mResetPasterItemBean == null || !TextUtils.equals(mResetPasterItemBean.tid, tid) || !TextUtils.equals(mResetPasterItemBean.name, name)) {
                    return;
                }

                final StickerTrack track = mDecorationEditor.createStickerTrack(file, tid, name);

                DecorationEditor.Decoration decoration = new DecorationEditor.Decoration();
                decoration.type = "type_paster";
                decoration.data = track;
                mDecorationEditor.addDecoration(decoration);
            });
        } else {
            mDecorationEditor.clearDecorations("type_paster");
        }
    }

    /**
     * A null item, or an item with a null name, shows the default string resource instead of a
     * name.
     */
    private void setFilterShow(FilterRes1 item){
        String filterName = null;
        if(item!=null){
            filterName=item.name;
        }

        findViewById(R.id.ll_filter).setVisibility(View.VISIBLE);
        if(filterName == null){
            mFilterNameTxt.setText(2131822110);
        }else {
            mFilterNameTxt.setText(filterName);
        }

        // Removing the pending message before sending it again restarts the 1500 ms countdown.
        // Rapid swipes therefore keep the label visible until 1.5 s after the last one.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,1500);
    }

    private void toggleCamera() {

        // The process layer is told about the switch before the settings layer toggles the camera.
        recordProcessBinding.onSwitchCamera();

        recordSettingsBinding.toggleCamera();
    }

    /**
     * Recomputes control visibility from recording state, clip list and params. Passing true also
     * sets modle to the template mode, which is why callers pass
     * modle.equals("record_mode_template") to keep the current mode as it is.
     */
    private void update(boolean isTemplate) {
        if(isTemplate) {
            modle = "record_mode_template";
        }
        if(ll169landscapetips != null) {
            // The landscape tip appears only when auto-rotate is on, nothing is recording, the
            // video is landscape and the device is still portrait.
            int status=(!mRecorderModel.isAutoRotateDisabled() && //是否开启横竖屏跟随
                    !mRecordEditor.isRecording() &&
                    mRecorderModel.isVideoLandscape() &&
                    !mRecorderModel.isDeviceLandscape() )?View.VISIBLE : View.INVISIBLE;
            ll169landscapetips.setVisibility(status);
        }
        if (viewActionButtonParent != null) {
            // Action buttons hide while recording, or when both the video and the device are
            // landscape.
            int status=(!mRecordEditor.isRecording() &&
                    !(mRecorderModel.isVideoLandscape() && mRecorderModel.isDeviceLandscape()))?View.VISIBLE : View.INVISIBLE;
            viewActionButtonParent.setVisibility(status);
        }

        // Import needs no recording, no clips, no blacklist entry, a non-template mode and the
        // picker param.
        boolean importButtonVisibility = !mRecordEditor.isRecording() &&
                mRecorderModel.isClipsEmpty() && //录制片段是否为空
                !OrangeUtil.isInImportBlackList() && !isTemplate &&
                 mParams.hasRecordVideoPickerButton();
        recordProcessBinding.setViewImportVisibility(importButtonVisibility);

        // Preview needs at least one clip and feature bit 1024 in the params.
        boolean preVisibility=!mRecordEditor.isRecording() &&
                !mRecorderModel.isClipsEmpty() && mParams.hasFeatureBit(1024);
        recordProcessBinding.setViewPreviewVisibility(preVisibility);

        recordBusinessBinding.setFilterVisibility(!mRecordEditor.isRecording() && mParams.hasRecordFilterEntry());

        recordBusinessBinding.setPasterVisibility(!mRecordEditor.isRecording() &&  !mParams.pasterEntryOff);

        recordBusinessBinding.setMusicVisibility(!"record_mode_pic".equals(modle) &&
                        !mRecordEditor.isRecording() &&
                        mRecorderModel.isClipsEmpty() &&
                !mParams.recordMusicOff);

        // Template mode always hides the side entrance. Video mode shows it only with no clips and
        // no recording. Photo mode leaves it as it was.
        if(isTemplate){
            recordBusinessBinding.setBtnSideEntranceVisibility(false);
        }else if("record_mode_video".equals(modle)){
            recordBusinessBinding.setBtnSideEntranceVisibility(mRecorderModel.isClipsEmpty() && !mRecordEditor.isRecording());
        }
    }

    /**
     * Unmarks the old filter, marks the one at position, and tells the filter manager by the
     * item's index (an index of -1 is skipped). It then adds a filter effect holding the new item
     * to the effect editor.
     */
    private void updateCurrentFilter(FilterRes1 capFilterRes,int position){
        capFilterRes.choosed = false;
        FilterRes1 filterItem =mRecorderModel.getFilterManager().getResArrayList().get(position);
        if(filterItem != null) {
            filterItem.choosed = true;
            //通知 内部的filter
            int i = mFilterManager.getResArrayList().indexOf(filterItem);
            if(i != -1){
                mFilterManager.onItemOnClick(filterItem,i);
            }
        }
        //通知  效果
        EffectEditor.Effect effect = new EffectEditor.Effect();
        effect.type = "type_filter";
        effect.data = filterItem;
        mEffectEditor.addEffect(effect);
    }

    /**
     * Only photo and video get layout changes here. Any other mode, such as template, only updates
     * the capture button, the import icon and the tracker state.
     */
    private void updateCurrentModel(String modle, boolean needAlign, boolean needChange) {
        //我们只考虑视频和拍照
        this.modle = modle;
        //先通知底部控制按钮
        recordBusinessBinding.updateCaptureMode(modle);
        //通知导入按钮
        recordProcessBinding.updateImportIcon(modle);

        if (modle.equals("record_mode_pic")) { //拍照模式
            recordProcessBinding.onStateChange();
            recordSettingsBinding.setModelPicViewVisibility(true);
            recordSettingsBinding.setModelVideoViewVisibility(false);
            recordSettingsBinding.setModelPicTextColor(R.color.tv);
            recordSettingsBinding.setModelVideoTextColor(R.color.qv);
            recordBusinessBinding.setMusicVisibility(false);
            recordSettingsBinding.setSpeedVisibility(false);
            // In pose mode, photo capture saves the current ratio, then forces ratio 8 and hides
            // the ratio selector.
            if (mParams.isPoseActive()) {
                mLastRecordRatio = mVideoEditor.getCurrentRatio();
                recordSettingsBinding.setVideoRatio(8);
                recordSettingsBinding.setVideoRatioVisibility(false);
                mVideoEditor.setVideoRatio(8);
            } else {
                recordSettingsBinding.setVideoRatioVisibility(true);
            }
            recordSettingsBinding.setSpeedVisibility(false);
            recordSettingsBinding.setCountdownVisibility(false);
            recordSettingsBinding.hideSpeedView();
            if (needChange) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
            }
            // needAlign hides the other mode's layout. If the current mode view is not GONE, it
            // receives the other view's LayoutParams object with all margins set to zero.
            if (needAlign) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
                if (recordSettingsBinding.getModelPicView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordSettingsBinding.getModelVideoView().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelPicView().setLayoutParams(params);
                }
            }
        } else if (modle.equals("record_mode_video")) {
            recordProcessBinding.onRecordingStateChanged();
            recordSettingsBinding.setModelPicViewVisibility(false);
            recordSettingsBinding.setModelVideoViewVisibility(true);
            recordSettingsBinding.setModelPicTextColor(R.color.qv);
            recordSettingsBinding.setModelVideoTextColor(R.color.tv);
            recordSettingsBinding.setVideoRatioVisibility(true);
            recordBusinessBinding.setMusicVisibility(!mRecordEditor.isRecording() &&
                    mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff);
            // A saved ratio is restored to both the model and the settings layer. mLastRecordRatio
            // is not cleared afterwards, so every later switch to video applies it again.
            if(mLastRecordRatio != 0 ){
                mRecorderModel.setVideoAspectRatioMode(mLastRecordRatio);
                recordSettingsBinding.setVideoRatio(mLastRecordRatio);
            }
            recordSettingsBinding.setSpeedVisibility(true);
            recordSettingsBinding.setCountdownVisibility(true);

            if (needChange) {
                recordSettingsBinding.setModelVideoLayoutVisibility(false);
            }
            if (needAlign) {
                recordSettingsBinding.setModelPicLayoutVisibility(false);
                if (recordSettingsBinding.getModelVideoView().getVisibility() != View.GONE) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recordSettingsBinding.getModelPicView().getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    recordSettingsBinding.getModelVideoView().setLayoutParams(params);
                }
            }
        }
        // The tracker gets state 1 for any mode other than photo, and 0 for photo.
        SocialRecordTracker.setState(!modle.equals("record_mode_pic") ? 1 : 0);
    }

    /**
     * Records whether the mode tabs should hide, for the later mode-change event, and then sets
     * the editor's record mode. The tracker here gets 1 for photo.
     */
    private void updateMode(String model, boolean shouldHideTab) {
        SocialRecordTracker.setState(model.equals("record_mode_pic") ? 1 : 0);
        this.shouldHideTab = shouldHideTab;
        mRecordEditor.setRecordMode(model);
    }


    /**
     * Maps mediaType to a mode. Null, "video", and any unrecognised value give video with tabs
     * hidden. "photo" gives photo with tabs hidden. Other values starting with "photo" or "video"
     * keep the tabs. For example, "videoAndPhoto" gives video with tabs kept. Each branch then
     * posts the permission check for the chosen mode.
     */
    private void updateModel() {
        String captureMode = mParams.mediaType;
        if (captureMode == null) {
            updateMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else {
            if (mParams.mediaType.equals("photo")) {
                updateMode("record_mode_pic", true);
                checkPermissions("record_mode_pic");
            } else if (mParams.mediaType.equals("video")) {
                updateMode("record_mode_video", true);
                checkPermissions("record_mode_video");
            } else if (mParams.mediaType.startsWith("photo")) {
                updateMode("record_mode_pic", false);
                checkPermissions("record_mode_pic");
            } else if (mParams.mediaType.startsWith("video")) {
                updateMode("record_mode_video", false);
                checkPermissions("record_mode_video");
            } else {
                updateMode("record_mode_video", true);
                checkPermissions("record_mode_video");
            }
        }
    }

    /**
     * Unlike update, this ignores recording state and mode and checks only the clip list and the
     * music param.
     */
    private void updateMusicEntranceVisibility() {
        boolean visibile = mRecorderModel.isClipsEmpty() && !mParams.recordMusicOff;

        recordBusinessBinding.setMusicVisibility(visibile);
    }


    /**
     * Only the pause and start states are handled; any other state string changes nothing. Both
     * branches call modle.equals, so modle must already be set by a mode change.
     */
    private void updateRecordState() {
        String state = mRecordEditor.getRecordState();
        switch (state) {
            case "record_cap_pause":
                recordProcessBinding.setDeleteCbEnable(true);
                // The mask, delete and OK controls appear on pause only when at least one clip
                // exists.
                if (!mRecorderModel.isClipsEmpty()) {
                    recordProcessBinding.setDeleteCbVisibility(true);
                    mHudView.setVisibility(View.VISIBLE);
                    recordProcessBinding.setViewRecordOKVisibility(true);
                }
                update(modle.equals("record_mode_template"));
                // Ratio and speed are hidden after update() runs, so they stay hidden while a
                // recording session is paused.
                recordSettingsBinding.setVideoRatioVisibility(false);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onRecordStop();
                bindingTimeline.onRecordStop();
                break;
            case "record_cap_start":
                recordBusinessBinding.updateState("record_cap_start");
                recordProcessBinding.setTimeLineVisibility(true);
                update(modle.equals("record_mode_template"));
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.setDeleteCbVisibility(false);
                recordProcessBinding.setDeleteCbEnable(false);
                recordProcessBinding.onRecordStart();
                bindingTimeline.onRecordStart();
                // Starting a recording hides the mode switch layout; responseListChange shows it
                // again once the clip list is empty.
                recordSettingsBinding.setModelLayoutVisibility(false);
                break;
        }
    }

    /**
     * Session observer that drives the screen. Only onEditorDataChanged acts; commands and play
     * states are ignored.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onCommandResponse(String command, Object data) {

        }

        @Override
        public void onPlayStateChanged(String editor, Object played) {

        }

        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                case "state_data_cameraStateChange":
                    switch (mCameraEditor.getCameraState()) {
                        case "camera_state_open":
                            // Uses the mode saved by checkPermissions, so the storage dialog
                            // appears when the camera opens, not at construction.
                            checkStorageAvailable(checkedMode);//检测下SD卡是否足够

                            recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                            break;
                        case "camera_state_configure":
                            recordProcessBinding.onCameraConfigure();
                            break;
                        case "camera_state_previewStart":
                            //设置聚焦
                            focusInCenter();
                            break;
                    }
                    break;
                case "state_data_flashlightEnableChange":
                    recordSettingsBinding.setFlashlightEnabled(mCameraEditor.isFlashLightEnable());
                    break;
                case "state_data_flashlightStateChange":
                    recordSettingsBinding.doChangeFlashlight(mCameraEditor.isFlashOn());
                    break;
                case "state_data_hasFontCameraFacing":
                    recordSettingsBinding.setCameraFrontVisibility(true);
                    break;
                case "state_data_timerModeChange":
                    recordProcessBinding.setTimer(mRecorderModel.isSelfTimeOpen());
                    break;
                case "state_data_recordStateChange":
                    updateRecordState();
                    break;
                case "state_data_filterchange"://滤镜
                    List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
                    // Only the first filter effect is used, and its data is cast to FilterRes1.
                    if (effects != null && effects.size() > 0) {
                        //  按照道理是一条数据
                        EffectEditor.Effect filterEffect = effects.get(0);
                        FilterRes1 filterRes = (FilterRes1) filterEffect.data;
                        setFilterShow(filterRes);
                    }
                    break;
                case "state_data_recordModeChange":
                    // The tab choice recorded by updateMode decides how the new mode is laid out.
                    // update(false) then keeps modle and does not treat the screen as template.
                    if (shouldHideTab) {
                        updateHideModel(mRecordEditor.getRecordMode());
                    } else {
                        updateNoHideModel(mRecordEditor.getRecordMode());
                    }
                    update(false);
                    break;
                case "state_data_videoSpeedChange":
                    // A speed change alters recordable time, so the timeline is refreshed before
                    // the speed level is shown.
                    onRecordTimeChanged();

                    recordSettingsBinding.setSpeedLevel(mRecordEditor.getRecordSpeed());
                    break;
                case "state_data_recordMaxTimeChange":
                    onRecordTimeChanged();
                    break;
                case "state_data_videoAspectratiochange":
                    SocialRecordTracker.switchRatio(mVideoEditor.getCurrentRatio(), mParams);
                    recordSettingsBinding.setVideoRatio(mVideoEditor.getCurrentRatio());
                    break;
                case "state_data_recordListChange":
                    responseListChange();
                    break;

            }
        }
    };

    /**
     * Pausing here goes through the record editor, which reports the change to the observer as a
     * record state change.
     */
    private void onRecordLimitReached() {
        mRecordEditor.setRecordState("record_cap_pause");
    }

    private void updateHideModel(String model) {
        updateCurrentModel(model, true, true);
    }
    private void updateNoHideModel(String model) {
        updateCurrentModel(model, false, false);
    }
    /**
     * Re-lays out controls after clips change. Hitting the clip-count or jump-time limit hands off
     * to the process layer and hides OK. An empty list restores the pre-recording controls (not
     * the mode layout or ratio in template mode). Any clips show OK and hide speed.
     */
    public void responseListChange() {
        if (mRecorderModel.isMaxClipNumsReached() || mRecorderModel.isReachClipJumpTime()) {
            recordProcessBinding.onRecordLimitReached();
            recordProcessBinding.setViewRecordOKVisibility(false);
        } else {
            if (mRecorderModel.isClipsEmpty()) {
                recordProcessBinding.setDeleteCbVisibility(false);
                if(!modle.equals("record_mode_template")) {
                    recordSettingsBinding.setModelLayoutVisibility(true);
                    recordSettingsBinding.setVideoRatioVisibility(true);
                }
                recordProcessBinding.setTimeLineVisibility(false);
                recordSettingsBinding.setSpeedVisibility(true);
                recordProcessBinding.setViewRecordOKVisibility(false);
                recordProcessBinding.onClipListChanged();
            } else {
                recordProcessBinding.setViewRecordOKVisibility(true);
                recordSettingsBinding.setSpeedVisibility(false);
                recordProcessBinding.onClipListChanged();
            }
        }

        // Runs in every case, after the limit branch as well, so the general visibility rules
        // still apply.
        update(modle.equals("record_mode_template"));
        updateMusicEntranceVisibility();
    }

    /**
     * The overlay binding is created in the constructor; this runs when the camera preview starts.
     */
    public void focusInCenter() {
        bindingCameraOverlay.focusInCenter();
    }

    /**
     * Every message hides the filter row, although only message 1 is ever sent. Returning false
     * marks the message as not consumed by this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(mFilterNameTxt!=null){
            View ll_filter=findViewById(R.id.ll_filter);
            ll_filter.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    public void initCameraOverlayBinding() {
        // The overlay view is looked up in the fragment's activity, not in this layer's view, and
        // the activity is cast to BaseActivity.
        View binding = mFragment.getActivity().findViewById(R.id.binding_scblayer);
        bindingCameraOverlay = new CameraOverlayBinding((BaseActivity) mFragment.getActivity(), binding,
                mCameraEditor.getCameraClient());

        // The recordFilterOff param is passed straight to interceptTouchEvent.
        bindingCameraOverlay.interceptTouchEvent(mParams.recordFilterOff);

        bindingCameraOverlay.setOverlayListener(new CameraOverlayBinding.ICameraOverlayListener() {
            @Override
            public void updateFilter(int orientation) {
                //选择滤镜
                // 滤镜选择条目
                //更新数据层
                if (mRecorderModel.getFilterManager() != null && !mRecordEditor.isRecording()
                        && mParams.hasRecordFilterEntry()) {
                    List<EffectEditor.Effect> effects = mEffectEditor.getEffects("type_filter");
                    if (effects == null || effects.size() <= 0) {
                        return;
                    }
                    EffectEditor.Effect filterEffect = effects.get(0);
                    int filterIndex = ((FilterRes1) filterEffect.data).filterIndex;
                    FilterRes1 capFilterRes = mRecorderModel.getFilterManager().getResArrayList().get(filterIndex);
                    // 0 moves to the next filter and wraps to the first, otherwise to the previous one
                    if (orientation == 0) {
                        if (filterIndex < mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                            updateCurrentFilter(capFilterRes, filterIndex + 1);
                        } else if (filterIndex == mRecorderModel.getFilterManager().getResArrayList().size() - 1) {
                            updateCurrentFilter(capFilterRes, 0);
                        }
                    } else {
                        if (filterIndex > 0) {
                            updateCurrentFilter(capFilterRes, filterIndex - 1);
                        } else if (filterIndex == 0) {
                            updateCurrentFilter(capFilterRes, mRecorderModel.getFilterManager().getResArrayList().size() - 1);
                        }
                    }
                }
                // The slide is tracked even when the guard above blocked the filter change.
                SocialRecordTracker.onFilterSlide(mParams);
            }

            @Override
            public void onTouch(MotionEvent event) {
                // Lifting the finger restarts the 1500 ms timer that hides the filter label.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1,1500);
                }
            }
        });
    }

    /**
     * Code 258 comes from the storage and exit dialogs. -1 is Activity.RESULT_OK: recording is
     * paused if it is running, then the activity finishes. A different result for 258 does
     * nothing. Every other code goes to the business layer and then the process layer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == 258) {
            if (-1 == resultCode) {
                if (mRecordEditor.getRecordState().equals("record_cap_start")) {
                    mRecordEditor.setRecordState("record_cap_pause");
                }
                getActivity().finish();
            }
        }else {
            recordBusinessBinding.onActivityResult(requestCode,resultCode,data);
            recordProcessBinding.onActivityResult(requestCode,resultCode,data);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_close){
            // Every non-null interceptor runs, even after an earlier one has intercepted. The exit
            // dialog opens only if none of them intercept.
            boolean isCloseIntercepted = false;
                List<IContainerIntercepter> closeList= CIntercepterEngine.instance().interceptorCloseList;
               for(IContainerIntercepter item:closeList){
                   if(item!=null){
                       CIntercepterResult result  = item.execute();
                       if(result != null && result.intercept){
                           isCloseIntercepted = true;
                       }
                   }
               }
               if(!isCloseIntercepted){
                   RecordPageTracker.TRACKER.onConfirmCancel();
                   processBack();
               }
        }
    }

    /**
     * Sub-layers are destroyed first, then the session observer is removed, so no further editor
     * events reach this layer.
     */
    public void onDestroy() {

        recordSettingsBinding.onDestory();
        recordBusinessBinding.onDestory();
        recordProcessBinding.onDestroy();
        if(mMediaEditorSession != null) {
            mMediaEditorSession.removeObserver(observer);
        }
    }


    /**
     * The message depends on whether the editor is in photo mode. The result returns to
     * onActivityResult under request code 258.
     */
    public void processBack() {
        new AlertDialogFragment.Builder()
                .setMessage(mRecordEditor.isPicMode() ?
                        R.string.tp_record_quit_pic_tip : R.string.tp_record_quit_video_tip)
                .setPositiveButton(R.string.tp_record_quit_confirm)
                .setNegativeButton(R.string.tp_record_cancel)
                .setCanceledOnTouchOutside(false)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(mFragment, 258)
                .showAllowingStateLoss(mFragment.getFragmentManager(), null);
    }

    /**
     * Puts every entry back to its param-driven default, turns the self-timer off and resets the
     * ratio to the default aspect ratio, then refreshes the clip-list UI.
     */
    public void resetFunctionUI() {

        recordSettingsBinding.setVideoRatioVisibility(true);
        recordSettingsBinding.setSpeedVisibility(true);
        recordSettingsBinding.setCameraFrontVisibility(true);
        updateMusicEntranceVisibility();
        recordBusinessBinding.setPasterVisibility(!mParams.pasterEntryOff);
        recordBusinessBinding.setFilterVisibility(mParams.hasRecordFilterEntry());
        recordSettingsBinding.setCountdownVisibility(true);
        mRecorderModel.setSelfTimeOpen(false); //停止自拍
        //重置比例模式为默认比例模式
        recordSettingsBinding.setVideoRatio(mParams.defaultAspectRatio);

        recordProcessBinding.onClipListChanged();
    }

    /**
     * Called for speed and max-time changes; only the timeline needs to recompute.
     */
    public void onRecordTimeChanged() {
        bindingTimeline.onRecordTimeChanged();
    }

    /**
     * Only the process layer has pause handling.
     */
    public void onPause() {
        recordProcessBinding.onPause();
    }
}
