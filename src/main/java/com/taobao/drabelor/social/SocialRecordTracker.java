/*
 * Builds and commits analytics events for the video recording and preview pages. Most methods copy
 * the business type, scene and mission id from the supplied parameters into a fresh map, add
 * event-specific keys, and commit either a button click or an exposure under a fixed page name.
 * Several of them also write a log line first. The static mState, written by setState, is shared
 * by every call that attaches a "state" key and by getPageProperties, so setState must run before
 * those events for them to report a mode.
 */
package com.taobao.drabelor.social;

import android.hardware.Camera;

import com.taobao.tao.log.TLog;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.record.model.MediaProcessManager;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * Static helpers that commit tracking events for the recording and preview pages. Every method
 * reads fields of mDrabelorParams first, so a null argument throws NullPointerException.
 */
public class SocialRecordTracker extends RecordPageTracker {

    /**
     * One shared instance, built with the recording page name and page code that the constructor
     * passes up.
     */
    public final static SocialRecordTracker TRACKER = new SocialRecordTracker();

    /**
     * The mode as decimal text, written by setState. It is null until the first setState, and
     * events that put it then pass null as the "state" value.
     */
    public static String mState;

    public SocialRecordTracker() {
        // Fixed page name and page code for the recording page, passed unchanged to the
        // superclass.
        super("Page_VideoRecording", "a211fk.12543806");
    }

    /**
     * Exposure of the pose button. Besides the common keys it sends biz_code, the current mode and
     * the ugc_scene value.
     */
    public static void exposurePoseButton(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("biz_code", mDrabelorParams.bizCode);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        params.put("ugc_scene", mDrabelorParams.onionFittingScene);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Show-Pose", params);
    }

    /**
     * Click counterpart of exposurePoseButton with the same keys, except that missionID is not
     * sent.
     */
    public static void onPoseBtnClick(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("biz_code", mDrabelorParams.bizCode);
        params.put("state", mState);
        params.put("ugc_scene", mDrabelorParams.onionFittingScene);
        TPUTUtil.commit("Page_VideoRecording", "Button", "Pose", params);
    }

    /**
     * Commits a custom event with code 19999 instead of a button event. Each field is formatted as
     * "key=value", so a null itemId is sent as "itemId=null".
     */
    public static void onItemIdsError(DrabelorParams mDrabelorParams) {
        AliMediaTrackUtils.commitEvent("Page_VideoRecording", 19999, "ItemIdsInvalid", null, null, String.format("%s=%s", "biz_type", mDrabelorParams.bizType), String.format("%s=%s", "biz_scene", mDrabelorParams.bizScene), String.format("%s=%s", "biz_code", mDrabelorParams.bizCode), String.format("%s=%s", "itemIds", mDrabelorParams.itemIds), String.format("%s=%s", "itemId", mDrabelorParams.itemId));
    }

