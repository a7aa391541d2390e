/*
 * Picks and runs one of two export paths for the session's project and reports the result to a
 * single IExportCallBack. On the direct path nothing is rendered. It reports the original video
 * path or, on Android Q and later with a positive media id, the path of a copy made by
 * VideoMergeHelper. On the normal path the project is first adjusted (encode quality,
 * original-video track path). Then the ultraFast flag and a maximum bit rate are computed, and a
 * VideoCompositorProxy renders to a new output file. cancel forwards to whichever proxy was
 * created, so it has nothing to stop on the direct path.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.tixel.android.media.MediaMetadataSupport;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 合成器，封装底层合成操作
 */
public class VideoMergeExporter {

    /**
     * Set in start; the notify helpers check for null because it is empty before that.
     */
    private IExportCallBack mCallBack;

    private final Context mContext;

    private VideoCompositorProxy mVideoCompositorProxy;
    private VideoTranscoderProxy mVideoTranscoderProxy;

    private VideoMergeExporter(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 (no cap) unless the original file is larger than the upload size limit for the
     * biz scene and the project duration equals the file's metadata duration in ms; then returns
     * the configured maximum export bit rate. Example: limit 100 MB, file 150 MB, both durations
     * 30000 ms gives the configured rate. Any exception leaves -1.
     */
    private int getMaxRate(Project project, DrabelorParams drabelorParams) {
        OrangeConfig orange = OrangeConfig.getInstance();
        int exportRate = -1;
        long fileSize = OrangeUtil.getUploadFileSizeMax(drabelorParams.bizScene, orange);
        String path = ProjectCompat.getOrgVideoPath(project);
        try {
            long duration = MediaMetadataSupport.getDurationMillis(path);
            if (FileUtil.getFileSize(path) > fileSize && ProjectCompat.getDurationMillis(project) == duration) {
                exportRate = OrangeUtil.getExportMaxBitRate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exportRate;
    }

    private void handleDirectExport(Project project) {
        long videoId = ProjectCompat.getOrgVideoId(project);
        // The Android Q copy completes later on the main thread; otherwise the original path is
        // reported synchronously inside start.
        if (BuildCompat.isAtLeastQ() && videoId > 0) {
            VideoMergeHelper.copyForAndroidQ(mContext, project, videoId, (outputPath) -> {
                if (!TextUtils.isEmpty(outputPath)) {
                    notifyComplete(outputPath);
                } else {
                    // On a failed copy the user sees a toast, a tracking event is sent and the
                    // callback gets an error.
                    Toast.makeText(mContext, R.string.tp_merge_export_error, Toast.LENGTH_SHORT).show();
                    MediaModuleTracker.TRACKER.onVideoExportDataError();
                    notifyError(new RuntimeException("copyForAndroidQ fail"));
                }
            });
        } else {
            notifyComplete(ProjectCompat.getOrgVideoPath(project));
        }
    }

    private void handleNormalExport(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
        boolean ultraFast, int maxRate) {
        // A new proxy per export; the output file location is derived from the session's project.
        mVideoCompositorProxy = new VideoCompositorProxy(mContext, mCallBack);
        File target = ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject());
        mVideoCompositorProxy.start(sessionBootstrap, sessionClient, target, ultraFast, maxRate);
    }

    private void handleTranscoderExport(SessionBootstrap sessionBootstrap, SessionClient sessionClient,
        boolean ultraFast, int maxRate) {
        mVideoTranscoderProxy = new VideoTranscoderProxy(mContext, mCallBack);
        File target = ProjectCompat.createVideoOutputPath(mContext, sessionClient.getProject());
        mVideoTranscoderProxy.start(sessionBootstrap, sessionClient, target, ultraFast, maxRate);
    }

    private boolean isDirectExport(DrabelorParams drabelorParams, Project project) {
        OrangeConfig orange = OrangeConfig.getInstance();
        long fileSize = OrangeUtil.getUploadFileSizeMax(drabelorParams.bizScene, orange);
        // Direct export needs all three: ProjectCompat allows it for the size limit, no video
        // preset is requested, and the imported video was not edited.
        return ProjectCompat.isDirectExport(project, fileSize) && TextUtils.isEmpty(drabelorParams.videoPreset)
            && !ProjectCompat.isImportVideoEdited(project);
    }

    private boolean isForceUltraFast(DrabelorParams drabelorParams, Project project) {
        boolean forceUltraFast = false;
        int forceUltraFastDuration = drabelorParams.getForceUltraFastDuration();
        // Only a positive configured duration enables the check. toSeconds truncates, so with a
        // threshold of 60, 75400 ms gives 75 s and true, while 59999 ms gives 59 s and false. A
        // failure reading the first track leaves false.
        if (forceUltraFastDuration > 0) {
            try {
                long duration = MediaMetadataSupport.getDurationMillis(
                    ProjectCompat.getVideoTrackByIndex(project, 0).getPath());
                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
                forceUltraFast = seconds >= forceUltraFastDuration;
            } catch (Exception ignore) {
            }
        }
        return forceUltraFast;
    }

    private void notifyComplete(String path) {
        if (mCallBack != null) {
            mCallBack.onComplete(path);
        }
    }

    private void notifyError(Exception e) {
        if (mCallBack != null) {
            mCallBack.onError(e);
        }
    }

    private void updateProject(Project project, DrabelorParams drabelorParams) {
        if (drabelorParams != null) {
            project.setVideoEncodeQuality(drabelorParams.getPublishVideoQuality());
        }
        // Unless the remote switch disables it, a project that merges by original video gets its
        // first video track pointed at the original file, so rendering reads that source.
        if (!OrangeUtil.isCloseMergeByOrgVideo()) {
            // 取原始视频
            if (ProjectCompat.isMergeByOriginalVideo(project)
                && !TextUtils.isEmpty(ProjectCompat.getOrgVideoPath(project))) {
                ProjectCompat.getVideoTrackByIndex(project, 0).setPath(
                    ProjectCompat.getOrgVideoPath(project));
            }
        }
    }

    public void cancel() {
        // Only one proxy is cancelled; when a compositor exists the transcoder branch is not
        // reached.
        if (mVideoCompositorProxy != null) {
            mVideoCompositorProxy.cancel();
        } else if (mVideoTranscoderProxy != null) {
            mVideoTranscoderProxy.cancel();
        }
    }

    public void start(SessionBootstrap sessionBootstrap, SessionClient sessionClient, DrabelorParams drabelorParams,
        IExportCallBack callBack) {
        // With a null bootstrap or client it returns without storing the callback or reporting
        // anything.
        if (sessionBootstrap == null || sessionClient == null) {
            return;
        }
        mCallBack = callBack;
        Project project = sessionClient.getProject();
        boolean isDirectExport = isDirectExport(drabelorParams, project);
        if (isDirectExport) {
            handleDirectExport(project);
        } else {
            // Must run before isForceUltraFast, which reads the first track's path that
            // updateProject may replace, so the duration check uses the original video.
            updateProject(project, drabelorParams);
            boolean forceUltraFast = isForceUltraFast(drabelorParams, project);
            int maxRate = getMaxRate(project, drabelorParams);
            handleNormalExport(sessionBootstrap, sessionClient, forceUltraFast, maxRate);
        }
    }

    public static VideoMergeExporter obtain(Context context) {
        // Each call returns a new instance; nothing is cached.
        return new VideoMergeExporter(context);
    }

}
