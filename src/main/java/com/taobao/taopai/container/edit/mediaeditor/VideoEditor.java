/*
 * Edits a project's video timeline (trimming the whole range, changing, splitting or deleting
 * slices, toggling a side-blur border) and forwards record-clip and aspect-ratio calls to the
 * CompositorContext. The video track group is read once in the constructor; each slice edit
 * changes it through ProjectCompat and then runs cutVideo, which marks the project as cut, asks
 * the compositor to re-cut, raises property notification 8 and wraps this in the caller's
 * ICutInterface start and finish callbacks. Frame thumbnails come from timeline thumbnailers
 * created by the session client's bootstrap, and each frame arrives separately through
 * IFrameInterface.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;

public class VideoEditor extends BaseObservable implements IMediaEditor {

    private SessionClient mSessionClient;
    /**
     * Captured once at construction; every slice edit, getSlices and cutVideo work on this same
     * group.
     */
    private final TrackGroup videos;
    private Project project;
    private CompositorContext mCompositor;
    /**
     * Callback from the most recent edit call, kept so cutVideo can report start and finish to it.
     */
    private ICutInterface iCutInterface;

    public VideoEditor(SessionClient sessionClient, Project project, CompositorContext compositorContext) {
        this.project = project;
        this.mCompositor = compositorContext;
        mSessionClient = sessionClient;
        this.videos = ProjectCompat.getVideoTrackGroup(project);
    }


    public void addRecordClip(String path) {
        mCompositor.addRecordClip(path);
    }

    public int getRecordClipCount() {
        return mCompositor.getRecordClipCount();
    }

    public void deleteLastRecordClip() {
        mCompositor.deleteLastRecordClip();
    }

    public TrackGroup getSlices() {
        return videos;
    }

    /**
     * Skipped on the old draw engine; otherwise the canvas is resized only when the size differs,
     * so requesting 720x1280 for a 720x1280 document does nothing.
     */
    public void setVideoSize(int width, int height) {
        //旧版绘制引擎不调整画布尺寸
        if (isOldDrawEngine()) {
            return;
        }

        if (project != null && !(project.getDocument().getWidth() == width && project.getDocument().getHeight() == height)) {
            project.getDocument().setCanvasSize(width, height);
        }
    }

    public void setVideoRatio(int ratio) {
        mCompositor.setVideoRatio(ratio);
    }

    public long getDurationMs() {
        return ProjectCompat.getDurationMillis(project);
    }

    /**
     * With no video group the callback is stored but never invoked, because cutVideo is not
     * reached.
     */
    public void updateVideo(long startTimeUs, long endTimeUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        if (videos == null) {
            return;
        }
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, startTimeUs, endTimeUs);
        cutVideo();
    }

    public void updateSlice(int sliceIndex, long startTimeUs, long endTimeUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // sliceIndex picks one child of the video group, and only that slice's range changes.
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, sliceIndex, startTimeUs, endTimeUs);
        cutVideo();
    }

    public void splitSlice(int sliceIndex, long splitUs, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // The split is applied through the session client's project rather than the project field.
        ProjectCompat.splitUs(mSessionClient.getProject(), videos, sliceIndex, splitUs);
        cutVideo();
    }

    public void deleteSlice(int sliceIndex, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.removeVideoTrackByIndex(project, sliceIndex);
        cutVideo();
    }

    //全局开启模糊边框
    public void setSideBlurEffect(boolean sideBlurEffect) {
        if (project != null) {
            TixelDocument tixel = project.getDocument();
            TrackGroup trackGroup = tixel.getDocumentElement_2();
            // Enabling gets or creates the side-blur effect; disabling only looks for an existing
            // one, so disabling when none exists does nothing.
            Track effectElement = sideBlurEffect ?
                    ProjectCompat.getOrCreateSideBlurEffect(tixel) :
                    ProjectCompat.findByType(trackGroup, SideBlurEffectElement.class);
            if (effectElement != null)
                effectElement.setShardMask(sideBlurEffect ? 1048576 : 0);
        }
    }

    @Override
    public String getType() {
        return VideoEditor.class.getName();
    }

    @Override
    public void commit() {

    }

    public void setSupportRatios(ArrayList<Integer> ratios) {
        mCompositor.setSupportRatios(ratios);
    }

    public boolean isAspectRatioModeLocked() {
        return mCompositor.isAspectRatioModeLocked();
    }

    public Integer getCurrentRatio() {
        return mCompositor.getCurrentRatio();
    }

    public Integer getNextRatio() {
        return mCompositor.getNextRatio();
    }

    /**
     * A new thumbnailer is created and started on each call, one frame per time in timeScope; null
     * bitmaps are dropped, and nothing is reported when framesCallback is null.
     */
    public void getFrames(long[] timeScope, int scale, IFrameInterface framesCallback) {
        TimelineThumbnailer thumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        thumbnailer.setTimeList(timeScope);
        thumbnailer.setImageSize(scale);
        thumbnailer.setOnProgressCallback((thumbnailer1, index, bitmap) -> {
            if (null != bitmap && null != framesCallback) {
                framesCallback.onFrameSuccess(index, bitmap);
            }
        });
        thumbnailer.start();
    }

    public void getFrames(int startIndex, long startTimeUs, long endTimeUs, int scale, IFrameInterface framesCallback) {
        TimelineThumbnailer thumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        // startIndex is passed to setTimeRange with the time range, and the callback receives
        // whatever index the thumbnailer reports.
        thumbnailer.setTimeRange(startTimeUs, endTimeUs, startIndex);
        thumbnailer.setImageSize(scale);
        thumbnailer.setOnProgressCallback((thumbnailer1, index, bitmap) -> {
            if (null != bitmap && null != framesCallback) {
                framesCallback.onFrameSuccess(index, bitmap);
            }
        });
        thumbnailer.start();
    }

    public int getVideoWidth() {
        // Both dimension getters return 0 when there is no project.
        return project == null ? 0 : project.getWidth();
    }

    public int getVideoHeight() {
        return project == null ? 0 : project.getHeight();
    }

    public interface ICutInterface {
        void onStartCut();

        void onFinishCut(boolean success);
    }

    public interface IFrameInterface {
        void onFrameSuccess(int sliceIdx, Bitmap bitmap);
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        return mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
    }

    public Thumbnailer createThumbnailer() {
        return mSessionClient.getBootstrap().createThumbnailer(mSessionClient);
    }

    /**
     * Returns before any callback when the group has no slices, so onStartCut and onFinishCut are
     * skipped; otherwise onFinishCut always reports true.
     */
    private void cutVideo() {
        if (!videos.hasChildNodes()) return;
        if (iCutInterface != null) {
            iCutInterface.onStartCut();
        }
        ProjectCompat.setCutDelete(project, true);
        if (mCompositor != null) {
            mCompositor.videoCut();
        }
        notifyPropertyChanged(8);
        if (iCutInterface != null) {
            iCutInterface.onFinishCut(true);
        }
    }

    public void deleteAllRecordClip() {
        mCompositor.deleteAllRecordClip();
    }

    private boolean isOldDrawEngine() {
        // Draw engine type 0 is treated as the old engine, which setVideoSize leaves unchanged.
        return mSessionClient.getBootstrap().getDrawEngineType() == 0;
    }
}
