/*
 * Lets the user trim a local video in time and crop it to an aspect ratio, then transcodes the
 * selection and returns the result to the caller. init picks a layout and loads VideoInfo either
 * from an intent extra or, asynchronously, from a path in the parameters; fillView wires the
 * controls and builds the allowed scopes from a bitmask. Once both the video info and the
 * SurfaceTexture exist, initMoviePlayer starts the preview and the SeekLineLayout timeline, while
 * layout listeners size the crop viewport (scrollView) and the zoomable texture beneath it. On
 * confirm, startClip builds a MediaClipCreateInfo per video from the pan offset and seek range and
 * runs the join task; the result is recorded into the Project, mergeVideo exports it, and goNext
 * returns size, times and path as the activity result.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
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

import com.alibaba.fastjson.JSON;
import com.google.android.material.snackbar.Snackbar;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.drabelor.business.record.widget.SectorProgressWidget;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ut.CutterPageTracker;
import com.taobao.taopai.business.ut.MediaModuleTracker;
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

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import res.ResourceUtils;

/**
 * Implements the texture listener so the preview can start when the surface arrives, and
 * OnClickListener only for the aspect-ratio button.
 */
public class ClipLocalVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {

    private static final String TAG = "ClipLocalVideoActivityV2";
    private SimpleMediaPlayer player;
    private TextureView textureView;
    /**
     * Kept so the asynchronous video-info load can start the player if the surface arrived first;
     * the two arrive in either order.
     */
    private SurfaceTexture mSurfaceTexture;
    private List<VideoInfo> mVideoInfos;
    private SeekLineLayout mSeekLineLayout;
    private View mImgBack;
    private TextView mTimeView;
    private View mBtnConfirmClip;

    private VideoMergeExporter videoMergeExporter;
    private Disposable videoCutTask;

    /**
     * Set by updateVisibleSize after the viewport is resized; the scrollView layout listener and
     * onPrimaryStateChanged refit the texture while it is set and then clear it.
     */
    private boolean scopeChange = false;
    /**
     * When true, the next texture layout scrolls both scrollers to center the texture in the
     * viewport, then clears itself; it is set again after each refit.
     */
    private boolean scopeCenter = true;
    /**
     * Viewport [width, height] per scope, computed once from the preview container after its first
     * layout and null until then.
     */
    private int[] size11;
    private int[] size916;
    private int[] size169;
    private int[] size34;

    private ImageView mImgChangeScope;
    /**
     * Single-bit scope value: 1 is 9:16, 2 is 1:1, 4 is 16:9 and 8 is 3:4, as getExpectVisibleSize
     * and updateVisibleSize use them.
     */
    private int currentScope;
    /**
     * Bits set in the allowed bitmask, in ascending order; the scope button cycles through them.
     */
    private List<Integer> supportedScope;

    /**
     * Sized to the crop viewport; together with hsv it pans the larger texture underneath.
     */
    private ScrollView scrollView;
    private HorizontalScrollView hsv;

    /**
     * 最大裁剪时长
     **/
    private float mMaxClipDurationSeconds;
    /**
     * 最小裁剪时长
     */
    private float mMinClipDurationSeconds;

    private GetLocalVideoInfo getLocalVideoInfoTask;
    /**
     * Texture size fitted for the current scope; pinch zoom is clamped between this size and twice
     * it.
     */
    private int textureInitH;
    private int textureInitW;
    private float mMergeProgress;
    private SectorProgressWidget mSectorProgressWidget;
    private View mSectorProgressRoot;
    /**
     * First clip of the join result; its output path is replaced with the merged file before
     * goNext.
     */
    private MediaClipCreateInfo mClipCreateInfo;
    private float mClipVideoDuration;
    private FrameLayout mVideoPreviewContainerOuter;
    private ImageView mMediaControlImageView;
    /**
     * Timestamp for logging how long the join takes; reset in startClip.
     */
    private long start = SystemClock.elapsedRealtime();

    @Override
    public void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Resets the project before the session is tagged as a local clip import, so earlier
        // tracks don't carry over.
        ProjectCompat.reset(session.getProject());
        session.setSubMission(SubMission.CLIPLOCAL);
        session.setUsageHint(SessionUsage.VIDEO_IMPORT);
        if (mDrabelorParams != null && ("template".equals(mDrabelorParams.bizScene)
                || "unipublish_newshoutao".equals(mDrabelorParams.bizScene)
                || "creator_homepage".equals(mDrabelorParams.bizScene))) {
            this.setContentView(R.layout.drabelor_activity_clip_for_saas);
        } else {
            this.setContentView(R.layout.drabelor_activity_clip);
        }

        mSectorProgressRoot = findViewById(R.id.sv_owner_merge_progress_layout);
        mSectorProgressWidget = findViewById(R.id.sector_progress);
        textureView = findViewById(R.id.clip_videoView);
        textureView.setSurfaceTextureListener(this);

