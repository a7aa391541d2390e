/*
 * Reports user actions on the video recording screen as analytics hits. Each method fills a string
 * map with event properties, most often the four DrabelorParams business fields, and passes it to
 * TPUTUtil.commit for clicks or to TPUTUtil.utExposure for exposures. The shared TRACKER instance
 * is tied to the recording page name and spm code through the ActivityTracker constructor. Record
 * start and stop also hand their map to MediaProcessManager. Corrupted clips go through the
 * inherited sendMessage with a detail string that is built only when it is sent.
 */
package com.taobao.taopai.business.ut;

import android.hardware.Camera.CameraInfo;
import android.media.MediaFormat;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.MediaProcessManager;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.io.File;
import java.util.Map;

public class RecordPageTracker extends ActivityTracker {

	/**
	 * Shared instance used by callers that have no page of their own; it carries the default
	 * recording page name and spm.
	 */
	public static final RecordPageTracker TRACKER = new RecordPageTracker();

	public RecordPageTracker() {
		super("Page_VideoRecording", "a211fk.13204005");
	}

	/**
	 * Lets a subclass or another screen reuse these events under a different page name and spm.
	 */
	public RecordPageTracker(String page, String spm) {
		super(page, spm);
	}

	/**
	 * Static because it needs no page state; uid is an empty string when no login adapter has been
	 * registered.
	 */
	public static void onAccountLog() {
		TPUTUtil.CommonMap<String, String> map = new TPUTUtil.CommonMap<>();
		ITPLoginAdapter commonAdapter = TPAdapterInstance.mLoginAdapter;
		map.put("uid", commonAdapter != null ? commonAdapter.getUserId() : "");
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Home", map);
	}

    /**
     * params must be non-null, since its fields are read directly; the same holds for every method
     * here that reads params fields without a check.
     */
    public void beautyTabExposure(DrabelorParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Beauty_Exposure", map);
    }

    public void faceTabExposure(DrabelorParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_FaceBeauty_Exposure", map);
    }

    /**
     * Reports one filter being shown, keyed by its id under FilterName, with no business fields.
     */
    public void filterContentExposure(String filterId) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("FilterName", filterId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_content_Exposure", map);
    }

    public void filterTabExposure(DrabelorParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Filter_Exposure", map);
    }

