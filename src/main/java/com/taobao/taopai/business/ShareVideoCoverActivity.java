/*
 * Activity where the user picks a video cover, either a frame from a strip of evenly spaced
 * thumbnails or an image from the device, and returns it as a saved file. onCreate sets up the
 * session and loads the first video from the params into the project, builds the views, then
 * prepareCoverImage fills the strip from an asynchronous thumbnailer. Picking a thumbnail stores
 * its time in mSelectTimeMs; picking a local image goes through ImageSelector with request code 3
 * and comes back in onActivityResult. On confirm, the selected state of the local cover view
 * chooses the branch: either the local file or cropped bitmap is saved, or one frame is rendered
 * at the chosen time. Both branches end in onSaveCoverFinish, which returns "coverPath" with
 * RESULT_OK or cancels. In the "iHome" scene a looping VideoView, driven by handler messages,
 * replaces the static cover preview.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.crop.view.PissarroCropView;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.drabelor.business.share.VideoCoversAdapter;
import com.taobao.taopai.business.share.imgpicker.ImageConfig;
import com.taobao.taopai.business.share.imgpicker.ImageLoader;
import com.taobao.taopai.business.share.imgpicker.ImageSelector;
import com.taobao.taopai.business.ut.VideoPosterPageTracker;
import com.taobao.taopai.business.util.CompletionUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.drabelor.business.view.share.LoadingView;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.thread.UIPoster;
import com.taobao.taopai.utils.TPViewUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.Track;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.SingleObserver;

/**
 * #活动分享#视频首页，模板，ihome共用此页，根据入参不同展示不同功能页面样式
 */
public class ShareVideoCoverActivity extends ShareBaseActivity implements Handler.Callback {

    /**
     * Upper bound on the number of strip thumbnails; getCoverCount clamps the video length in
     * whole seconds into the range from MIN_COVER_COUNT to this value.
     */
    public final int MAX_COVER_COUNT = 20;
    public final int MIN_COVER_COUNT = 6;

    private RecyclerView mRecyclerViewCovers;
    private VideoCoversAdapter mVideoCoversAdapter;
    private TimelineThumbnailer mThumbnailer;
    private ImageView mImgCurrentCover;
    private ImageView mImgLocalFileCover;
    private View mBtnSelectLocalFileMask;
    private TextView mTvSelectLocalFileCover;
    private TextView mTvScrollToSelectCoverTip;
    private PissarroCropView mCropView;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private LoadingView mLoadingView;
    private DrabelorParams params;
    private Elements element;
    /**
     * Time of the last thumbnail reported through onCoverSelect, in milliseconds; it starts at -1
     * and is passed to the tracker and to the single-frame thumbnailer when the user confirms.
     */
    private long mSelectTimeMs = -1;
    /**
     * Set only in the non-template scene, after the picked path is a readable regular file; when
     * present, confirming returns this file as is instead of saving a cropped bitmap.
     */
    private File mLocalCoverFile;

