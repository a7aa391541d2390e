/*
 * Recording-page tracker for page_kla_like_media_album that replaces the start and stop hooks of
 * RecordPageTracker. Both hooks build the same property map, which differs only in state: "0" for
 * start and "1" for stop. Each commits that map as the VideoRecording_Recording button event on
 * VideoRecording. It then passes the same map to the matching start or stop callback of
 * MediaProcessManager.
 */
package com.taobao.taopai.business.ut;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.record.model.MediaProcessManager;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.TPClipManager;

import java.util.Map;

public class KLSocialRecordTracker extends RecordPageTracker {
    public static final KLSocialRecordTracker TRACKER = new KLSocialRecordTracker();

    public KLSocialRecordTracker() {
        super("page_kla_like_media_album", null);
    }

    @Override
    public void onRecordStart(DrabelorParams params) {
        // params must not be null. The same map instance goes to both TPUTUtil.commit and
        // MediaProcessManager, so both receive identical properties.
        Map<String, String> commonPropertyMap = new TPUTUtil.CommonMap<>();
        commonPropertyMap.put("state", "0");
        commonPropertyMap.put("biz_type", params.bizType);
        commonPropertyMap.put("biz_scene", params.bizScene);
        commonPropertyMap.put("umiPubSession", params.umiMissionId);
        commonPropertyMap.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", commonPropertyMap);
        MediaProcessManager.getInstance().onVideoRecordStart(commonPropertyMap);
    }

    /**
     * tpClipManager is not read by this override.
     */
    @Override
    public void onRecordStop(TPClipManager tpClipManager, DrabelorParams params) {
        Map<String, String> commonPropertyMap = new TPUTUtil.CommonMap<>();
        commonPropertyMap.put("state", "1");
        commonPropertyMap.put("biz_type", params.bizType);
        commonPropertyMap.put("biz_scene", params.bizScene);
        commonPropertyMap.put("umiPubSession", params.umiMissionId);
        commonPropertyMap.put("missionID", params.missionId);
        TPUTUtil.commit("VideoRecording", "Button", "VideoRecording_Recording", commonPropertyMap);
        MediaProcessManager.getInstance().onVideoRecordStop(commonPropertyMap);
    }

    public KLSocialRecordTracker(String page, String spm) {
        super(page, spm);
    }
}