    public void musicConfirmClick(String musicId, String musicType) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("MusicID", musicId);
        map.put("Musicclassify", musicType);
        TPUTUtil.commit("VideoRecording", "Button", "UseMusic", map);
    }

	public void onAddMusic() {
		sendButton("VideoRecording_Music");
	}

	public void onAREnter() {
		sendButton("VideoRecording_AR");
	}

	/**
	 * AR exposure goes through commit with the Button type, not utExposure, so it lands with the
	 * click events.
	 */
	public void onARExposure(String arId) {
		Map<String, String> params = new TPUTUtil.CommonMap<>();
		params.put("TemplateID", arId);
		TPUTUtil.commit("VideoRecording","Button", "VideoRecording_ARExposure", params);
	}

	public void onARSelected(String arId) {
		Map<String, String> params = new TPUTUtil.CommonMap<>();
		params.put("TemplateID", arId);
		TPUTUtil.commit("VideoRecording","Button", "VideoRecording_ARSelected", params);
	}

	public void onConfirmCancel() {
		sendButton("VideoRecording_Return");
	}

	/**
	 * Sends an empty property map; the event name alone carries the meaning.
	 */
	public void onDeleteLastClip() {
		TPUTUtil.commit("VideoRecording","Button", "VideoRecording_delete", new TPUTUtil.CommonMap());
	}

	public void onEmoji(DrabelorParams params) {
		onButtonHit("VideoRecording_Emoji", params);
	}

	public void onEmojiExposure(String emojiId, String emojiType, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("EmojiID", emojiId);
		map.put("Emojiclassify", emojiType);
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_VideoRecording_EmojiExposure", map);
	}

	public void onEmojiItemExposure(String emojiId, String itemId, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("EmojiID", emojiId);
		map.put("itemID", itemId);
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.utExposure("Page_VideoRecording", "Page_VideoRecording_Emoji_item_Exposure", map);
	}

	public void onEmojiItemSelected(String emojiId, String itemId, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("EmojiID", emojiId);
		map.put("itemID", itemId);
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.commit("VideoRecording", "Button", "Emoji_item_click", map);
	}

	public void onEmojiSelected(String emojiId, String emojiType, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("EmojiID", emojiId);
		map.put("Emojiclassify", emojiType);
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.commit("Page_VideoRecording", "Button", "VideoRecording_EmojiSelected", map);
	}
    ////////////////////////////// 确认导入视频的埋点 /////////////////////////

    public void onImportVideo(){
        sendButton("VideoRecording_Import");
    }

	/**
	 * Only writes to the local log; no analytics hit or error report is sent.
	 */
	public void onMediaJoinError(Throwable throwable) {
		Log.e("VideoRecord", "onMediaJoinError", throwable);
	}

	public void onMusicEditPanel(DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.commit("VideoRecording", "Button", "Musicedit", map);
	}

	/**
	 * Builds the final "confirm" hit from the common properties for params and the project's audio
	 * track, then adds spm, clip count, project details and recording time. clipManager and params
	 * must be non-null; when project is null, only the face, filter, speed and emoji fields are
	 * left out.
	 */
	public void onRecordComplete(TPClipManager clipManager, Project project, DrabelorParams params) {
		Map map = TPUTUtil.getCommonUtParams(params, ProjectCompat.getAudioTrack(project));
		map.put("spm-cnt", "a211fk.13204005");
		map.put("size", clipManager.getClipList().size() + "");

		if (project != null) {
			// face is added only when face info exists, so the key is absent rather than null when
			// no face effect was used.
			if (ProjectCompat.getFaceInfo(project) != null) {
				map.put("face", ProjectCompat.getFaceInfo(project).name);
			}

			map.put("FilterName", ProjectCompat.getEditorFilterName(project));

			// Speed level is sent as its raw number here, while onSpeedChanged sends the level
			// shifted by two.
			map.put("variable", String.valueOf(ProjectCompat.getVideoSpeedLevel(project)));

			// The sticker track's metadata tid is reported as EmojiID, and only when a sticker
			// track exists.
			StickerTrack sticker = ProjectCompat.getStickerTrack(project);
			if (sticker != null) {
				map.put("EmojiID", ProjectCompat.getMetadata(sticker).tid);
			}
		}
		// These puts come after the common map was built, so they replace any value it already
		// held for the same keys.
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		// record_time is the clip manager's total duration, in whatever unit getDuration returns.
		map.put("record_time", String.valueOf(clipManager.getDuration()));
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Confirm", map);
	}

	/**
	 * The only params-taking method that accepts null: in that case the hit goes out with an empty
	 * map, and otherwise bizScene is sent under the key channel.
	 */
	public void onRecordReturn(DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		if (params != null) {
			map.put("channel", params.bizScene);
		}
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Return", map);
	}

	/**
	 * Start and stop share the event name VideoRecording_Recording and differ only in state, "0"
	 * here and "1" in onRecordStop. The map is committed first and then the same map object goes
	 * to MediaProcessManager.
	 */
	public void onRecordStart(DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("state", "0");
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
        MediaProcessManager.getInstance().onVideoRecordStart(map);
	}

	public void onRecordStop(TPClipManager clipManager, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		// state "1" marks the stop edge of the same event that onRecordStart sends with "0".
		map.put("state", "1");
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
        MediaProcessManager.getInstance().onVideoRecordStop(map);
	}

	/**
	 * 当超过视频最大值时调用, 在录制时超过视频最大录制时长
	 */
	public void onRecordStopDurationLimitReached(TPClipManager clipManager) {
		// segment_time is the last clip's time, or 0 when clipManager is null. No state key is
		// set, which separates this hit from the start and stop hits on the same event name.
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("segment_time", String.valueOf(clipManager != null ? clipManager.getLastClipTime() : 0L));
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", map);
	}

	public void onShowSettings() {
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_More",
				new TPUTUtil.CommonMap());
	}

	public void onSpeedChanged(int speed, DrabelorParams params) {
		Map map = new TPUTUtil.CommonMap();
		// speed + 2 is added as integers before the string concatenation, so speed -2 is reported
		// as "0" and speed 1 as "3".
		map.put("variable", speed + 2 + "");
		map.put("biz_type", params.bizType);
		map.put("biz_scene", params.bizScene);
		map.put("umiPubSession", params.umiMissionId);
		map.put("missionID", params.missionId);
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Speed", map);
	}

	public void onSwitchCamera(int facing) {
		// Only CAMERA_FACING_FRONT counts as front; any other facing value is reported as lens
		// "1".
		boolean frontFacing = CameraInfo.CAMERA_FACING_FRONT == facing;
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("cameralens", frontFacing ? "0" : "1");
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_CameraLens", map);
	}

	public void onToggleFlashMode(boolean state) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		// The flag is sent inverted: true becomes "0" and false becomes "1".
		map.put("state", state ? "0" : "1");
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Light", map);
	}

	public void onToggleTimer(boolean on) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		// Same inverted encoding as the flash toggle: on is "0" and off is "1".
		map.put("Countdownswitch", on ? "0" : "1");
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Time", map);
	}

	public void onVideoAspectRatioChanged(int videoAspectRatio) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		// Maps the ratio codes 1, 2, 8 and 4 to Frameswitch values 1, 2, 3 and 0. Any other code
		// leaves Frameswitch unset, but the event is still sent with an empty map.
		switch (videoAspectRatio) {
		case 1:
			map.put("Frameswitch", "1");
			break;
		case 2:
			map.put("Frameswitch", "2");
			break;
		case 8:
			map.put("Frameswitch", "3");
			break;
		case 4:
			map.put("Frameswitch", "0");
			break;
		}
		TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Frame", map);
	}
    /**
     * 滤镜点击事件
     * @param filterId
     */
	public void onfilterClick(String filterId) {
		Map<String,String> map = new TPUTUtil.CommonMap<>();
		map.put("FilterName", filterId);
		TPUTUtil.commit("VideoRecording","Button","Filter_Click",map);
	}

	/**
	 * label is sent under the key type together with the business fields; specificFaceSelected
	 * does the same under the event name FaceBeauty.
	 */
	public void specificBeautySelected(String label, DrabelorParams params) {
		Map<String, String> map = new TPUTUtil.CommonMap<>();
		map.put("type", label);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording","Button","Beauty",map);
	}

    public void specificFaceSelected(String label, DrabelorParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("type", label);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording","Button","FaceBeauty",map);
    }

    /////////////////////////// 异常发送的地方 /////////////////////////
    public void onAudioRecordConfigureFailed(MediaFormat parameters, Throwable throwable) {
    }

    /**
     * Passes the report to the media module tracker, so it is recorded under that tracker's page,
     * not this one.
     */
    public void onAudioCaptureNotReady() {
        MediaModuleTracker.TRACKER.onRecordAudioCaptureNotReady();
    }
    public void onCorruptedMediaFile(TPVideoBean errorVideo) {
        // The lambda runs inside Tracker.sendMessage. If it throws, for example because videoFile
        // is null and new File throws, that exception becomes the reported throwable and the
        // detail stays the placeholder. File.length() gives 0 for a file that is missing.
        sendMessage("ERROR_CORRUPTED_MEDIA_FILE", null, () -> {
            File file = new File(errorVideo.videoFile);
            long flen = file.length();
            return String.format("path=%s flen=%d dur=%d speed=%f", errorVideo.videoFile, flen, errorVideo.videoTimes, errorVideo.timeScale);
        });
    }
}
