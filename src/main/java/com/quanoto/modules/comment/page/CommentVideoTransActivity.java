/*
 * Shows progress while a picked video is transcoded for a review post. initData reads EditParams
 * from the intent, registers mCallback with the shared VideoTransManager, queues the video and
 * loads a preview thumbnail, creating one in the background if none exists. Each manager callback
 * for this page's video runs updateTransStatus, which switches the screen between the in-progress,
 * saved and failed states. On save it returns to the back page with the serialized video, and on
 * failure a button reopens the video picker. onDestroy removes both the job and the callback.
 */
package com.quanoto.modules.comment.page;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import app.util.AppContextHolder;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.video.layer.VideoTranscodeProgressView;
import com.quanoto.modules.seeding.videoedit.VideoControlParam;
import com.quanoto.modules.seeding.videoedit.model.EditParams;
import com.quanoto.modules.seeding.videopicker.Video;
import com.quanoto.modules.seeding.videopicker.VideoPickerActivity;
import com.quanoto.modules.track.ResponseAction;
import com.bradelor.shape.ShapeTextView;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.base.router.RouteBuilder;
import lib.core.base.router.target.BackPageTarget;
import lib.core.base.util.DensityUtil;
import lib.core.biz.image.ImageLoader;
import lib.core.biz.track.ActionTracker;
import lib.core.biz.ui.image.RoundedImageRequest;
import lib.core.biz.video.VideoParamsUtil;
import lib.core.biz.video.transcode.VideoTransManager;
import lib.core.framework.navigation.page.PageRouter;
import lib.core.framework.navigation.page.RouteRequest;
import task.TaskRunnable;
import task.TaskExecutor;
import lib.core.media.thumb.VideoThumbHelper;
import lib.core.statistics.annotation.AutoTrack;
import lib.core.statistics.annotation.TrackPage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 晒图点评视频转码中界面
 */
@TrackPage(pageName = "CommentVideoTransPage")
@AutoTrack
public final class CommentVideoTransActivity extends BaseCompatActivity {