    /**
     * Handler on the main looper with this activity as its callback; it runs the iHome replay loop
     * through message code 1.
     */
    private Handler mHandler;
    /**
     * Image loader handed to the picker's config so the picker can display local images through
     * ImageSupport.
     */
    private static ImageLoader sImageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageSupport.setImageUrl(imageView, path);
        }
    };

    private VideoView mSelectFrameVideo;

    private String mBizScene;

    /**
     * Message 1 replays the preview from arg1 milliseconds and queues a copy of itself 3000 ms
     * later, so the video loops over a 3 s window; for example arg1 = 4000 plays from 4 s and
     * jumps back to 4 s at about 7 s. Removing earlier code-1 messages first leaves only one
     * pending loop when a new selection arrives. The copy is needed because the incoming message
     * is recycled after dispatch. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (mSelectFrameVideo != null) {
                    mSelectFrameVideo.pause();
                    mSelectFrameVideo.seekTo(msg.arg1);
                    mSelectFrameVideo.start();
                    mHandler.removeMessages(1);
                    Message message = Message.obtain(msg);
                    mHandler.sendMessageDelayed(message, 3000);
                }
                break;
        }
        return false;
    }

    /**
     * Opens the single-image picker with request code 3, which onActivityResult matches; the
     * template scene also calls closeCrop, and when the project reports a video aspect it is
     * passed on as the crop ratio.
     */
    public class SelectLocalFileCoverOnClickImpl implements View.OnClickListener {
        private SelectLocalFileCoverOnClickImpl() {}

        @Override
        public void onClick(View v) {
            TPUTUtil.VideoCover.onUploadCover();
            mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
            ImageConfig.Builder builder = new ImageConfig.Builder(sImageLoader);
            if (!TextUtils.isEmpty(params.bizScene) && params.bizScene.equals("template")) {
                builder.singleSelect().closeCrop().requestCode(3);
            } else {
                builder.singleSelect().requestCode(3);
            }
            Pair<Integer, Integer> videoAspect = ProjectCompat.getVideoAspect(session.getProject());
            if (videoAspect != null) {
                builder.crop(videoAspect.first, videoAspect.second, -1, -1);
            }
            ImageConfig config = builder.build();
            ImageSelector.open(ShareVideoCoverActivity.this, config);
        }
    }

    /**
     * The order of steps matters: the session must exist before the project is filled from the
     * params, and prepareCoverImage runs last because it reads the project duration and needs the
     * adapter and views built above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setUsageHint(SessionUsage.VIDEO_PREVIEW);

        Uri uri = getIntent().getData();
        // The params come from the launch URI; a bizScene of "template" selects the template
        // layout, and any other or empty value selects the default layout.
        params = DrabelorParams.from(uri);
        if (!TextUtils.isEmpty(params.bizScene)) {
            if (params.bizScene.equals("template")) {
                setContentView(R.layout.tb_home_template_video_cover_activity);
            } else {
                setContentView(R.layout.tb_home_video_cover_activity);
            }
        } else {
            setContentView(R.layout.tb_home_video_cover_activity);
        }
        initToolbar(R.id.toolbar, R.id.tv_toolbar_title);
        mImgCurrentCover = findViewById(R.id.iv_cover);
        mCropView = findViewById(R.id.cropView);
        // The crop view uses freestyle mode 0 and keeps the image wrapping the crop bounds; the
        // touch listener only reports the gesture to the tracker and returns false, so the crop
        // view still handles it.
        mCropView.getOverlayView().setFreestyleCropMode(0);
        mCropView.getCropImageView().setImageToWrapCropBounds(true);
        mCropView.getCropImageView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoPosterPageTracker.TRACKER.onOperation(params);
                return false;
            }
        });
        // Only the first entry of the elements JSON array is used. When its file URL resolves to a
        // VideoInfo, the project's video tracks are replaced by a single track at time 0, and the
        // document duration is set to that track's out point. When it does not resolve, the
        // project is left as the session provided it.
        if (!TextUtils.isEmpty(params.elements)) {
            element = JSON.parseArray(params.elements, Elements.class).get(0);
            final VideoInfo info = CompletionUtils.CompletionVideoInfo(element.getFileUrl());

            if (info != null) {
                Project project = session.getProject();
                ProjectCompat.clearVideoTrackList(project);
                ProjectCompat.setVideoSize(project, info.getWidth(), info.getHeight());
                ProjectCompat.setRatio(project, info.getRatioType());
                Track track = ProjectCompat.addVideoTrack(project, info.getPath(), 0);
                project.getDocument().setDuration(track.getOutPoint());
                // A defaultAspectRatio of 2 gives a square crop target; reset() applies the same
                // rule again after each reset of the crop view.
                if (params.defaultAspectRatio == 2) {
                    mCropView.getCropImageView().setTargetAspectRatio(1.0f);
                }
            }
        }

        final int screenWidth = TPViewUtil.getScreenWidth(this);
        // Makes the cover preview a square as wide as the screen; the check is needed because the
        // new params are LinearLayout.LayoutParams.
        if (mImgCurrentCover.getParent() instanceof LinearLayout) {
            mImgCurrentCover.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth));
        }

        mSelectFrameVideo = findViewById(R.id.select_frame_video);
        mHandler = new Handler(this);

        Intent intent = getIntent();
        // The scene for the video preview is read from the "biz_scene" extra, which is separate
        // from params.bizScene, the value that chooses the layout and picker options.
        mBizScene = intent.getStringExtra("biz_scene");

        //title back
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In iHome the static cover is hidden and the video starts its loop from 0 ms, because the
        // empty message carries arg1 = 0.
        if (isIhomeScene()) {
            mImgCurrentCover.setVisibility(View.GONE);
            mSelectFrameVideo.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(1);
        }
        mRecyclerViewCovers = findViewById(R.id.rv_covers);
        //监听滚动, 滚动时影藏底部文案
        mRecyclerViewCovers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Created with a null list; prepareCoverImage later supplies the data through
        // setCoverDataList, because the adapter is no longer null at that point.
        mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, null);
        mVideoCoversAdapter.setOnItemClickListener(new VideoCoversAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                mTvScrollToSelectCoverTip.setVisibility(View.INVISIBLE);
                TPUTUtil.VideoShare.onChooseCover();
            }
        });
        mRecyclerViewCovers.setAdapter(mVideoCoversAdapter);
        mImgLocalFileCover = findViewById(R.id.iv_local_file_cover);
        findViewById(R.id.select_local_file_cover).setOnClickListener(new SelectLocalFileCoverOnClickImpl());
        mTvSelectLocalFileCover = findViewById(R.id.tv_select_local_file_cover);
        mBtnSelectLocalFileMask = findViewById(R.id.ib_select_mask);

        mTvScrollToSelectCoverTip = findViewById(R.id.tv_scroll_to_cover);
        findViewById(R.id.btn_confirm).setOnClickListener(view -> onConfirmClick(view));

        prepareCoverImage();
    }

    @Override
    public void onDestroy() {
        // Drops the pending replay loop messages, then closes the session created in onCreate.
        mHandler.removeCallbacksAndMessages(null);
        session.close();
        super.onDestroy();
    }

    /**
     * Case-sensitive match that also returns false when the extra is absent.
     */
    private boolean isIhomeScene() {
        return "iHome".equals(mBizScene);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPosterPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VideoPosterPageTracker.TRACKER.onActivityResume(this, null);
    }

    /**
     * The loading view is created once and reused. The branch depends on the local cover's
     * selected state, which localFileCover2selectStatus keeps in step with the last choice the
     * user made.
     */
    private void onConfirmClick(View view) {
        TPUTUtil.VideoCover.onConfirmCover(mSelectTimeMs);
        if (null == mLoadingView) {
            mLoadingView = new LoadingView(this);
        }
        mLoadingView.show();

        if (mImgLocalFileCover.isSelected()) {
            handleLocalFileAndExit();
        } else {
            generateVideoCoverAndExit();
        }
    }

    /**
     * If a readable picked file was kept, it is returned directly; otherwise the image currently
     * in the crop view, for example one loaded in the template scene, is cropped and saved.
     */
    private void handleLocalFileAndExit() {
        TPUTUtil.VideoCover.onConfirmLocalCover();
        if (mLocalCoverFile != null) {
            onSaveCoverFinish(mLocalCoverFile, null);
        } else {
            saveBitmapToFileAndExit();
        }
    }

    /**
     * Uses a fresh one-shot thumbnailer whose start and end are both the selected time, with a
     * count of 1; for example mSelectTimeMs = 2500 gives a range from 2,500,000 µs to 2,500,000
     * µs. The frame is rendered at the project width.
     */
    private void generateVideoCoverAndExit() {
        Project project = session.getProject();

        boolean isIhome = isIhomeScene();
        // 获取保存地址
        final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, project, isIhome);
        //生成本地封面
        TimelineThumbnailer thumbnailer = bootstrap.createTimelineThumbnailer(session);

        thumbnailer.setTimeRange(
            TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs),
            TimeUnit.MILLISECONDS.toMicros(mSelectTimeMs), 1);
        thumbnailer.setImageSize(project.getWidth());
        thumbnailer.setOnProgressCallback((thumbnail, index, bitmap) -> {
            Bitmap bitmapCrop = bitmap;
            // When the crop view is shown, the frame goes through it and is cropped with a factor
            // of project width over the item size; for example a width of 720 px and an item size
            // of 90 px give 8.0.
            if (mCropView.getVisibility() == View.VISIBLE) {
                mCropView.getCropImageView().setImageBitmap(bitmap);
                int offsetTop = getResources().getDimensionPixelSize(R.dimen.video_cover_item_size);
                bitmapCrop = mCropView.getFixedCroppedBitmap(project.getWidth() * 1.0f / offsetTop);
            }

            final boolean success = BitmapLoadUtils.saveBitmapToFile(bitmapCrop, videoCoverPath, isIhome);
            if (success) {
                onSaveCoverFinish(videoCoverPath, null);
            } else {
                onSaveCoverFinish(null, new RuntimeException("generate cover fail"));
            }
        });
        thumbnailer.start();
    }

    /**
     * The cropped bitmap is taken on the UI thread before the work is handed off. Only the file
     * write runs on AsyncTask's executor, and the result is posted back so that onSaveCoverFinish
     * touches views on the main thread.
     */
    private void saveBitmapToFileAndExit() {
        Project project = session.getProject();
        boolean isIhome = isIhomeScene();
        // 获取保存地址
        final File videoCoverPath = ProjectCompat.getVideoCoverPath(this, project, isIhome);
        // 保存
        final Bitmap bitmap = mCropView.getCroppedBitmap();

        AsyncTask.execute(() -> {
            final boolean success = BitmapLoadUtils.saveBitmapToFile(bitmap, videoCoverPath, isIhome);
            if (success) {
                UIPoster.post(() -> onSaveCoverFinish(videoCoverPath, null));
            } else {
                UIPoster.post(() -> onSaveCoverFinish(null, new RuntimeException("save bitmap fail")));
            }
        });
    }

    /**
     * On error this hides the loading view, logs and returns. The activity stays open.
     */
    private void onSaveCoverFinish(File coverFile, Throwable error) {
        if (mLoadingView != null) {
            mLoadingView.dismiss();
            mLoadingView.hide();
        }

        if (error != null) {
            Log.e("VideoCoverActivity", "failed to create video cover", error);
            return;
        }

        confirmCoverFileAndExit(coverFile);
    }

    /**
     * A missing or unreadable file cancels with an empty intent. Otherwise a media-scanner
     * broadcast announces the file, and its path is returned as "coverPath".
     */
    private void confirmCoverFileAndExit(File coverFile) {
        if (coverFile == null || !coverFile.canRead()) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }

        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(coverFile);
        intent.setData(uri);
        sendBroadcast(intent);

        Intent extraBundle = new Intent();
        extraBundle.putExtra("coverPath", coverFile.getPath());
        setResult(RESULT_OK, extraBundle);
        finish();
    }

    /**
     * Whole seconds are truncated and then clamped: 3500 ms gives 3, raised to 6; 12800 ms gives
     * 12; 45000 ms gives 45, capped at 20.
     */
    private int getCoverCount() {
        Project project = session.getProject();
        int durationMs = ProjectCompat.getDurationMillis(project);
        int durationS = durationMs / 1000;
        if (durationS > MAX_COVER_COUNT) {
            return MAX_COVER_COUNT;
        } else if (durationS < MIN_COVER_COUNT) {
            return MIN_COVER_COUNT;
        }
        return durationS;
    }

    //生成视频封面
    private void prepareCoverImage() {
        Project project = session.getProject();
        int durationMs = ProjectCompat.getDurationMillis(project);
        int coverCount = getCoverCount();
        int itemWidth = durationMs / coverCount;
        int currentMs = 0;

        List<VideoCoversAdapter.CoverData> coverDataList = new ArrayList<>();

        // Microsecond times at the same positions as coverDataList, so the thumbnailer's callback
        // index maps straight to an adapter position.
        long[] mTimeListUs = new long[coverCount];
        for (int i = 0; i < coverCount; i++) {
            final long currentUs = TimeUnit.MILLISECONDS.toMicros(currentMs);
            if (0 == i) {
                coverDataList.add(new VideoCoversAdapter.CoverData(currentMs, true));
            } else {
                coverDataList.add(new VideoCoversAdapter.CoverData(currentMs, false));
            }
            currentMs += itemWidth;
            mTimeListUs[i] = currentUs;
        }

        mThumbnailer = bootstrap.createTimelineThumbnailer(session);
        mThumbnailer.setOnProgressCallback((TimelineThumbnailer thumbnail, int index, Bitmap bitmap) -> {
                onThumbnailerProgress(thumbnail, index, bitmap);
        });

        mThumbnailer.setTimeList(mTimeListUs);
        // Strip thumbnails are rendered at the item dimension, the same value the crop factor
        // divides by in generateVideoCoverAndExit.
        final int offsetTop = getResources().getDimensionPixelSize(R.dimen.video_cover_item_size);
        final int imgWidth = offsetTop;
        mThumbnailer.setImageSize(imgWidth);

        if (null == mVideoCoversAdapter) {
            mVideoCoversAdapter = new VideoCoversAdapter(mRecyclerViewCovers, coverDataList);
        } else {
            mVideoCoversAdapter.setCoverDataList(coverDataList);
        }

        mThumbnailer.start();

        // Selecting a thumbnail records its time. In iHome the time, cast to int milliseconds, is
        // sent as arg1 of message 1 to restart the loop from there; otherwise the bitmap is shown
        // in the preview and, when visible, in a freshly reset crop view. In every case the local
        // cover is deselected, so the next confirm uses the video frame.
        mVideoCoversAdapter.setOnCoverSelectedListener(new VideoCoversAdapter.OnCoverSelectedListener() {
            @Override
            public void onCoverSelect(Bitmap bitmap, long timeMillis) {
                mSelectTimeMs = timeMillis;
                if (isIhomeScene()) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = (int)mSelectTimeMs;
                    mHandler.sendMessage(msg);
                } else {
                    VideoPosterPageTracker.TRACKER.onTimeline(params);
                    mImgCurrentCover.setImageBitmap(bitmap);
                    if (mCropView.getVisibility() == View.VISIBLE) {
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                    }
                }

                localFileCover2selectStatus(false);
            }

        });
        mVideoCoversAdapter.notifyDataSetChanged();
    }

    /**
     * Null bitmaps and indexes outside the adapter's range are dropped, so a late or extra
     * callback cannot touch an item that does not exist.
     */
    private void onThumbnailerProgress(TimelineThumbnailer thumbnail, int index, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (index < 0 || index >= mVideoCoversAdapter.getItemCount()) {
            return;
        }

        mVideoCoversAdapter.setBitmap(index, bitmap);
        mVideoCoversAdapter.notifyItemChanged(index);
    }

    /**
     * Only picker results with request code 3 and RESULT_OK are handled. Outside the template
     * scene the first path becomes the local cover file if it is a readable regular file. In the
     * template scene a non-empty first path is loaded into the crop view instead, and no file is
     * kept, so confirming later saves the crop view's bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (TextUtils.isEmpty(params.bizScene) || !params.bizScene.equals("template")) {
                    File file = new File(pathList.get(0));
                    if (file.isFile() && file.canRead()) {
                        mLocalCoverFile = file;
                        ImageSupport.setImagePath(mImgLocalFileCover, file);
                        ImageSupport.setImagePath(mImgCurrentCover, mLocalCoverFile);
                        mTvSelectLocalFileCover.setText(R.string.topai_cover_iamge_reselect_text);
                        localFileCover2selectStatus(true);
                    }
                } else {
                    if (pathList != null && pathList.size() > 0 && !TextUtils.isEmpty(pathList.get(0))) {
                        loadSelectImage(pathList);
                    }
                }
            }
        }
    }

    /**
     * Decodes the first path at the crop view's current width and height. On success the bitmap is
     * shown in the local thumbnail and the crop view, and the local cover is selected. A null
     * bitmap or an error leaves it deselected, and an error also shows a toast.
     */
    private void loadSelectImage(List<String> pathList) {

        ImageSupport.getImageBitmap(pathList.get(0), new ImageOptions.Builder()
            .override(mCropView.getWidth(), mCropView.getHeight()).build())
            .subscribe(new SingleObserver<BitmapDrawable>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(BitmapDrawable bitmapDrawable) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        mImgLocalFileCover.setImageBitmap(bitmap);
                        mCropView.getCropImageView().setImageBitmap(bitmap);
                        reset();
                        setLoadSuccessState();
                    } else {
                        setLoadFailState();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.toastShow(ShareVideoCoverActivity.this, R.string.toast_picture_load_error);
                    setLoadFailState();
                }
            });
    }

    /**
     * Both load outcomes set the same "reselect" label and differ only in the selected state they
     * apply.
     */
    private void setLoadFailState() {
        mTvSelectLocalFileCover.setText(R.string.topai_cover_iamge_reselect_text);
        localFileCover2selectStatus(false);
    }

    private void setLoadSuccessState() {
        mTvSelectLocalFileCover.setText(R.string.topai_cover_iamge_reselect_text);
        localFileCover2selectStatus(true);
    }

    /**
     * Selecting the local cover marks the image and its mask, hides the label, and passes -1, a
     * position outside the strip, to the adapter's selectCover. Deselecting restores the label and
     * leaves the strip as it is.
     */
    private void localFileCover2selectStatus(boolean isSelected) {
        if (isSelected) {
            mImgLocalFileCover.setSelected(true);
            mBtnSelectLocalFileMask.setSelected(true);
            mTvSelectLocalFileCover.setVisibility(View.GONE);
            if (null != mVideoCoversAdapter) {
                mVideoCoversAdapter.selectCover(-1);
            }

        } else {
            mImgLocalFileCover.setSelected(false);
            mBtnSelectLocalFileMask.setSelected(false);
            mTvSelectLocalFileCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the crop view, then reapplies the 1:1 target that onCreate sets for
     * defaultAspectRatio 2, so the square ratio still holds after each new image.
     */
    private void reset() {
        mCropView.reset();
        if (params.defaultAspectRatio == 2) {
            mCropView.getCropImageView().setTargetAspectRatio(1.0f);
        }
    }
}
