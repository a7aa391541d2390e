/*
 * A record plugin that reads "class" from a map payload and opens one of three pages through
 * TPControllerInstance. The pages are the local upload picker, the live preview and the template
 * segment preview. It depends on the session, parameters, recorder model and context set by
 * initData, and it treats the context as an Activity. The callback is never invoked.
 */
package com.taobao.taopai.container.plugin.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.drabelor.social.SocialRecordTracker;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.Map;

public class CallActivityPlugin extends AbstractRecordPlugin {
    @Override
    public String getName() {
        return "plugin_callactivity";
    }

    @Override
    public void excute(Object cacheObject, PluginCallback callback) {

        Map<String, Object> data = (Map<String, Object>) cacheObject;
        // The "class" entry must be present, or equals throws a NullPointerException. An unknown
        // value matches no branch and does nothing.
        if (data.get("class").equals("activity_upload")) {
            startLocalUploadActivity();
        } else if (data.get("class").equals("activity_preview")) {
            startPreviewActivity();
        } else if(data.get("class").equals("activity_template_preview")){
            // The cast needs a boxed Long, so an Integer value throws ClassCastException.
            // "needDelete" defaults to false and "isRecordSegment" to true when absent, and
            // "position" must be a non-null Integer because it is unboxed.
            long musicSeekTo = (long) data.get("musicseekto");
            openSegmentPreviewActivity((TemplateSegment) data.get("Segment"), (Integer) data.get("position"), musicSeekTo,
                    data.get("needDelete") == null ? false:(boolean)data.get("needDelete"),data.get("isRecordSegment") == null ? true:(boolean)data.get("isRecordSegment"));
        }
    }

    private void openSegmentPreviewActivity(TemplateSegment segment, int position, long musicSeekTo, boolean needDelete, boolean isRecordSegment) {
        Project project = mSession.getProject();
        // Audio is requested only for non-recorded segments: isRecordSegment true gives
        // setNeedAudio false.
        ProjectCompat.setNeedAudio(project,!isRecordSegment);
        ProjectCompat.setClipList(project, segment.segments);
        Bundle extra = new Bundle();
        extra.putLong("MUSIC_SEEK_TO",musicSeekTo);
        extra.putString("VIDEO_PATH", segment.videoMergePath);
        extra.putInt("VIDEO_POSITION", position);
        extra.putString("BIZ_TYPE", mParams.bizType);
        extra.putBoolean("NEED_DELETE",needDelete);
        // The project is changed before fillSessionData writes session data into the bundle, and
        // the page opens with request code 259.
        mSession.fillSessionData(extra);
        TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.SOCIAL_VIDEO_LIVE_PREVIEW_PAGE_URL, extra, 259);
    }

    @SuppressLint("PrivateResource")
    private void startLocalUploadActivity() {
        // Tracking runs before the branch. Picture mode opens the image gallery with the params
        // under "pissaro_drabelor_param"; any other mode opens the video picker flagged
        // from_record_page.
        SocialRecordTracker.exportLocalVideo(mParams);
        if (mRecorderModel.isPicMode()) {
            Bundle extra = new Bundle();
            extra.putSerializable("pissaro_drabelor_param", mParams);
            TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, extra, "imagePicker");
            ((Activity) mContext.get()).overridePendingTransition(2130771974,2130771969);
        } else {
            Bundle extra = new Bundle();
            extra.putBoolean("from_record_page", true);
            extra.putSerializable("drabelor_enter_param", mParams);
            TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL, extra, "videoPicker");
            ((Activity) mContext.get()).overridePendingTransition(2130771974,2130771969);
        }
    }

    private void startPreviewActivity() {
        Project project = mSession.getProject();
        // The recorder model is committed and the clip list copied into the project before
        // fillSessionData fills the bundle.
        mRecorderModel.commitToProject(project);
        ProjectCompat.setClipList(project, mRecorderModel.getClipList());
        Bundle extra = new Bundle();
        mSession.fillSessionData(extra);
        extra.putBoolean("HIDE_DELETE_BUTTON", true);
        extra.putSerializable("drabelor_enter_param", mParams);
        // The live preview page opens with request code 257 and the tag "videoPreview".
        TPControllerInstance.getInstance((Activity) mContext.get()).nextTo(PageUrlConstants.LIVE_PREVIEW_PAGE_URL, extra,257,"videoPreview");
    }

}