    /**
     * Route name of the page to return to, taken from the backpage query parameter; it is used for
     * the return intent and is also appended to the picker's destination.
     */
    private String         mBackPage;
    /**
     * Video being transcoded; null when the intent carried no EditParams, in which case nothing is
     * registered or queued.
     */
    public PublishVideoIdeaInfo mPublishVideoInfo;
    /**
     * Ignores updates for any other video, since the manager is shared and reports on every job it
     * holds.
     */
    private final ValueCallback<PublishVideoIdeaInfo> mCallback = new ValueCallback<PublishVideoIdeaInfo>() {
        @Override
        public void onReceiveValue(final PublishVideoIdeaInfo publishVideoIdeaInfo) {
            if (Intrinsics.areEqual(mPublishVideoInfo, publishVideoIdeaInfo)) {
                updateTransStatus();
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(588957282);
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.aq;
    }

    @Override
    public String getStatisticPageType() {
        return "commentVideoSavePage";
    }

    @Override
    public void bindView() {
        super.bindView();
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.e1t);
        // The title bar's back view is found by its tag and closes the page through onBackPressed.
        View backView = titleLayout.findViewWithTag(Integer.valueOf(16));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // The intent, the extra and the data URI may each be missing; every lookup falls back to
        // null instead of failing.
        Object o = intent != null ? intent.getSerializableExtra("publish_video_edit_params") : null;
        Uri data = intent != null ? intent.getData() : null;
        EditParams editParams = o instanceof EditParams ? (EditParams) o : null;
        mBackPage = data != null ? data.getQueryParameter("backpage") : null;
        mPublishVideoInfo = editParams != null ? editParams.getVideoIdeaInfo() : null;
        // The params are attached to the video info and their own reference back to it is cleared,
        // so the info points to the params but not the other way round.
        if (mPublishVideoInfo != null) {
            mPublishVideoInfo.setEditParams(editParams);
        }
        PublishVideoIdeaInfo videoIdeaInfo = mPublishVideoInfo;
        if (videoIdeaInfo != null) {
            EditParams editParam = videoIdeaInfo.getEditParams();
            if (editParam != null) {
                editParam.setVideoIdeaInfo(null);
            }
        }
        if (mPublishVideoInfo != null) {
            // The callback is added before the job is queued, so status changes reported for this
            // job reach the page.
            VideoTransManager.Companion.getInstance().addCallback(mCallback);
            VideoTransManager manager = VideoTransManager.Companion.getInstance();
            PublishVideoIdeaInfo info = mPublishVideoInfo;
            manager.addTrans(info);
            tryLoadVideoPreviewImage();
        }
    }

    private final void tryLoadVideoPreviewImage() {
        Video video = null;
        PublishVideoIdeaInfo videoInfo = mPublishVideoInfo;
        String thumbPath = null;
        if (videoInfo != null && (video = videoInfo.getVideo()) != null) {
            thumbPath = video.getThumbPath();
        }
        // Without a thumbnail path, one is generated from the video id; a negative or missing id
        // leaves the preview empty.
        if (TextUtils.isEmpty(thumbPath)) {
            boolean needLoadThumb = true;
            PublishVideoIdeaInfo info = mPublishVideoInfo;
            long id = -1;
            if (info != null && (video = info.getVideo()) != null) {
                id = video.getId();
            }
            if (id < 0) {
                needLoadThumb = false;
            }
            if (needLoadThumb) {
                final long videoId = id;
                // 后台生成缩略图，完成后回到主线程加载预览
                TaskExecutor.getInstance().execute(new TaskRunnable() {
                    @Override
                    public void run() {
                        Application application = AppContextHolder.sApplication;
                        final String thumb = VideoThumbHelper.INSTANCE.createThumb(application, videoId);
                        // The page can close while the thumbnail is being made, so liveness is
                        // checked before posting and again on the main thread.
                        if (isAlive()) {
                            TaskExecutor.getInstance().postToMain(new Runnable() {
                                @Override
                                public final void run() {
                                    if (isAlive()) {
                                        PublishVideoIdeaInfo editInfo = mPublishVideoInfo;
                                        if (editInfo != null) {
                                            Video video = editInfo.getVideo();
                                            if (video != null) {
                                                // The new path is stored on the video because
                                                // loadVideoPreviewImage reads it from there.
                                                video.setThumbPath(thumb);
                                            }
                                        }
                                        loadVideoPreviewImage();
                                    }
                                }
                            });
                        }
                    }
                });
                return;
            }
            return;
        }
        loadVideoPreviewImage();
    }

    public final void loadVideoPreviewImage() {
        Video video = null;
        PublishVideoIdeaInfo videoInfo = mPublishVideoInfo;
        String thumbPath = null;
        if (videoInfo != null && (video = videoInfo.getVideo()) != null) {
            thumbPath = video.getThumbPath();
        }
        if (!TextUtils.isEmpty(thumbPath)) {
            if (thumbPath != null) {
                String prefix = StringsKt.startsWith(thumbPath, "file:", false) ? "" : "file://";
                if (prefix != null) {
                    // The image is loaded at 177 by 239 dp, with a 4 dp radius on all four
                    // corners.
                    int width = DensityUtil.dpToPx(177.0F);
                    int height = DensityUtil.dpToPx(239.0F);
                    float corner = DensityUtil.dpToPx((float) 4);
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setCornersRadii(corner, corner, corner, corner);
                    RoundedImageRequest roundedImageRequest = new RoundedImageRequest((QuanotoImageView) findViewById(R.id.bm_), prefix + thumbPath);
                    roundedImageRequest.setRoundingParams(roundingParams);
                    ImageLoader.loadImage(roundedImageRequest, width, height);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The view is disabled while the click is handled and enabled again afterwards; only the ehf
     * button reopens the picker.
     */
    public final void onClick(final View v) {
        if (v != null) {
            v.setEnabled(false);
        }
        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.ehf) {
            reChoose();
        }
        if (v != null) {
            v.setEnabled(true);
        }
    }

    private final void reChoose() {
        // The picker gets a destination that carries the same back page, hides the speed and
        // rotate options, and asks for storage read permission before it opens.
        VideoControlParam control = new VideoControlParam();
        control.setDestinationUrl("http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=" + mBackPage);
        control.setHideSpeedAndRotateChoice(true);
        RouteRequest request = PageRouter.with(this).to(VideoPickerActivity.class);
        request.putExtra("control_param", control);
        request.withPermission("android.permission.READ_EXTERNAL_STORAGE");
        request.start();
    }

    /**
     * Status 2 shows the saved text, hides the retry views and the progress view, returns to the
     * back page and reports success. Status 1 shows the progress view at the current transcode
     * progress. Status 3 shows the failure text and the retry views, hides the progress view and
     * reports failure. Any other status changes nothing.
     */
    public final void updateTransStatus() {
        if (mPublishVideoInfo != null) {
            PublishVideoIdeaInfo videoIdeaInfo = mPublishVideoInfo;
            if (videoIdeaInfo.getStatus() == 2) {
                TextView textView = (TextView) findViewById(R.id.cnn);
                textView.setText("视频保存成功");
                View findViewById = findViewById(R.id.e_4);
                findViewById.setVisibility(8);
                ShapeTextView shapeTextView = (ShapeTextView) findViewById(R.id.ehf);
                shapeTextView.setVisibility(8);
                VideoTranscodeProgressView videoTranscodeProgressView = (VideoTranscodeProgressView) findViewById(R.id.cno);
                videoTranscodeProgressView.setVisibility(8);
                goBackToTop();
                ActionTracker.report(this, new ResponseAction().startBuild().buildActionType("视频保存成功").commit());
            } else {
                PublishVideoIdeaInfo videoIdeaInfo2 = mPublishVideoInfo;
                if (videoIdeaInfo2.getStatus() == 1) {
                    TextView textView2 = (TextView) findViewById(R.id.cnn);
                    textView2.setText("视频保存中，请勿关闭");
                    VideoTranscodeProgressView videoTranscodeProgressView2 = (VideoTranscodeProgressView) findViewById(R.id.cno);
                    videoTranscodeProgressView2.setVisibility(0);
                    VideoTranscodeProgressView videoTranscodeProgressView3 = (VideoTranscodeProgressView) findViewById(R.id.cno);
                    PublishVideoIdeaInfo videoIdeaInfo3 = mPublishVideoInfo;
                    videoTranscodeProgressView3.setAnimatorProgress(videoIdeaInfo3.getTransProgress());
                } else {
                    PublishVideoIdeaInfo videoIdeaInfo4 = mPublishVideoInfo;
                    if (videoIdeaInfo4.getStatus() == 3) {
                        TextView textView3 = (TextView) findViewById(R.id.cnn);
                        textView3.setText("保存失败，请点击重试");
                        View findViewById2 = findViewById(R.id.e_4);
                        findViewById2.setVisibility(0);
                        ShapeTextView shapeTextView2 = (ShapeTextView) findViewById(R.id.ehf);
                        shapeTextView2.setVisibility(0);
                        VideoTranscodeProgressView videoTranscodeProgressView4 = (VideoTranscodeProgressView) findViewById(R.id.cno);
                        videoTranscodeProgressView4.setVisibility(8);
                        ActionTracker.report(this, new ResponseAction().startBuild().buildActionType("视频保存失败").commit());
                    }
                }
            }
        }
    }

    private final void goBackToTop() {
        // Nothing starts when no back intent can be built or there is no video; otherwise the
        // serialized video info is sent as export_video.
        Intent intent = RouteBuilder.getService(BackPageTarget.class).buildBackIntent(this, mBackPage);
        if (intent != null) {
            PublishVideoIdeaInfo videoInfo = mPublishVideoInfo;
            if (videoInfo != null) {
                intent.putExtra("export_video", VideoParamsUtil.serialize(videoInfo));
                intent.setFlags(67108864);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the job and the callback are removed, so no later update reaches this destroyed
        // page.
        if (mPublishVideoInfo != null) {
            VideoTransManager.Companion.getInstance().removeTrans(mPublishVideoInfo);
        }
        VideoTransManager.Companion.getInstance().removeCallback(mCallback);
    }
}
