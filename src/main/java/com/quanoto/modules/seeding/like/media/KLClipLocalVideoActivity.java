/*
 * Lets the user choose a time range and a framed region of one local video, then transcodes,
 * merges and passes the result on to a publish step. Video info comes either as a serialized list
 * in the intent or from an async lookup of a path. The player starts only once both that list and
 * the preview SurfaceTexture exist, whichever arrives second. The preview TextureView sits inside
 * a ScrollView and a HorizontalScrollView whose size follows the chosen aspect ratio, so the
 * visible viewport becomes the crop rectangle. Confirming runs a clip-and-join job shown as 0–50
 * progress, then a merge export shown as 50–100. goNext then either opens a publish page or
 * returns a result map, and finishes.
 */
package com.quanoto.modules.seeding.like.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.quanoto.modules.seeding.like.media.videotake.VideoTakeUtils;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration;
import com.quanoto.modules.seeding.videopicker.Video;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.ClipRectTouchListenerImpl;
import com.taobao.taopai.business.record.videopicker.GetLocalVideoInfo;
import com.taobao.drabelor.business.record.widget.SectorProgressWidget;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.KitKatCompat;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.videomerge.IExportCallBack;
import com.taobao.taopai.business.videomerge.VideoMergeExporter;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.drabelor.ui.FailureMapper;
import com.taobao.drabelor.util.MathUtil;
import com.taobao.drabelor.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.disposables.Disposable;
import app.util.PermissionUtils;
import app.dimens.PublishVideoIdeaCache;
import app.drabelor.ClipActivityTracker;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import res.ResourceUtils;
import video.VideoCoverExtractor;