        if (getIntent().getSerializableExtra("drabelor_clip_local_video_info") == null) {
            startWithoutVideoInfo();
        } else {
            startWithVideoInfo();
        }
        // Defaults to a 60-second maximum and a 5-second minimum when the extras are absent.
        mMaxClipDurationSeconds = getIntent().getFloatExtra("max_clip_duration", 60.0f);
        mMinClipDurationSeconds = getIntent().getFloatExtra("min_clip_duration", 5);
        loadMup();
    }

    private void startWithVideoInfo() {
        // Unchecked cast of the serialized extra; the player still waits for
        // onSurfaceTextureAvailable.
        mVideoInfos = (List<VideoInfo>) getIntent().getSerializableExtra("drabelor_clip_local_video_info");
        fillView();
    }

    /**
     * Resolves one video source: the first entry of the elements JSON takes precedence over
     * videoPath and supplies its media id as extraId. Returns without loading if params are
     * missing or no path results.
     */
    private void startWithoutVideoInfo() {
        if (mDrabelorParams == null) {
            return;
        }

        String videoPath = mDrabelorParams.videoPath;
        String extraId = "";

        if (videoPath == null) {
            videoPath = "";
        }

        String elementsString = mDrabelorParams.elements;
        if (elementsString != null && !elementsString.equals("")) {
            List<Elements> elements = JSON.parseArray(mDrabelorParams.elements, Elements.class);
            videoPath = elements.get(0).getFileUrl();
            extraId = elements.get(0).getMediaId();
        }

        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        // onPostExecute runs on the main thread; mVideoInfos becomes an empty list even when
        // loading failed, and the player starts here only if the surface already exists, otherwise
        // onSurfaceTextureAvailable starts it.
        getLocalVideoInfoTask = new GetLocalVideoInfo() {
            @Override
            public void onPostExecute(final VideoInfo videoInfo) {
                super.onPostExecute(videoInfo);
                mVideoInfos = new ArrayList<>();
                if (videoInfo != null) {
                    mVideoInfos.add(videoInfo);
                    fillView();
                    if (mSurfaceTexture != null) {
                        initMoviePlayer(mSurfaceTexture);
                    }
                }
            }
        };
        // Runs on the shared thread pool rather than the serial executor; onKeyDown cancels it on
        // back press.
        getLocalVideoInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoPath, getApplicationContext(), extraId);
    }

    private void loadMup() {
    }

    /**
     * With no video info it shows a toast, reports an import failure and leaves the controls
     * unwired. Otherwise it attaches handlers, derives the supported scopes and registers the
     * layout listeners.
     */
    private void fillView() {

        if (mVideoInfos == null || mVideoInfos.size() <= 0) {
            ToastUtil.toastShow(this, "没找到对应的视频信息");
            TPAppMonitorUtil.commitVideoImprotFail("", "1", "fail to get local videoInfo");
            return;
        }

        mImgChangeScope = findViewById(R.id.img_change_scope);
        Intent intent = getIntent();
        // On the template record page the scope button gets no click handler, so the ratio can't
        // be changed there.
        boolean isFromQnTempletePage = intent.getBooleanExtra("from_qn_templete_record_page", false);
        if (!isFromQnTempletePage) {
            mImgChangeScope.setOnClickListener(this);
        }
        mImgBack = findViewById(R.id.img_close);

        mImgBack.setOnClickListener(v -> {
            CutterPageTracker.TRACKER.onCancelVideo(mDrabelorParams);
            finish();
        });
        mTimeView = findViewById(R.id.tv_cut_time);
        mBtnConfirmClip = findViewById(R.id.tv_complete);
        mBtnConfirmClip.setOnClickListener(v -> {
            confirmClick();
        });
        mMediaControlImageView = findViewById(R.id.player_control_btn_id);
        // Only flips the target state; the icon follows through onPrimaryStateChanged. Reads
        // player, which initMoviePlayer creates.
        mMediaControlImageView.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.setTargetPlaying(false);
            } else {
                player.setTargetPlaying(true);
            }
        });
        scrollView = findViewById(R.id.scrollview);

        hsv = findViewById(R.id.hsv);
        mVideoPreviewContainerOuter = findViewById(R.id.frame_layout_preview_video);

        // Q&A topic pages force the 9:16 scope (bit 1) as the only choice.
        int supportedAspectRatioBitmask = mDrabelorParams.aspectRatioBitmask;
        currentScope = mDrabelorParams.defaultAspectRatio;
        boolean isFromQnaTopic = mDrabelorParams.isQnaTopic();
        if (isFromQnaTopic) {
            currentScope = 1;
            supportedAspectRatioBitmask = 1;
        }
        supportedScope = new ArrayList<>();
        // Each set bit becomes one scope value; e.g. a bitmask of 6 gives [2, 4], that is 1:1 and
        // 16:9.
        for (int i = 0; i < 32; ++i) {
            final int bit = 1 << i;
            if ((supportedAspectRatioBitmask & bit) > 0) {
                supportedScope.add(bit);
            }
        }
        this.setViewListener();
    }

    /**
     * Returns the viewport [width, height] for a scope from the container's measured size, so it
     * must run after layout. Example for a 1080x1440 container: 1:1 gives 1080x1080, 9:16 gives
     * 731x1300, 16:9 gives 1080x607, 3:4 gives 810x1080. An unknown scope gives [0, 0].
     */
    private int[] getExpectVisibleSize(int scope) {
        int size[] = new int[2];// [w,h]
        switch (scope) {
            case 2:
                size[0] = size[1] = mVideoPreviewContainerOuter.getWidth();
                break;
            case 1:
                // 9:16 is the only case sized from the height, which it takes as the container
                // height less 140 pixels.
                size[1] = mVideoPreviewContainerOuter.getHeight() - 140;
                size[0] = (int) (size[1] * 1.0 * 9 / 16);
                break;
            case 4:
                size[0] = mVideoPreviewContainerOuter.getWidth();
                size[1] = (int) (size[0] * 1.0 * 9 / 16);
                break;
            case 8:
                // 3:4 takes its height from the container width, so it is as tall as the 1:1
                // square but narrower.
                size[1] = mVideoPreviewContainerOuter.getWidth();
                size[0] = (int) (size[1] * 1.0 * 3 / 4);
                break;
        }
        return size;
    }

    /**
     * Fits the texture to cover the viewport while keeping the video's aspect ratio: the side that
     * would fall short is set to the viewport's, and the other side overflows for panning. Needs
     * the size arrays from the first container layout; its result becomes the zoom baseline.
     */
    private void updateTextureViewSize() {
        int videoWidth = mVideoInfos.get(0).getWidth();
        int videoHeight = mVideoInfos.get(0).getHeight();
        float vw = (float) (videoWidth * 1.0 / videoHeight);

        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();

        // TODO Must make sure container is determined when videoInfo is prepared.
        int[] expectSize = null;
        switch (currentScope) {
            case 1:
                expectSize = size916;
                break;
            case 4:
                expectSize = size169;
                break;
            case 8:
                expectSize = size34;
                break;
            case 2:
                expectSize = size11;
                break;
            // Unknown scopes fall back to the 9:16 viewport.
            default:
                Log.fe(TAG, "unsupported aspect ratio: %d", currentScope);
                expectSize = size916;
                break;
        }

        // Cross-multiplied test for a video wider than the viewport. Example: a 1920x1080 video in
        // a 1080x1080 viewport gives 1920*1080 >= 1080*1080, so height 1080 and width 1920,
        // overflowing 840 pixels horizontally.
        if (videoWidth * expectSize[1] >= videoHeight * expectSize[0]) {
            lp.height = expectSize[1];
            lp.width = (int) (lp.height * vw);
        } else {
            lp.width = expectSize[0];
            lp.height = (int) (lp.width / vw);
        }

        // Recorded as the zoom floor and base for the two-times ceiling in scaleTextureView.
        textureInitH = lp.height;
        textureInitW = lp.width;
        textureView.setLayoutParams(lp);
    }

    private void confirmClick() {
        // Permission and duration are checked before any progress is shown or files are created.
        if (!verification()) {
            return;
        }
        startClip();
    }


    private void showOwnerProgress() {
        if (mSectorProgressRoot == null) {
            return;
        }
        mSectorProgressRoot.setVisibility(View.VISIBLE);
    }

    private void dismissOwnerProgress() {
        if (mSectorProgressRoot == null) {
            return;
        }
        mSectorProgressRoot.setVisibility(View.GONE);
    }

    /**
     * Project video size is taken from the first clip's output dimensions; an empty clip list
     * leaves it unchanged.
     */
    private void setVideoSize(MediaJoinCreateInfo tpMediaJoinOutput, Project project) {
        MediaClipCreateInfo[] infos = tpMediaJoinOutput.clipList;
        final int len = infos.length;
        if (len > 0) {
            MediaClipCreateInfo info = infos[0];
            ProjectCompat.setVideoSize(project, info.outWidth, info.outHeight);
        }
    }

    /**
     * Adds one track per clip at its index, with the trimmed length converted from milliseconds to
     * microseconds; e.g. 3000 to 18000 ms gives 15,000,000 us.
     */
    private void addClipTracks(MediaJoinCreateInfo tpMediaJoinOutput, Project project) {
        for (MediaClipCreateInfo info : tpMediaJoinOutput.clipList) {
            long duration = info.endTimeMs - info.startTimeMs;
            ProjectCompat.addClip(project, info.index, info.outputPath.getAbsolutePath(), TimeUnit.MILLISECONDS.toMicros(duration));
        }
    }

    /**
     * Writes the crop and trim back onto the VideoInfo; a full-frame crop at the origin is stored
     * as null, which getNotEditVideoPath reads as no crop.
     */
    private void updateVideoInfo(VideoInfo info, MediaClipCreateInfo clipInfo) {
        if (clipInfo.x == 0 && clipInfo.y == 0 && clipInfo.videoWidth == clipInfo.destWidth && clipInfo.videoHeight == clipInfo.destHeight) {
            info.cropRect = null;
        } else {
            info.cropRect = new int[]{clipInfo.x, clipInfo.y, clipInfo.destWidth, clipInfo.destHeight};
        }
        info.inPoint = clipInfo.startTimeMs;
        info.outPoint = clipInfo.endTimeMs;
    }

    /**
     * Maps the visible viewport onto video pixels: the crop width scales with the
     * viewport-to-texture ratio, the height follows the scope's ratio, and the origin is the
     * viewport's window offset from the texture scaled by video pixels per view pixel. The time
     * range comes from the seek line.
     */
    private MediaClipCreateInfo buildMediaClipCreateInfo(VideoInfo info, int index) {
        // Viewport-to-texture ratio, truncated to two decimals. Example: 540 / 1706 = 0.3165 becomes
        // 0.31, so a 1920-pixel-wide video gives a crop plane 595 pixels wide.
        double displayScale = scrollView.getWidth() * 1.0 / textureView.getWidth();
        BigDecimal bd = new BigDecimal(displayScale).setScale(2, BigDecimal.ROUND_DOWN);
        displayScale = bd.doubleValue();
        int clipPlaneWidth = (int) (info.getWidth() * displayScale);

        // An unknown scope leaves the crop height at 0.
        int clipPlaneHeight = 0;
        switch (currentScope) {
            case 2:
                clipPlaneHeight = clipPlaneWidth;
                break;
            case 1:
                clipPlaneHeight = (int) (clipPlaneWidth * 1.0 * 16 / 9);
                break;
            case 4:
                clipPlaneHeight = (int) (clipPlaneWidth * 1.0 * 9 / 16);
                break;
            case 8:
                clipPlaneHeight = (int) (clipPlaneWidth * 1.0 * 4 / 3);
                break;
            default:
                break;
        }
        int[] textureLocation = new int[2];
        textureView.getLocationInWindow(textureLocation);
        int[] scrollViewLocation = new int[2];
        scrollView.getLocationInWindow(scrollViewLocation);
        float scaleW = info.getWidth() * 1.0f / textureView.getWidth();
        float scaleH = info.getHeight() * 1.0f / textureView.getHeight();
        // Panning moves the texture up and left of the viewport, so the location difference is the
        // panned distance in view pixels. Example: a 1920-pixel video on a 3840-wide zoomed
        // texture gives scaleW 0.5, so a 600-pixel pan becomes x 300.
        int startX = (int) ((scrollViewLocation[0] - textureLocation[0]) * scaleW);
        int startY = (int) ((scrollViewLocation[1] - textureLocation[1]) * scaleH);
        int minWidth = 4;
        int minHeight = 2;
        // Crop sizes go through MathUtil.align2 with 4 for width and 2 for height before being
        // stored.
        int destWidth = MathUtil.align2(clipPlaneWidth, minWidth);
        int destHeight = MathUtil.align2(clipPlaneHeight, minHeight);

        final MediaClipCreateInfo clip = new MediaClipCreateInfo(info.getUri(), mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress());
        clip.index = index;
        // The source size uses the display dimensions plus rotation, while the crop math above
        // used getWidth and getHeight.
        clip.videoWidth = info.getDisplayWidth();
        clip.videoHeight = info.getDisplayHeight();
        clip.rotation = info.getRotation();
        clip.destWidth = destWidth;
        clip.destHeight = destHeight;
        clip.x = startX;
        clip.y = startY;
        return clip;
    }

    /**
     * Registers three layout listeners that act in sequence: the container's first layout fixes
     * the per-scope viewports and sizes the scrollView, the scrollView's next layout refits the
     * texture, and the texture's layout then centers the pan. Touch listeners on both scrollers
     * forward pinch scale to scaleTextureView.
     */
    private void setViewListener() {
        final ViewTreeObserver vto = mVideoPreviewContainerOuter.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: the viewport sizes come only from the first layout.
                mVideoPreviewContainerOuter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                size11 = getExpectVisibleSize(2);
                size916 = getExpectVisibleSize(1);
                size169 = getExpectVisibleSize(4);
                size34 = getExpectVisibleSize(8);
                updateVisibleSize(currentScope);
            }
        });

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Refits only once video dimensions are known; otherwise the flag stays set for
            // onPrimaryStateChanged.
            if (scopeChange) {
                int videoWidth = mVideoInfos.get(0).getWidth();
                int videoHeight = mVideoInfos.get(0).getHeight();
                if (videoWidth != 0 && videoHeight != 0) {
                    updateTextureViewSize();
                    scopeChange = false;
                    scopeCenter = true;
                }
            }
        });

        textureView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // No centering when the texture exactly matches the viewport.
            if (textureView.getLayoutParams().width == scrollView.getWidth() && textureView.getLayoutParams().height == scrollView.getHeight()) {
                return;
            }
            if (!scopeCenter) {
                return;
            }
            // Scrolls by half the overflow on each axis; e.g. a 1920-wide texture in a 1080-wide
            // viewport scrolls 420 pixels horizontally.
            hsv.scrollTo((textureView.getLayoutParams().width - scrollView.getWidth()) / 2, 0);
            scrollView.scrollTo(0, (textureView.getLayoutParams().height - scrollView.getHeight()) / 2);
            scopeCenter = false;
        });

        scrollView.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));
        hsv.setOnTouchListener(new ClipRectTouchListenerImpl(scale -> scaleTextureView(scale)));
    }

    /**
     * Cycles to the next supported scope, wrapping to the first after the last or when the current
     * scope is not in the list; e.g. with [1, 2, 8] and current 8 the next is 1.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.img_change_scope) {

            int index = supportedScope.indexOf(currentScope);
            if (index < 0 || index >= supportedScope.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            currentScope = supportedScope.get(index);
            CutterPageTracker.TRACKER.onSizeVideo(mDrabelorParams, currentScope);
            // The texture is refit right away from the precomputed viewport, and scopeChange set
            // here triggers another refit on the scrollView's next layout.
            updateVisibleSize(currentScope);
            updateTextureViewSize();
        }
    }

    /**
     * Multiplies both sides by the pinch factor, clamped between the fitted size and twice it; the
     * bounds are judged by height and reset the width to match. The compound assignment truncates
     * the float product to int. Example: fitted 1080x1920 with scale 2.5 gives height 2700,
     * clamped to 2160x3840.
     */
    private void scaleTextureView(float scale) {
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        layoutParams.height *= scale;
        layoutParams.width *= scale;
        if (layoutParams.height >= textureInitH * 2) {
            layoutParams.height = textureInitH * 2;
            layoutParams.width = textureInitW * 2;
        }
        if (layoutParams.height <= textureInitH) {
            layoutParams.height = textureInitH;
            layoutParams.width = textureInitW;
        }
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the viewport for a scope, updates the button icon and stores the ratio into the
     * project. An unknown scope keeps the current viewport and project ratio but still sets
     * scopeChange. Needs the size arrays from the first container layout.
     */
    private void updateVisibleSize(int scope) {
        // TODO Dynamic
        final int ratio;
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        switch (scope) {
            case 1:
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.record_ratio_916));
                lp.width = size916[0];
                lp.height = size916[1];
                ratio = 1;
                break;
            case 4:
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.record_ratio_169));
                lp.width = size169[0];
                lp.height = size169[1];
                ratio = 4;
                break;
            case 8:
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.record_ratio_34));
                lp.width = size34[0];
                lp.height = size34[1];
                ratio = 8;

                break;

            case 2:
                mImgChangeScope.setImageDrawable(ResourceUtils.getDrawable(this, R.drawable.record_ratio_11));
                lp.width = size11[0];
                lp.height = size11[1];
                ratio = 2;
                break;
            default:
                ratio = 0;
                break;
        }

        Project project = session.getProject();
        if (ratio != 0) {
            ProjectCompat.setRatio(project, ratio);
        }
        scrollView.setLayoutParams(lp);
        scopeChange = true;
    }

    /**
     * Rejects when import permissions are missing, when the timeline doesn't exist yet, or when
     * the selection is longer than maxImportVideoDuration seconds.
     */
    private boolean verification() {

        if (!PermissionUtil.checkDrabeLorImportPermissions(this)) {
            return false;
        }

        if (mSeekLineLayout == null) {
            return false;
        }
        long videoDuration = mSeekLineLayout.getRightProgress() - mSeekLineLayout.getLeftProgress();

        // Integer division truncates to whole seconds, so 60,999 ms passes a 60-second limit.
        if (videoDuration / 1000 > mDrabelorParams.maxImportVideoDuration) {
            ToastUtil.toastShow(this, String.format(getResources().getString(R.string.drabelor_pick_video_too_long), mDrabelorParams.maxImportVideoDuration));
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Realization follows start and stop while playback follows resume and pause; each guard
        // skips the player before the surface has arrived.
        if (player != null) {
            player.setPriority(Process.THREAD_PRIORITY_DEFAULT);
            player.setTargetRealized(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CutterPageTracker.TRACKER.onActivityResume(this, mDrabelorParams);
        if (player != null) {
            player.setPriority(Process.THREAD_PRIORITY_DEFAULT);
            player.setTargetPlaying(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CutterPageTracker.TRACKER.onActivityPause(this);
        if (player != null) {
            player.setTargetPlaying(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setTargetRealized(false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and timeline, disposes the join subscription and cancels a running
        // export.
        super.onDestroy();
        if (player != null) {
            player.close();
        }
        if (mSeekLineLayout != null) {
            mSeekLineLayout.onDestroy();
        }
        if (videoCutTask != null) {
            videoCutTask.dispose();
        }
        if (videoMergeExporter != null) {
            videoMergeExporter.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back cancels a pending video-info load; the key is still passed on to the base
                // class.
                AsyncTask task = getLocalVideoInfoTask;
                if (task != null) {
                    task.cancel(true);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // Accepts either a VideoInfo list extra or params naming elements or a video path; it
        // reads getIntent() rather than the argument.
        if (getIntent().getSerializableExtra("drabelor_clip_local_video_info") != null) {
            return true;
        }

        return mDrabelorParams.elements != null || mDrabelorParams.videoPath != null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Stores the surface first; the player starts now only if video info is already loaded,
        // otherwise the load's onPostExecute starts it with this stored texture.
        mSurfaceTexture = surfaceTexture;
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return;
        }

        initMoviePlayer(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the system release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Join progress fills the lower half of the dial: the value is scaled by 50, e.g. 0.5 becomes
     * 25, and the export callback adds 50 to its own value.
     */
    private void onProgress(Object sender, int bytesTransfer, float progress) {
        float progressPercent = progress * 50;
        updateProgress(Math.round(progressPercent));
    }


    private void updateProgress(float progress) {
        if (mSectorProgressWidget == null) {
            return;
        }
        mSectorProgressWidget.setProgress(progress);
    }

    /**
     * Shows progress, pauses preview, creates the output directory and a temporary merge file,
     * then builds and adds one clip per video with its own temp file. Any IO failure hides the
     * progress and returns. The join runs as a Single, with the player's priority lowered while it
     * runs.
     */
    private void startClip() {
        Log.d(TAG, "startClip");

        showOwnerProgress();
        player.setTargetPlaying(false);

        CutterPageTracker.TRACKER.onCompleteVideo(mDrabelorParams);
        File mTempDir;
        // Outputs go to outPutDir when given, else to the module cache directory.
        if (TextUtils.isEmpty(mDrabelorParams.outPutDir)) {
            mTempDir = TPFileUtils.getModuleCacheDir(this);
        } else {
            mTempDir = new File(mDrabelorParams.outPutDir);
        }

        mTempDir.mkdirs();

        MediaJoinTaskBuilder joiner = bootstrap.createMediaTranscoder(session).setContext(this);

        File tempFile;
        try {
            tempFile = File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), mTempDir);
        } catch (IOException e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }

        joiner.setOutputPath(tempFile);

        start = SystemClock.elapsedRealtime();
        // Existing video tracks are cleared so addClipTracks starts from an empty list.
        ProjectCompat.clearVideoTrackList(session.getProject());
        for (int i = 0; i < mVideoInfos.size(); i++) {
            VideoInfo info = mVideoInfos.get(i);
            MediaClipCreateInfo clipCreateInfo = buildMediaClipCreateInfo(info, i);

            // updateVideoInfo runs after fitRectLength, so it copies whatever crop values the clip
            // holds at that point.
            joiner.fitRectLength(clipCreateInfo, mDrabelorParams.desiredVideoWidth);

            updateVideoInfo(info, clipCreateInfo);
            try {
                File clipTempFile = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), mTempDir);
                clipCreateInfo.outputPath = clipTempFile;
                joiner.add(clipCreateInfo);
            } catch (IOException e) {
                Log.e(TAG, "", e);
                dismissOwnerProgress();
                return;
            }
        }

        if (mVideoInfos != null && mVideoInfos.size() > 0) {
            // InfoCollect receives the first video's info before the join starts.
            InfoCollect.getInstance().initVideoInfo(mVideoInfos.get(0));
        }

        Single<MediaJoinCreateInfo> task;
        try {
            // Building the Single can throw; this path hides the progress but leaves the preview
            // paused.
            task = joiner.toSingle(this::onProgress);
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            dismissOwnerProgress();
            return;
        }
        player.setPriority(-1);
        videoCutTask = task.subscribe(this::onVideoJoinerResult);
    }

    /**
     * Called once with either a result or an error. On error it restores priority, hides progress
     * and shows a snackbar; if the workspace can't be set up it only restores the UI. On success
     * it records size and tracks in the project, keeps the first clip and its length in seconds
     * (2000 to 17000 ms gives 15.0), and starts the export.
     */
    private void onVideoJoinerResult(MediaJoinCreateInfo tpMediaJoinOutput, Throwable throwable) {
        Log.w(TAG, "onClipSuccess");
        Log.d(TAG, "Clip video elapsed: " + (SystemClock.elapsedRealtime() - start));

        Project project = session.getProject();

        if (throwable != null) {
            player.setPriority(Process.THREAD_PRIORITY_DEFAULT);
            dismissOwnerProgress();
            String msg = FailureMapper.getFailureMessage(this, throwable, R.string.drabelor_pick_video_failure);

            Snackbar.make(findViewById(R.id.app_root), msg, Snackbar.LENGTH_LONG)
                    .show();
        } else if (project.setUpWorkspace()) {
            setVideoSize(tpMediaJoinOutput, project);
            addClipTracks(tpMediaJoinOutput, project);
            InfoCollect.getInstance().updateVideoInfo(project);
            mClipCreateInfo = tpMediaJoinOutput.clipList[0];

            mClipVideoDuration = (mClipCreateInfo.endTimeMs - mClipCreateInfo.startTimeMs) / 1000f;
            mergeVideo();
        } else {
            player.setPriority(Process.THREAD_PRIORITY_DEFAULT);
            dismissOwnerProgress();
        }
    }

    /**
     * Export progress is offset by 50 so the dial continues from the join's half. Completion swaps
     * the first clip's output path to the exported file and returns it; an error, or an exception
     * during completion, finishes without setting a result.
     */
    private void mergeVideo() {

        videoMergeExporter = VideoMergeExporter.obtain(this);
        videoMergeExporter.start(bootstrap, session, mDrabelorParams, new IExportCallBack() {
            @Override
            public void onProgress(float progress) {
                mMergeProgress = progress;
                updateProgress(Math.round(mMergeProgress + 50f));
            }

            @Override
            public void onComplete(String filePath) {
                try {
                    dismissOwnerProgress();
                    mClipCreateInfo.outputPath = new File(filePath);
                    goNext(mClipCreateInfo);
                } catch (Throwable e) {
                    finish();
                }
            }

            @Override
            public void onError(Exception error) {
                MediaModuleTracker.TRACKER.onVideoExportError(error);
                finish();
            }
        });
    }

    /**
     * Returns the crop size and the trimmed range: startTime is fixed at 0, endTime is the clip's
     * source end, and duration is the trimmed length; e.g. a 5000 to 20000 ms trim reports 0,
     * 20000 and 15000.
     */
    public void goNext(MediaClipCreateInfo clipCreateInfo) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("width", clipCreateInfo.destWidth);
        bundle.putInt("height", clipCreateInfo.destHeight);
        bundle.putLong("startTime", 0L);
        bundle.putLong("endTime", clipCreateInfo.endTimeMs);
        bundle.putLong("duration", clipCreateInfo.endTimeMs - clipCreateInfo.startTimeMs);
        bundle.putString("videoPath", clipCreateInfo.outputPath.getAbsolutePath());
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reuses an existing player, binds a new Surface on the texture, loads the first video and
     * registers callbacks, then builds the timeline before starting playback. It runs from
     * whichever of the surface callback and the load callback comes second.
     */
    public void initMoviePlayer(SurfaceTexture surface) {
        if (player == null) {
            player = bootstrap.createMediaPlayer();
        }
        player.setSurface(new Surface(surface));
        VideoInfo target = mVideoInfos.get(0);
        player.setSource(target.getPath(), this, target.getUri());
        player.setOnCompletionCallback(this::onPrimaryCompletion);
        player.setOnProgressCallback(this::onPrimaryProgress);
        player.setOnStateChangedCallback(this::onPrimaryStateChanged);
        player.setTargetRealized(true);
        player.setOnErrorCallback(this::onPrimaryError);

        // The timeline is created here, so mSeekLineLayout stays null until playback setup and
        // verification rejects confirm before then.
        initSeekArea();
        player.setTargetPlaying(true);
    }

    /**
     * Timeline limits are in milliseconds: minClipVideoDuration and mMaxClipDurationSeconds are
     * seconds multiplied by 1000, e.g. the 60-second default gives 60000.
     */
    private void initSeekArea() {
        final VideoInfo info = mVideoInfos.get(0);
        Uri uri = info.getUri();
        long duration = info.getDuration();
        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(session, info.getPath(), uri);

        mSeekLineLayout = (SeekLineLayout) findViewById(R.id.seekLineLayout);
        mSeekLineLayout.setMinCutTime(mDrabelorParams.minClipVideoDuration * 1000L);
        long[] clipPreset = getIntent().getLongArrayExtra("clip_preset_point");
        // A preset [start, end] with a positive end sets the initial selection and the starting
        // position; e.g. [3000, 18000] starts at 3000 ms with a 15-second window.
        if (clipPreset != null && clipPreset.length == 2 && clipPreset[1] > 0) {
            mSeekLineLayout.initData(thumbnailer, duration, (long) (mMaxClipDurationSeconds * 1000), clipPreset[0], clipPreset[1], clipPreset[0]);
        } else {
            mSeekLineLayout.initData(thumbnailer, duration, (long) (mMaxClipDurationSeconds * 1000));
        }

        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {

            @Override
            public void restart(int ms, boolean isAutoPlay) {
                if (player != null) {
                    player.seekTo(ms);
                    player.setTargetPlaying(true);
                    mSeekLineLayout.setAutoPlay(false);
                }
            }

            @Override
            public void seekTo(int ms) {
                if (player != null) {
                    player.seekTo(ms, 3);
                    player.setTargetPlaying(false);
                    mSeekLineLayout.setAutoPlay(true);
                }

                CutterPageTracker.TRACKER.onTimeLine(mDrabelorParams);
            }

            @Override
            public void reachMin(long min) {
                ToastUtil.toastShowOnce(getBaseContext(), mDrabelorParams.minClipVideoDuration + "秒以下视频不支持裁剪");

            }
        });
        mSeekLineLayout.setTouchEnable(mDrabelorParams.enableCutTouch);
        mSeekLineLayout.setShowTime(mDrabelorParams.enableCutTouch);
        // The label shows the float maximum, e.g. "60.0s" for the default.
        mTimeView.setText(mMaxClipDurationSeconds + "s");
    }

    private void onPrimaryProgress(MediaPlayer2 player2, int milliseconds) {
        mSeekLineLayout.updateCurrentTimeMillis(milliseconds);
    }

    private void onPrimaryCompletion(MediaPlayer2 player2) {
        mSeekLineLayout.positionAnim();
    }

    /**
     * Syncs the play icon and timeline with playback, then, once the player reports a non-zero
     * video size, overwrites the first VideoInfo's size with it. While a scope change is pending
     * it picks the scope matching the video unless isSetRatio is set, and fits the texture.
     */
    private void onPrimaryStateChanged(MediaPlayer2 player2, int oldState, int newState) {
        if (player2.isPlaying()) {
            mMediaControlImageView.setImageResource(R.drawable.common_uikit_control_pause);
            mSeekLineLayout.setTargetPlaying(true);
        } else {
            mMediaControlImageView.setImageResource(R.drawable.common_uikit_control_play);
            mSeekLineLayout.setTargetPlaying(false);
        }

        int videoWidth = player2.getVideoWidth();
        int videoHeight = player2.getVideoHeight();

        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        mVideoInfos.get(0).setWidth(videoWidth);
        mVideoInfos.get(0).setHeight(videoHeight);

        if (scopeChange) {
            boolean isSetRatio = mDrabelorParams.isSetRatio;
            if (!isSetRatio) {
                currentScope = VideoRatio.getMatchScope(videoWidth, videoHeight);
                updateVisibleSize(currentScope);
            }
            updateTextureViewSize();
            scopeChange = false;
        }
    }

    /**
     * Only IOExceptions reach the user as a snackbar; other player errors are not shown here.
     */
    private void onPrimaryError(MediaPlayer2 player2, int what, int extra, Throwable throwable) {
        if (throwable instanceof IOException) {
            String msg = FailureMapper.getFailureMessage(this, throwable, R.string.drabelor_pick_video_failure);
            Snackbar.make(findViewById(R.id.app_root), msg, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Saves source info to the project, packs session data, the last video track's path, the
     * selected range and the params into a bundle, and navigates to the post-recording page. The
     * edit flags are set only when a source path exists.
     */
    @Override
    public void goToNormalNext() {
        Project project = session.getProject();
        saveLocalInfo(project);

        Bundle bundle = new Bundle();
        session.fillSessionData(bundle);

        Node videoTrackGroup = ProjectCompat.getVideoTrackGroup(project);
        if (videoTrackGroup != null) {
            VideoTrack track = (VideoTrack) videoTrackGroup.getLastChild();
            if (track != null) {
                bundle.putString("clip_output_path", track.getPath());
            }
        }

        if (mSeekLineLayout != null) {
            bundle.putLongArray("clip_output_point", new long[]{mSeekLineLayout.getLeftProgress(), mSeekLineLayout.getRightProgress()});
        }

        bundle.putSerializable("drabelor_enter_param", mDrabelorParams);

        if (!TextUtils.isEmpty(getVideoPath())) {
            ProjectCompat.setImportVideoEdited(project, this.isVideoEdited());
            ProjectCompat.setMergeByOriginalVideo(project, this.isMergeByOriginalVideo());
        }

        TPControllerInstance.getInstance(this).nextTo(mDrabelorParams.getPostRecordingPageUrl(), bundle, "");
    }

    /**
     * Returns the source path only for a single, uncropped video trimmed from 0 to either
     * Long.MAX_VALUE or its full duration; otherwise null.
     */
    private String getNotEditVideoPath() {
        if (1 != this.mVideoInfos.size()) {
            return null;
        }

        VideoInfo vi = this.mVideoInfos.get(0);
        if (null != vi.cropRect) {
            return null;
        }

        if (0 != vi.inPoint) {
            return null;
        }

        if (Long.MAX_VALUE == vi.outPoint
                || vi.getDuration() == vi.outPoint) {
            return vi.getPath();
        }

        return null;
    }

    /**
     * Counts as edited when getNotEditVideoPath gives no path (trimmed, cropped or more than one
     * video) or when the rotation is non-zero, e.g. a 90-degree clip with no trim.
     */
    private boolean isVideoEdited() {
        String path = getNotEditVideoPath();
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        int width = mVideoInfos.get(0).getRotation();
        if (0 != width) {
            return true;
        }

        return false;
    }

    /**
     * 使用源视频数据,不裁剪
     */
    private boolean isMergeByOriginalVideo() {
        // True only for an unedited video with either side at most 720; e.g. 1280x720 qualifies
        // while 1920x1080 does not.
        if (isVideoEdited()) {
            return false;
        }

        VideoInfo info = mVideoInfos.get(0);
        int widthLimit = 720;
        if (info.getWidth() <= widthLimit || info.getHeight() <= widthLimit) {
            return true;
        }

        return false;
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

    /**
     * Stores the original path on the first track (null when edited), marks the project as a local
     * import, and records the source path and id.
     */
    private void saveLocalInfo(Project project) {
        VideoTrack videoTrackByIndex = ProjectCompat.getVideoTrackByIndex(session.getProject(), 0);
        if (videoTrackByIndex != null) {
            videoTrackByIndex.setOriginalPath(getNotEditVideoPath());
        }

        ProjectCompat.setFromLocalToPublish(project, true);
        ProjectCompat.setOrgVideoPath(project, getVideoPath());
        ProjectCompat.setOrgVideoId(project, getVideoContentId());
    }
}