    /**
     * Click on the follow-sample button, tagged with the template id passed in.
     */
    public static void immediateFollowRecorder(DrabelorParams mDrabelorParams, String mTemplateId) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("template_id", mTemplateId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "SampleFollow", params);
    }

    /**
     * Exposure of the follow-sample button. No template id is sent, unlike
     * immediateFollowRecorder.
     */
    public static void exposureFollowButton(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Show-ButtonSampleMode", params);
    }

    /**
     * Exposure of the sample mode, tagged with the template id passed in.
     */
    public static void exposureTemplateRecorder(DrabelorParams mDrabelorParams, String mTemplateId) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("template_id", mTemplateId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Show-SampleMode", params);
    }

    /**
     * Exposure of the sample selection view, carrying only the common keys.
     */
    public static void exposureTemplateSelected(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Show-SampleSelect", params);
    }

    /**
     * isOpen picks the control name: true commits SampleSegment_full and false commits
     * SampleSegment_null. count is sent as segment_switch, so 3 becomes "3". missionID is not sent
     * here.
     */
    public static void onTemplateSegmentClick(DrabelorParams mDrabelorParams, boolean isOpen, String mTemplateId, int count) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("template_id", mTemplateId);
        params.put("segment_switch", String.valueOf(count));
        TPUTUtil.commit("Page_VideoRecording", "Button", isOpen ? "SampleSegment_full" : "SampleSegment_null", params);
    }

    /**
     * Click on the close button of the sample video, with only the common keys.
     */
    public static void closeTemplateVideo(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "CloseSampleVideo", params);
    }

    /**
     * The caller's properties are merged last, so a key such as biz_type in properties replaces
     * the value copied from the parameters.
     */
    public static void onPreviewNextBtn(DrabelorParams mDrabelorParams, Map<String, String> properties) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.putAll(properties);
        TPUTUtil.commit("Page_VideoPreview", "Button", "next", params);
    }

    /**
     * Stores the mode as decimal text, so 1 becomes "1". switchState parses it back into a number.
     */
    public static void setState(int state) {
        mState = "" + state;
    }

    /**
     * Does nothing until a non-empty mode is stored. A stored 1 reports mode "photo", and any
     * other number, such as 0 or 2, reports "video".
     */
    public static void switchState(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> switchState");
        if (mState == null || mState.equals("")) {
            return;
        }
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("mode", Integer.parseInt(mState) == 1 ? "photo" : "video");
        TPUTUtil.commit("Page_VideoRecording", "Button", "Switch", params);
    }

    /**
     * Click on the item tool, tagged with the current mode.
     */
    public static void exportItem(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "Tool_Item", params);
    }

    //录像控制

    public static void exportLocalVideo(DrabelorParams mDrabelorParams) {
        // Logs the call, then commits the import button click with the current mode.
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> exportLocalVideo");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Import", params);
    }

    /**
     * Commits the confirm click and then hands the same parameter map to the media process
     * manager's record-done hook.
     */
    public static void recordDone(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> recordDone");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Confirm", params);
        // Runs after the commit, so the manager receives the same three common keys that were sent
        // with the event.
        MediaProcessManager.getInstance().onVideoRecordDone(params);
    }

    /**
     * Logs and commits the preview button click with only the common keys. No mode is attached.
     */
    public static void recordPreview(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> recordPreview");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "RecordPreview", params);
    }

    /**
     * Delete button click. Unlike takePic, no mode is attached.
     */
    public static void deleteLastClip(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Delete", params);
    }

    /**
     * Logs, then commits the photo button click together with the current mode.
     */
    public static void takePic(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> takePic");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "Recording_takePic", params);
    }

    /**
     * Logs, then commits the speed control click together with the current mode.
     */
    public static void onSpeedEntrance(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onSpeedEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Speed", params);
    }

    /**
     * Commits the filter slide with the current mode. Unlike onFilterClick, it writes no log line.
     */
    public static void onFilterSlide(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "Tool_FilterSlide", params);
    }

    /**
     * Reported under the control name Tool_MagicTool, together with the current mode.
     */
    public static void onPasterClick(DrabelorParams mDrabelorParams) {
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "Tool_MagicTool", params);
    }

    /**
     * Logs, then commits the music button click on the recording page together with the current
     * mode.
     */
    public static void onMusicClick(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onMusicClick");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Music", params);
    }

    /**
     * Filter entry on the recording page. onEditFilterEntrance commits the same control name on
     * the preview page.
     */
    public static void onFilterClick(DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onFilterClick");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "filterEntry", params);
    }

    /**
     * This method and the four edit-entrance methods below commit on the preview page instead of
     * the recording page. None of them sends the mode.
     */
    public static void onEditMusicEntrance(DrabelorParams mDrabelorParams){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onEditMusicEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoPreview","Button","music",params);
    }

    public static void onEditFilterEntrance(DrabelorParams mDrabelorParams){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onEditFilterEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoPreview","Button","filterEntry",params);
    }

    /**
     * Reported on the preview page under the control name duang.
     */
    public static void onEditEffectEntrance(DrabelorParams mDrabelorParams){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onEditEffectEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoPreview","Button","duang",params);
    }

    /**
     * Reported on the preview page under the control name cover.
     */
    public static void onEditCoverEntrance(DrabelorParams mDrabelorParams){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onEditCoverEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoPreview","Button","cover",params);
    }

    /**
     * Reported on the preview page under the control name cut.
     */
    public static void onEditClipEntrance(DrabelorParams mDrabelorParams){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> onEditClipEntrance");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoPreview","Button","cut",params);
    }

    //相机控制

    public static void recordCountdown(DrabelorParams mDrabelorParams,int state){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> recordCountdown");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        // Sends one minus the passed state, so 0 gives "1" and 1 gives "0". A value of 2 would
        // give "-1".
        params.put("Countdownswitch", String.valueOf(1-state));
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Time", params);
    }

    /**
     * Maps the ratio code to a Frameswitch digit: 8 gives 3, 1 gives 1, 2 gives 2 and 4 gives 0.
     * Any other code, such as 3, adds no Frameswitch key, but the event is still committed.
     */
    public static void switchRatio(int currentRatioRadio,DrabelorParams mDrabelorParams) {
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> switchRatio");
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("state", mState);
        switch (currentRatioRadio){
            case 8 :
                params.put("Frameswitch", "3");
                break;
            case 1 :
                params.put("Frameswitch", "1");
                break;
            case 2 :
                params.put("Frameswitch", "2");
                break;
            case 4 :
                params.put("Frameswitch", "0");
                break;
        }
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Frame", params);
    }

    /**
     * Sends the passed state as both light_switch and state, so the stored mode is not reported by
     * this event.
     */
    public static void changeLight(DrabelorParams mDrabelorParams,int state){
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("light_switch", String.valueOf(state));
        params.put("state", String.valueOf(state));
        params.put("missionID", mDrabelorParams.missionId);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_Light", params);
    }

    public static void changeCameraFront(DrabelorParams mDrabelorParams,int state){
        TLog.loge("SocialRecordTracker", "SocialRecordTracker", "---------------> changeCameraFront");
        // Compares the state with the platform's front-facing camera constant. A front camera
        // reports cameralens "0" and any other value reports "1".
        boolean isFrontCamera = (Camera.CameraInfo.CAMERA_FACING_FRONT == state);
        Map<String, String> params = new TPUTUtil.CommonMap<>();
        params.put("biz_type", mDrabelorParams.bizType);
        params.put("biz_scene", mDrabelorParams.bizScene);
        params.put("missionID", mDrabelorParams.missionId);
        params.put("cameralens", String.valueOf(isFrontCamera?0:1));
        params.put("state", mState);
        TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_CameraLens", params);
    }

    /**
     * Adds the mode to the page properties only when a non-empty value is stored. Otherwise the
     * map is left unchanged.
     */
    @Override
    public void getPageProperties(Map<String, String> properties) {
        if(mState!=null && !mState.equals("")){
            properties.put("state", mState);
        }
    }
}