public class KLClipLocalVideoActivity extends LikeMediaBaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    private static final String TAG = "ClipLocalVideoActivityV2";

    /**
     * The first clip request from a finished join. Its outputPath is replaced by the merged file
     * before goNext reads it.
     */
    private MediaClipCreateInfo mClipCreateInfo;
    /**
     * Source videos. Most code reads only index 0, while startClip and verification walk every
     * entry. It stays null until the intent or the async lookup fills it.
     */
    private List<VideoInfo> mVideoInfos;
    private ImageView mImgChangeScope;
    private GetLocalVideoInfo getLocalVideoInfoTask;
    private SeekLineLayout mSeekLineLayout;
    private ScrollView scrollView;
    private HorizontalScrollView hsv;
    private FrameLayout mVideoPreviewContainerOuter;
    /**
     * The aspect-ratio bit now shown: 1, 2, 4 or 8, matching the 9:16, 1:1, 16:9 and 3:4 sizes
     * that getExpectVisibleSize computes.
     */
    private int currentScope;
    /**
     * Each array holds {width, height} of the viewport for one ratio. All four are computed once,
     * after the first layout of the preview container.
     */
    private int[] size11, size916, size169, size34;
    /**
     * The bits set in the allowed-ratio mask, lowest first. The ratio button cycles through them
     * in this order.
     */
    private List<Integer> supportedScope;
    /**
     * scopeChange marks that the viewport was resized and the preview must be refitted.
     * scopeCenter marks that the next preview layout should scroll it to its center.
     */
    private boolean scopeChange = false, scopeCenter = true;
    private TextView mTimeView;
    /**
     * The preview size right after the last fit. Pinch zoom uses it as the lower bound, and twice
     * it as the upper bound.
     */
    private int textureInitH, textureInitW;
    private View mBtnConfirmClip, mImgBack;
    private SimpleMediaPlayer player;
    private ImageView mMediaControlImageView;
    private String mDestUrl;
    private VideoMergeExporter videoMergeExporter;
    /**
     * The clip length limits in seconds, read from the extras in onCreate and clamped there.
     */
    private float mMaxClipDurationSeconds;
    private float mMinClipDurationSeconds;
    /**
     * The trimmed length in seconds of the first clip, used to scale merge progress.
     */
    private float mClipVideoDuration;
    /**
     * The start time of the clip job, used only for the elapsed-time log.
     */
    private long start = SystemClock.elapsedRealtime();
    /**
     * The last merge progress already shown, on the 0–50 scale, so steps under one point are
     * skipped.
     */
    private float mMergeProgress;
    private View mSectorProgressRoot;
    /**
     * The subscription of the clip-and-join job, disposed in onDestroy.
     */
    private Disposable videoCutTask;
    private TextureView textureView;
    /**
     * Kept so the player can still be started when the video info arrives after the surface.
     */
    private SurfaceTexture mSurfaceTexture;
    private SectorProgressWidget mSectorProgressWidget;

    /**
     * Adds one project clip per request, with its trimmed length converted from milliseconds to
     * microseconds. For example, 2,000 to 17,000 ms gives 15,000,000 µs.
     */
    private void addClipTracks(MediaJoinCreateInfo request, Project project) {
        for (MediaClipCreateInfo info : request.clipList) {
            long timeUs = TimeUnit.MILLISECONDS.toMicros(info.endTimeMs - info.startTimeMs);
            ProjectCompat.addClip(project, info.index, info.outputPath.getAbsolutePath(), timeUs);
        }
    }

    /**
     * Maps the visible viewport onto the video's pixels to build a clip request. wScale is the
     * viewport width over the preview width, rounded to two places. A 540 px viewport over a 960
     * px preview gives 0.56, so a 1920 px video yields destWidth 1075. The height then follows the
     * current ratio bit, and an unknown bit leaves it 0.
     */
    private MediaClipCreateInfo buildMediaClipCreateInfo(VideoInfo videoInfo, int index) {
        double wScale = BigDecimal.valueOf(1.0 * scrollView.getWidth() / textureView.getWidth()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        int destWidth = (int) (videoInfo.getWidth() * wScale);
        int destHeight = 0;


        switch (currentScope) {
            case 1:
                destHeight = (int) (destWidth * 1.0 * 16 / 9);
                break;
            case 2:
                destHeight = destWidth;
                break;
            case 4:
                destHeight = (int) (destWidth * 1.0 *9 / 16);
                break;
            case 8:
                destHeight = (int) (destWidth * 1.0 * 4 / 3);
                break;
        }


        // These are the window positions of the preview and of the viewport. When the preview is
        // scrolled, its origin lies left of or above the viewport, so the differences equal the
        // scroll offsets.
        int[] lctLoc = new int[2];
        textureView.getLocationInWindow(lctLoc);
        int[] lspLoc = new int[2];
        scrollView.getLocationInWindow(lspLoc);

        //真实的缩放比
        float xScale = videoInfo.getWidth() * 1.0f / textureView.getWidth();
        float yScale = videoInfo.getHeight() * 1.0f / textureView.getHeight();

        // The offsets are converted to video pixels. For example, a 200 px scroll on a 960 px
        // preview of a 1920 px video gives x = 400.
        int x = (int) ((lspLoc[0] - lctLoc[0]) * xScale);
        int y = (int) ((lspLoc[1] - lctLoc[1]) * yScale);

        //对齐宽高
        destWidth = MathUtil.align2(destWidth, 4);
        destHeight = MathUtil.align2(destHeight, 2);

        // Start and end come from the seek line's left and right handles. Index, display size and
        // rotation are passed along for the transcoder.
        MediaClipCreateInfo request = new MediaClipCreateInfo(videoInfo.getUri(), mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress());
        request.index = index;
        request.videoWidth = videoInfo.getDisplayWidth();
        request.videoHeight = videoInfo.getDisplayHeight();
        request.rotation = videoInfo.getRotation();
        request.destWidth = destWidth;
        request.destHeight = destHeight;
        request.x = x;
        request.y = y;
        return request;
    }

    private void confirmClick() {
        // Clipping starts only when the length limits and read permission pass. A failed length
        // check has already shown a toast.
        if (!verification()) {
            return;
        }
        startClip();
    }

    private void dismissOwnerProgress() {
        // Some layouts may have no progress root, so the call is then ignored.
        if(mSectorProgressRoot == null) {
            return;
        }
        this.mSectorProgressRoot.setVisibility(View.GONE);
    }

    /**
     * Binds the controls, the scroll containers and the allowed ratios. With no video info it
     * shows a toast, reports an import failure and returns, leaving the views unbound and
     * setViewListener not called.
     */
    private void fillView() {
        if (mVideoInfos == null || mVideoInfos.size() <= 0) {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
            return;
        }

        mImgChangeScope = (ImageView) findViewById(R.id.iv_clip_scope);

        // The ratio button gets no click handler when opened from the template record page, so the
        // ratio cannot be changed there.
        if (!getIntent().getBooleanExtra("from_qn_templete_record_page", false)) {

            mImgChangeScope.setOnClickListener(this);
        }

        mImgBack = findViewById(R.id.iv_clip_back);
        mImgBack.setOnClickListener(v -> {
            ClipActivityTracker.INSTANCE.onCancelVideo(mDrabelorParams);
            finish();
        });

        mTimeView = (TextView) findViewById(R.id.tv_clip_time);

        mBtnConfirmClip = findViewById(R.id.tv_confirm_clip);
        mBtnConfirmClip.setOnClickListener(v -> confirmClick());

        mMediaControlImageView = findViewById(R.id.iv_mc_button);
        // This only sets the target state. The icon changes later, in onPrimaryStateChanged, once
        // the player reports the new state.
        mMediaControlImageView.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.setTargetPlaying(false);
            } else {
                player.setTargetPlaying(true);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.sv_clip_video);     //主要滑动ScrollView
        hsv = (HorizontalScrollView) findViewById(R.id.hsv_clip_video); //次要滑动HorizontalScrollView
        mVideoPreviewContainerOuter = (FrameLayout) findViewById(R.id.fl_video_preview_container);

        // The mask chooses which ratios are offered, and defaultAspectRatio chooses the first one.
        // When isQnaTopic holds, both are forced to 1, the 9:16 size.
        int defaultScope = mDrabelorParams.aspectRatioBitmask;
        currentScope = mDrabelorParams.defaultAspectRatio;

        if (mDrabelorParams.isQnaTopic()) {
            defaultScope = 1;
            currentScope = 1;
        }

        // Collects every set bit of the mask in rising order. For example, a mask of 5 yields [1,
        // 4], and a mask of 0 leaves the list empty.
        supportedScope = new ArrayList<>();
        for (int i = 0; i < Integer.SIZE; i++) {
            int supported = 1 << i;
            if ((supported & defaultScope) > 0) {
                supportedScope.add(supported);
            }
        }

        setViewListener();
    }

    /**
     * Returns {width, height} for a ratio bit, from the container size. 9:16 takes the container
     * height less 140 px, 1:1 and 16:9 use the full width, and 3:4 uses the width as its height. A
     * 1080x1800 container gives 933x1660 for 9:16. Any other bit returns {0, 0}.
     */
    private int[] getExpectVisibleSize(int scopeValue) {
        int[] expectedSize = new int[2];

        switch (scopeValue) {
            case 1:
                expectedSize[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                expectedSize[0] = (int) (expectedSize[1] * 1.0 * 9 / 16);
                break;
            case 2:
                expectedSize[0] = mVideoPreviewContainerOuter.getWidth();
                expectedSize[1] = expectedSize[0];
                break;
            case 4:
                expectedSize[0] = mVideoPreviewContainerOuter.getWidth();
                expectedSize[1] = (int) (expectedSize[0] * 1.0 * 9 / 16);
                break;
            case 8:
                expectedSize[1] = mVideoPreviewContainerOuter.getWidth();
                expectedSize[0] = (int) (expectedSize[1] * 1.0 * 3 / 4);
                break;
        }
        return expectedSize;
    }

    /**
     * Returns the source path only when nothing was edited: a single video, no crop rect, in-point
     * 0, and an out-point that is either Long.MAX_VALUE or the full duration. Otherwise it returns
     * null.
     */
    private String getNotEditVideoPath() {
        if (1 != mVideoInfos.size()) {
            return null;
        }

        VideoInfo vi = mVideoInfos.get(0);

        if (vi.cropRect != null) {
            return null;
        }

        if (0 != vi.inPoint) {
            return null;
        }

        if (Long.MAX_VALUE != vi.outPoint
                && vi.getDuration() != vi.outPoint) {
            return null;
        }

        return vi.getPath();
    }

    /**
     * Builds the thumbnail timeline for the first video and links the seek handles to the player.
     * It runs from initMoviePlayer, so mTimeView must already be bound by fillView.
     */
    private void initSeekArea() {
        VideoInfo videoInfo = mVideoInfos.get(0);
        Uri inputUri = videoInfo.getUri();
        long videoDuration = videoInfo.getDuration();

        TimelineThumbnailer mThumbnailer = bootstrap.createTimelineThumbnailer(session, videoInfo.getPath(), inputUri);

        mSeekLineLayout = findViewById(R.id.seeklayout);
        // minClipVideoDuration is multiplied by 1000 before it goes to the seek line.
        mSeekLineLayout.setMinCutTime(mDrabelorParams.minClipVideoDuration * 1000L);

        long[] clipPreset = getIntent().getLongArrayExtra("clip_preset_point");

        // A preset range is used only when the extra has exactly two values and a positive end.
        // The start value is passed a second time as the last argument.
        if (clipPreset != null && clipPreset.length == 2 && clipPreset[1] > 0) {

            mSeekLineLayout.initData(mThumbnailer, videoDuration, (long) (mMaxClipDurationSeconds * 1000),
                    clipPreset[0], clipPreset[1], clipPreset[0]);
        } else {
            mSeekLineLayout.initData(mThumbnailer, videoDuration, (long) (mMaxClipDurationSeconds * 1000));
        }

        // restart seeks and plays, and turns auto-play off. seekTo seeks with playback paused
        // while a handle moves, and turns auto-play on. reachMin warns that the range is below the
        // minimum.
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
            @Override
            public void restart(int progress, boolean isMin) {
                if (player != null) {
                    player.seekTo(progress);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void seekTo(int progress) {
                if (player != null) {
                    player.seekTo(progress, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }
                ClipActivityTracker.INSTANCE.onTimeLine(mDrabelorParams);
            }

            @Override
            public void reachMin(long min) {
                String msg = mDrabelorParams.minClipVideoDuration + "秒以下视频不支持裁剪";
                ToastUtil.toastShowOnce(getBaseContext(), msg);
            }
        });
        mSeekLineLayout.setTouchEnable(mDrabelorParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mDrabelorParams.enableCutTouch);
        // The label shows the maximum allowed length, not the current selection.
        mTimeView.setText(mMaxClipDurationSeconds + "s");
    }

    /**
     * True only when the unedited path exists, the rotation is 0, and at least one side is 720 or
     * less. b is always false on reaching the |= lines, so those two tests alone decide the
     * result.
     */
    private boolean isMergeByOriginalVideo() {
        boolean b = TextUtils.isEmpty(getNotEditVideoPath());

        if (b) {
            return false;
        }

        VideoInfo videoInfo = this.mVideoInfos.get(0);

        if (videoInfo.getRotation() != 0) {
            return false;
        }

        b |= videoInfo.getWidth() <= 720;
        b |= videoInfo.getHeight() <= 720;
        return b;
    }

    /**
     * Starts the export that follows the join. Its progress, error and completion callbacks go to
     * the three handlers below.
     */
    private void mergeVideo() {
        this.videoMergeExporter = VideoMergeExporter.obtain(this);
        this.videoMergeExporter.start(bootstrap, session, mDrabelorParams, new IExportCallBack() {
            @Override
            public void onProgress(float progress) {
                onMergeProgress(progress);
            }

            @Override
            public void onError(Exception e) {
                onMergeError(e);
            }

            @Override
            public void onComplete(String filePath) {
                onMergeExportComplete(filePath);
            }
        });
    }

    /**
     * Export errors are only tracked, and then the screen closes.
     */
    private void onMergeError(Throwable error) {
        MediaModuleTracker.TRACKER.onVideoExportError(error);
        finish();
    }

    /**
     * Points the saved clip request at the merged file, so goNext reads its path together with the
     * request's size and times. Any exception closes the screen.
     */
    private void onMergeExportComplete(String filePath) {
        try {
            dismissOwnerProgress();
            mClipCreateInfo.outputPath = new File(filePath);
            goNext(mClipCreateInfo);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            finish();
        }
    }

    /**
     * Maps merge progress onto the upper half of the bar and skips changes under one point. For a
     * 15 s clip, a report of 7.5 gives 25, shown as 75. Negative reports are ignored.
     */
    private void onMergeProgress(float progress) {
        if (progress < 0) {
            return;
        }
        float currentMergeProgress = (progress / mClipVideoDuration) * 50.0f;

        if (currentMergeProgress - mMergeProgress < 1.0f) {
            return;
        }
        mMergeProgress = currentMergeProgress;
        updateProgress(Math.round(currentMergeProgress + 50.0f));
    }

    private void onPrimaryCompletion(MediaPlayer2 mp) {
        // When playback reaches the end, the seek line's positionAnim is triggered.
        mSeekLineLayout.positionAnim();
    }

    /**
     * Only IOException failures are shown to the user, as a snackbar with a mapped message. Other
     * errors pass silently.
     */
    private void onPrimaryError(MediaPlayer2 mp, int securityType, int type, Throwable error) {
        if (error instanceof IOException) {
            Snackbar.make(findViewById(R.id.container_global), FailureMapper.getFailureMessage(this, error,
                    R.string.drabelor_clip_failure), Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private void onPrimaryProgress(MediaPlayer2 mp, int milliseconds) {
        mSeekLineLayout.updateCurrentTimeMillis(milliseconds);
    }

    /**
     * Syncs the play icon and the seek line with the player. Once the decoder reports a size, it
     * stores that size on the first video. While a ratio change is pending, it may choose the
     * ratio that best matches the video, unless the params fix the ratio, and then refits the
     * preview.
     */
    private void onPrimaryStateChanged(MediaPlayer2 mp, int ready, int playrate) {
        if (mp.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.drabelor_ic_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.drabelor_ic_play);
            mSeekLineLayout.setTargetPlaying(false);
        }

        // A zero size means the video is not decoded yet, so sizing waits for a later state
        // change.
        if (mp.getVideoWidth() == 0 || mp.getVideoHeight() == 0) {
            return;
        }
        mVideoInfos.get(0).setWidth(mp.getVideoWidth());
        mVideoInfos.get(0).setHeight(mp.getVideoHeight());

        if (scopeChange) {
            if (!mDrabelorParams.isSetRatio) {
                currentScope = VideoRatio.getMatchScope(mp.getVideoWidth(), mp.getVideoHeight());
                updateVisibleSize(currentScope);
            }
            updateTextureViewSize();
            scopeChange = false;
        }
    }

    /**
     * Clip-and-join progress fills the lower half of the bar. For example, a progress of 0.6
     * becomes 30.
     */
    private void onProgress(Object job, int type, float progress) {
        updateProgress(Math.round(progress * 50.0f));
    }

    /**
     * Handles the outcome of the join. On error, the player gets its priority back and a snackbar
     * explains. On success, if the project workspace can be set up, the output size and clips go
     * into the project and the merge starts. Otherwise the progress view just hides.
     */
    private void onVideoJoinerResult(MediaJoinCreateInfo request, Throwable error) {
        Log.w(TAG, "onClipSuccess");
        Log.d(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));
        Project project = session.getProject();

        if (error != null) {
            dismissOwnerProgress();
            player.setPriority(0);
            String errorStr = FailureMapper.getFailureMessage(KLClipLocalVideoActivity.this, error,
                    R.string.drabelor_clip_failure);
            Snackbar.make(KLClipLocalVideoActivity.this.findViewById(R.id.container_global), errorStr, Snackbar.LENGTH_LONG)
                    .show();
        } else if (project.setUpWorkspace()) {
            setVideoSize(request, project);
            addClipTracks(request, project);
            InfoCollect.getInstance().updateVideoInfo(project);
            mClipCreateInfo = request.clipList[0];
            // For example, a clip from 2,000 to 17,000 ms gives 15.0 s, which is the divisor for
            // merge progress.
            mClipVideoDuration = (mClipCreateInfo.endTimeMs - mClipCreateInfo.startTimeMs) / 1000f;//裁切后的视频时长(秒)
            mergeVideo();
        } else {
            dismissOwnerProgress();
        }
    }

    /**
     * Records in the project that the video came from local storage, along with its source path
     * and content id. The first track's original path is set to the unedited path, or to null.
     */
    private void saveLocalInfo(Project project) {
        VideoTrack track = ProjectCompat.getVideoTrackByIndex(session.getProject(), 0);

        if (track != null) {
            track.setOriginalPath(getNotEditVideoPath());
        }

        ProjectCompat.setFromLocalToPublish(project, true);
        ProjectCompat.setOrgVideoPath(project, getVideoPath());
        ProjectCompat.setOrgVideoId(project, getVideoContentId());
    }

    /**
     * Zooms the preview for a pinch, and the compound assignments truncate to int. The size is
     * clamped between the fitted size and twice it. With a fitted height of 1000, two 1.5 steps
     * give 1500 and then 2000.
     */
    private void scaleTextureView(float scale) {
        ViewGroup.LayoutParams mtlp = textureView.getLayoutParams();
        mtlp.height *= scale;
        mtlp.width *= scale;

        // Both bounds reset width and height together, so the zoomed preview keeps the fitted
        // ratio.
        if (mtlp.height >= textureInitH * 2f) {
            mtlp.height = (int) (textureInitH * 2f);
            mtlp.width = (int) (textureInitW * 2f);
        }
        if (mtlp.height <= textureInitH) {
            mtlp.height = textureInitH;
            mtlp.width = textureInitW;
        }
        textureView.setLayoutParams(mtlp);
    }

    /**
     * Uses the output size of the first clip. An empty list leaves the project size unchanged.
     */
    private void setVideoSize(MediaJoinCreateInfo request, Project project) {
        if (request.clipList.length > 0) {
            MediaClipCreateInfo info = request.clipList[0];
            ProjectCompat.setVideoSize(project, info.outWidth, info.outHeight);
        }
    }

    /**
     * Installs three layout listeners and the pinch handlers. The first listener runs once, after
     * the container has a size, because getExpectVisibleSize reads the container's width and
     * height.
     */
    private void setViewListener() {
        mVideoPreviewContainerOuter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mVideoPreviewContainerOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                size11 = getExpectVisibleSize(2);
                size916 = getExpectVisibleSize(1);
                size169 = getExpectVisibleSize(4);
                size34 = getExpectVisibleSize(8);
                updateVisibleSize(currentScope);
            }
        });
        // After the viewport resizes, refits the preview once the video size is known. It then
        // asks for centering on the next preview layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (scopeChange) {
                // size changed, re-layout the preview
                int width = mVideoInfos.get(0).getWidth();
                int height = mVideoInfos.get(0).getHeight();

                if (width == 0 || height == 0) {
                    return;
                }
                updateTextureViewSize();
                scopeChange = false;
                scopeCenter = true;
            }
        });

        // When the preview matches the viewport exactly, there is nothing to scroll. Otherwise the
        // preview is centered once per ratio change: a 1920 px wide preview in a 1080 px viewport
        // scrolls to x = 420.
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (textureView.getLayoutParams().width == scrollView.getWidth() &&
                    textureView.getLayoutParams().height == scrollView.getHeight()) {

            } else {
                // 仅在比例切换后的首次布局时居中
                if (!scopeCenter) {
                    return;
                }
                int hsvX = (textureView.getLayoutParams().width - scrollView.getWidth()) / 2;
                hsv.scrollTo(hsvX, 0);
                int svY = (textureView.getLayoutParams().height - scrollView.getHeight()) / 2;
                scrollView.scrollTo(0, svY);
                scopeCenter = false;
            }
        });
        // A pinch on either scroll container zooms the preview through scaleTextureView.
        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));
    }

    private void showOwnerProgress() {
        if(mSectorProgressRoot == null) {
            return;
        }
        this.mSectorProgressRoot.setVisibility(View.VISIBLE);
    }

    /**
     * 裁剪进度占 0-50, 合成进度占 50-100
     */
    private void startClip() {
        Log.d(TAG, "startClip");
        showOwnerProgress();
        player.setTargetPlaying(false);
        ClipActivityTracker.INSTANCE.onCompleteVideo(mDrabelorParams);
        File targetDir;
        String outputdir = mDrabelorParams.outPutDir;

        // Uses the params' output directory if one is given, else the module cache. Both the
        // merged file and each per-clip temp file are created there.
        if (TextUtils.isEmpty(outputdir)) {
            targetDir = TPFileUtils.getModuleCacheDir(this);
        } else {
            targetDir = new File(outputdir);
        }
        targetDir.mkdirs();
        MediaJoinTaskBuilder builder = bootstrap.createMediaTranscoder(session).setContext(this);

        // If any temp file cannot be created, the method returns with the progress hidden and no
        // job started.
        try {
            builder.setOutputPath(File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), targetDir));
        } catch (IOException e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        start = SystemClock.elapsedRealtime();
        // Clears earlier video tracks, so addClipTracks later holds only this run's clips.
        ProjectCompat.clearVideoTrackList(session.getProject());

        // For each source, fitRectLength fits the request's crop to the desired width. The result
        // is then written back to the VideoInfo as a crop rect and in/out points.
        for (int i = 0; i < mVideoInfos.size(); i++) {
            VideoInfo videoInfo = mVideoInfos.get(i);
            MediaClipCreateInfo request = buildMediaClipCreateInfo(videoInfo, i);
            builder.fitRectLength(request, mDrabelorParams.desiredVideoWidth);
            updateVideoInfo(videoInfo, request);

            try {
                request.outputPath = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), targetDir);
                builder.add(request);
            } catch (IOException e) {
                Log.e(TAG, "", e);
                dismissOwnerProgress();
                return;
            }
        }

        if (mVideoInfos.size() > 0) {
            InfoCollect.getInstance().initVideoInfo(mVideoInfos.get(0));
        }

        Single<MediaJoinCreateInfo> single;

        try {
            single = builder
                    .toSingle(this::onProgress);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        // Lowers the player's priority while the job runs. onVideoJoinerResult sets it back to 0
        // on error, and onResume does so too.
        player.setPriority(-1);
        // Subscribing starts the job, and the disposable is kept so onDestroy can cancel it.
        videoCutTask = single.subscribe(this::onVideoJoinerResult);
    }

    /**
     * Handles video info supplied by the caller. The views are filled synchronously, before any
     * surface exists.
     */
    private void startWithVideoInfo() {
        Serializable mSerializableVideoInfo;       //获取videoInfo
        mSerializableVideoInfo = getIntent().getSerializableExtra("drabelor_clip_local_video_info");
        mVideoInfos = (List<VideoInfo>) mSerializableVideoInfo;
        fillView();
    }

    /**
     * Resolves the video from the params. The first entry of the elements JSON overrides videoPath
     * and also supplies the media id. With no path the method returns and the screen stays
     * unbound.
     */
    private void startWithoutVideoInfo() {
        if (mDrabelorParams == null) {
            return;
        }

        String path = "";
        String mediaId = "";

        if (TextUtils.isEmpty(mDrabelorParams.videoPath)) {
            path = "";
        } else {
            path = mDrabelorParams.videoPath;
        }

        if (mDrabelorParams.elements != null && !mDrabelorParams.elements.equals("")) {
            Elements elements = JSON.parseArray(mDrabelorParams.elements, Elements.class).get(0);
            path = elements.getFileUrl();
            mediaId = elements.getMediaId();
        }

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // On the main thread, stores the result and fills the views. If the surface already
        // exists, the player starts here, because onSurfaceTextureAvailable found no info. A null
        // result leaves an empty list.
        getLocalVideoInfoTask = new GetLocalVideoInfo() {
            @Override
            public void onPostExecute(VideoInfo s) {
                super.onPostExecute(s);
                mVideoInfos = new ArrayList<>();
                if (s != null) {
                    mVideoInfos.add(s);
                    fillView();
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };

        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path, this.getApplicationContext(), mediaId);
    }

    private void updateProgress(float progress) {
        SectorProgressWidget mProgress = this.mSectorProgressWidget;

        // Layouts without the sector widget simply get no progress display.
        if (mProgress == null) {
            return;
        }
        mProgress.setProgress(progress);
    }

    /**
     * Fits the preview so it covers the viewport for the current ratio while keeping the video's
     * aspect, so any surplus can be scrolled. A 1920x1080 video in a 1080x1080 viewport is wider,
     * giving height 1080 and width 1920. The result becomes the zoom baseline.
     */
    private void updateTextureViewSize() {
        int videoWidth = mVideoInfos.get(0).getWidth();
        int videoHeight = mVideoInfos.get(0).getHeight();
        float wbrate = (float) (videoWidth * 1.0 / videoHeight);
        FrameLayout.LayoutParams mtlp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        int[] targetSize;
        switch (currentScope) {
            case 2:
                targetSize = size11;
                break;
            case 1:
                targetSize = size916;
                break;
            case 4:
                targetSize = size169;
                break;
            case 8:
                targetSize = size34;
                break;
            // An unknown bit is logged and falls back to the 9:16 size.
            default:
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                targetSize = size916;
                break;
        }
        int playerHeight = targetSize[1];
        int playerWidth = targetSize[0];

        // 按视频比例铺满可视区域, 超出的部分可拖动选择裁剪位置
        if (videoWidth * playerHeight >= videoHeight * playerWidth) {
            mtlp.height = playerHeight;
            mtlp.width = (int) (playerHeight * wbrate);
        } else {
            mtlp.width = playerWidth;
            mtlp.height = (int) (playerWidth / wbrate);
        }
        textureInitH = mtlp.height;
        textureInitW = mtlp.width;
        textureView.setLayoutParams(mtlp);
    }

    /**
     * Stores a crop rect {x, y, width, height} only when the viewport offset or size differs from
     * the video's display size. The non-short-circuit | evaluates all four tests and gives the
     * same result as ||.
     */
    private void updateVideoInfo(VideoInfo videoInfo, MediaClipCreateInfo request) {
        if (request.x != 0
                | request.y != 0
                | request.videoWidth != request.destWidth
                | request.videoHeight != request.destHeight) {

            videoInfo.cropRect = new int[4];
            videoInfo.cropRect[0] = request.x;
            videoInfo.cropRect[1] = request.y;
            videoInfo.cropRect[2] = request.destWidth;
            videoInfo.cropRect[3] = request.destHeight;
        } else {
            videoInfo.cropRect = null;
        }
        videoInfo.inPoint = request.startTimeMs;
        videoInfo.outPoint = request.endTimeMs;
    }

    /**
     * Resizes the viewport to the stored size for the ratio bit and updates the button icon and
     * the project ratio. It then flags scopeChange so the layout listeners refit the preview. An
     * unknown bit keeps the current size and leaves the project ratio unchanged.
     */
    private void updateVisibleSize(int scope) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        int mediaType = 0;
        switch (scope) {
            case 1:
                mediaType = 1;
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.icon_custom_9_16));
                layoutParams.width = size916[0];
                layoutParams.height = size916[1];
                break;
            case 2:
                mediaType = 2;
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.icon_custom_1_1));
                layoutParams.width = size11[0];
                layoutParams.height = size11[1];
                break;
            case 4:
                mediaType = 4;
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.icon_custom_16_9));
                layoutParams.width = size169[0];
                layoutParams.height = size169[1];
                break;
            case 8:
                mediaType = 8;
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.icon_custom_3_4));
                layoutParams.width = size34[0];
                layoutParams.height = size34[1];
                break;
        }

        Project project = session.getProject();
        if (mediaType != 0) {
            ProjectCompat.setRatio(project, mediaType);
        }

        scrollView.setLayoutParams(layoutParams);
        scopeChange = true;
    }

    /**
     * Checks the summed length of all sources against both limits, then checks read permission.
     * Each failed length check shows a toast.
     */
    private boolean verification() {
        long totalDuration = 0;

        for (VideoInfo videoInfo : mVideoInfos) {
            totalDuration += (videoInfo.getDuration() / (1000));
        }

        if (totalDuration > (1000) * (mMaxClipDurationSeconds + 0.5)) {
            Toast.makeText(getBaseContext(), "视频时长不能超过" + mMaxClipDurationSeconds + "秒", Toast.LENGTH_SHORT).show();
            return false;
        }
        Log.e(TAG, "verification " + totalDuration);
        Log.e(TAG, "verification " + mMinClipDurationSeconds);

        if (totalDuration < mMinClipDurationSeconds) {
            Toast.makeText(getBaseContext(), "视频时长不能小于" + mMinClipDurationSeconds + "秒", Toast.LENGTH_SHORT).show();
            return false;
        }
        // With read permission missing, it returns false without a toast.
        return PermissionUtils.hasVideoReadPermission();
    }

    /**
     * Passes on the finished clip. Times are in milliseconds with the start fixed at 0, and
     * duration is in whole seconds, so 15,500 ms gives 15. The same values are cached as a publish
     * idea keyed by the cover path.
     */
    public void goNext(MediaClipCreateInfo info) {
        int videoWidth = info.destWidth;
        int videoHeight = info.destHeight;
        long videoDuration = info.endTimeMs - info.startTimeMs;
        String videoPath = info.outputPath.getAbsolutePath();
        String coverPath = VideoCoverExtractor.extractVideoCover(info.outputPath.getAbsolutePath());

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("width", videoWidth);
        bundle.putInt("height", videoHeight);
        bundle.putLong("startTime", 0);
        bundle.putLong("endTime", videoDuration);
        bundle.putLong("duration", videoDuration / 1000);
        bundle.putString("videoPath", videoPath);
        bundle.putString("publishType", "video");
        intent.putExtras(bundle);

        PublishVideoIdeaInfo currentIdea = new PublishVideoIdeaInfo();
        Video video = new Video();
        video.setPath(videoPath);
        video.setWidth(videoWidth);
        video.setHeight(videoHeight);
        video.setDuration(videoDuration);
        currentIdea.setVideo(video);

        EditParams editParams = new EditParams();
        editParams.setVideoIdeaInfo(currentIdea);
        VideoEditDuration editDuration = new VideoEditDuration(videoDuration, videoDuration, 0, videoDuration);
        editParams.setEditDuration(editDuration);

        currentIdea.setEditParams(editParams);

        PublishVideoIdeaCache.getInstance().save(coverPath, currentIdea);
        PublishVideoIdeaCache.getInstance().currentIdea = currentIdea;
        PublishVideoIdeaCache.getInstance().ideaKey = coverPath;
        PublishVideoIdeaCache.getInstance().videoPath = videoPath;

        // With a destination URL, the publish page opens with the bundle. Otherwise a result map
        // is set for the caller under _flutter_result_. Both paths finish the activity.
        if (!TextUtils.isEmpty(mDestUrl)) {
            VideoTakeUtils.Companion.openVideoPublish(this, mDestUrl, intent);
        } else {
            HashMap<String, Object> resultInfo = new HashMap<>();
            resultInfo.put("width", videoWidth);
            resultInfo.put("height", videoHeight);
            resultInfo.put("startTime", 0L);
            resultInfo.put("endTime", videoDuration);
            resultInfo.put("duration", videoDuration / 1000);
            resultInfo.put("videoPath", videoPath);
            resultInfo.put("coverImagePath", coverPath);
            resultInfo.put("publishType", "video");
            intent.putExtra("_flutter_result_", resultInfo);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void goToNormalNext() {
        Project project = session.getProject();

        saveLocalInfo(project);

        Bundle nextBundle = new Bundle();
        session.fillSessionData(nextBundle);

        Node group = ProjectCompat.getVideoTrackGroup(project);

        if (group != null) {
            VideoTrack track = (VideoTrack) group.getLastChild();

            if (track != null) {
                nextBundle.putString("clip_output_path", track.getPath());
            }
        }

        // put seeklinelayout inpoint and outpoint.
        if (mSeekLineLayout != null) {
            nextBundle.putLongArray("clip_output_point", new long[]{
                    mSeekLineLayout.getLeftProgress(),
                    mSeekLineLayout.getRightProgress(),
            });
        }

        nextBundle.putSerializable("drabelor_enter_param", mDrabelorParams);

        if (!TextUtils.isEmpty(getVideoPath())) {
            ProjectCompat.setMergeByOriginalVideo(project,isMergeByOriginalVideo());
        }
        TPControllerInstance.getInstance(this).nextTo(mDrabelorParams.getPostRecordingPageUrl(), nextBundle, "");
    }

    @Override
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);

        if (mDrabelorParams != null && ("template".equals(mDrabelorParams.bizScene) ||
                "unipublish_newshoutao".equals(mDrabelorParams.bizScene) || "creator_homepage".equals(mDrabelorParams.bizScene))) {
            setContentView(R.layout.drabelor_activity_clip_video_tool_pick);
        } else {
            setContentView(R.layout.drabelor_activity_clip_video);
        }

        mSectorProgressRoot = findViewById(R.id.sector_progress_root);
        mSectorProgressWidget = findViewById(R.id.jellyeye_sector);
        this.textureView = (TextureView) findViewById(R.id.tv_clip_video);
        // The surface listener is set before loading info, so either event can start the player,
        // whichever comes second.
        this.textureView.setSurfaceTextureListener(this);
        if (getIntent().getSerializableExtra("drabelor_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }
    }

    /**
     * Reuses one player across surfaces, plays the first video into the new surface and builds the
     * seek area. mVideoInfos must hold at least one entry.
     */
    public void initMoviePlayer(SurfaceTexture surface) {
        if (this.player == null) {
            this.player = bootstrap.createMediaPlayer();
        }
        this.player.setSurface(new Surface(surface));

        this.player.setSource(mVideoInfos.get(0).getPath(), this, mVideoInfos.get(0).getUri());
        this.player.setOnCompletionCallback(mp -> onPrimaryCompletion(mp));
        this.player.setOnProgressCallback((mp, milliseconds) -> onPrimaryProgress(mp, milliseconds));
        this.player.setOnStateChangedCallback((mp, ready, playrate) -> onPrimaryStateChanged(mp, ready, playrate));
        this.player.setTargetRealized(true);
        this.player.setOnErrorCallback((mp, w, s, error) -> onPrimaryError(mp, w, s, error));
        initSeekArea();
        player.setTargetPlaying(true);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        Serializable mSerializableVideoInfo = getIntent().getSerializableExtra("drabelor_clip_local_video_info");
        boolean b = true;

        if (mSerializableVideoInfo == null) {
            b = (mDrabelorParams.elements != null
                    || mDrabelorParams.videoPath != null);
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clip_scope:
                int currentIndex = supportedScope.indexOf(currentScope);
                if (currentIndex >= 0 && currentIndex < supportedScope.size() - 1) {
                    currentIndex++;
                } else {
                    currentIndex = 0;
                }

                currentScope = supportedScope.get(currentIndex);
                ClipActivityTracker.INSTANCE.onSizeVideo(mDrabelorParams, currentScope);
                updateVisibleSize(currentScope);
                updateTextureViewSize();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrabelorParams = (DrabelorParams) getIntent().getSerializableExtra("drabelor_enter_param");
        KitKatCompat.downgrading(mDrabelorParams);
        supported = true;

        // The extraParams map is read without a null check, and its duration entries are cast to
        // float.
        HashMap<String, Object> ext = (HashMap<String, Object>) getIntent().getSerializableExtra("extraParams");
        mDestUrl = (String) ext.get("destUrl");
        mMaxClipDurationSeconds = (float) ext.get("maxDuration");
        mMinClipDurationSeconds = (float) ext.get("minDuration");
        Log.e(TAG, "mMaxClipDurationSeconds: " + mMaxClipDurationSeconds);
        Log.e(TAG, "mMinClipDurationSeconds: " + mMinClipDurationSeconds);

        // Zero or negative limits fall back to 5 s and 60 s, and the maximum is capped at 120 s,
        // so 180 becomes 120.
        if (mMinClipDurationSeconds <= 0) {
            mMinClipDurationSeconds = 5;
        }

        if (mMaxClipDurationSeconds <= 0) {
            mMaxClipDurationSeconds = 60;
        }

        if (mMaxClipDurationSeconds > 120) {
            mMaxClipDurationSeconds = 120;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SimpleMediaPlayer mp = this.player;
        if (mp != null) {
            mp.close();
        }


        if (mSeekLineLayout != null) {
            mSeekLineLayout.onDestroy();
        }

        if (this.videoMergeExporter != null) {
            this.videoMergeExporter.cancel();
        }

        if (videoCutTask != null) {
            videoCutTask.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (getLocalVideoInfoTask != null) {
                    getLocalVideoInfoTask.cancel(true);
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClipActivityTracker.INSTANCE.onActivityPause(this);
        MediaPlayer2 player = this.player;

        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtil.verify(grantResults)) {
                    startClip();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClipActivityTracker.INSTANCE.onActivityResume(this, mDrabelorParams);
        MediaPlayer2 player = this.player;

        if (player != null) {
            player.setPriority(0);
            player.setTargetPlaying(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaPlayer2 player = this.player;
        if (player != null) {
            player.setPriority(0);
            player.setTargetRealized(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayer2 player = this.player;
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceTexture = surface;
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            initMoviePlayer(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Returns -1 when no video is loaded.
     */
    private long getVideoContentId() {
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return -1;
        }
        return mVideoInfos.get(0).videoId;
    }

    private String getVideoPath() {
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return null;
        }
        return mVideoInfos.get(0).getPath();
    }

    @Override
    public String getStatisticPageID() {
        return "like_media_clip";
    }

    @Override
    public String getStatisticPageType() {
        return "like_media_clip";
    }
}
