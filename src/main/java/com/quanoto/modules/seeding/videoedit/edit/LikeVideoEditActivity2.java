/*
 * Video trimming screen built on VideoEditActivity that reads a destination URL and goods and
 * topic maps from the launching intent. It adds a play/pause button and an elapsed/total time
 * label, and restyles the confirm button so that it starts transcoding. In onOriginVideoJump the
 * selection is limited to 30 seconds. The frame at the selection start is saved as the cover, the
 * edit is cached in LikeVideoCacheManager, and a JSON map of paths, times and models is routed to
 * mDestUrl. mPlay tracks whether playback is running; the button flips it and a seek sets it. A
 * FinishEditEvent closes the screen.
 */
package com.quanoto.modules.seeding.videoedit.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;
import com.quanoto.modules.seeding.videoedit.model.VideoEditDuration;
import com.quanoto.modules.seeding.videopicker.Video;
import com.netease.transcoding.MediaMetadata;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.annotation.page.PageInfo;
import lib.app.base.util.BitmapUtils;
import lib.app.base.util.ColorUtils;
import lib.app.base.util.DensityUtil;
import lib.app.base.util.DrawableUtils;
import lib.app.base.util.ToastUtil;
import com.quanoto.base.util.json.JsonUtils;
import lib.app.event.EventCenter;
import lib.app.modules.seeding.edit.LikeVideoCacheManager;
import lib.app.modules.seeding.edit.VideoFrameConfig;
import lib.app.modules.seeding.edit.presenter.TranscodePresenter;
import lib.app.platform.log.ExceptionReporter;
import lib.app.platform.router.core.PageRouter;
import lib.app.platform.router.core.RouteRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@PageInfo(pageName = "likeVideoEdit")
public class LikeVideoEditActivity2 extends VideoEditActivity implements IVideoEditContact.IVideoEditView, EventCenter.Subscriber {
    private String mDestUrl;
    private Map<String, ? extends Object> mGoodsModel;
    private Map<String, ? extends Object> mTopicModel;
    private TextView mTimeOfVideoText;
    public ImageView mPlayIv;
    /**
     * true means playing: the button then stops playback and shows the play icon, and false makes
     * it resume.
     */
    public boolean mPlay = true;
    private ImageView mCoverImage;

    static {
        ReportUtil.addClassCallTime(-1109769989);
        ReportUtil.addClassCallTime(-133834585);
        ReportUtil.addClassCallTime(-1180659840);
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_like_video_edit;
    }

    @Override
    public void onTransVideoGenerate(MediaMetadata.MetaData metaData) {

    }

    @Override
    public String getStatisticPageType() {
        return "like_edit_video";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the custom enter and exit animations apply to this screen's
        // opening.
        overridePendingTransition(R.anim.edit_enter, R.anim.edit_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        // With no intent, all three fields stay null; the goods model is later required by
        // onOriginVideoJump.
        mDestUrl = getIntent() != null ? getIntent().getStringExtra("destUrl") : null;
        mGoodsModel = (Map<String, Object>) (getIntent() != null ? getIntent().getSerializableExtra("goodsModel") : null);
        mTopicModel = (Map<String, Object>) (getIntent() != null ? getIntent().getSerializableExtra("topicModel") : null);
    }

    @Override
    public void initView() {
        super.initView();
        mTimeOfVideoText = findViewById(R.id.video_time_text);
        mPlayIv = findViewById(R.id.play_button);
        if (mPlayIv != null) {
            // Raised above its siblings so the button stays on top of the video view.
            mPlayIv.bringToFront();
        }
        mCoverImage = findViewById(R.id.cover_image);
        if (mPlayIv != null) {
            mPlayIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mPlay) {
                        // Resumes playback, shows the pause icon, and the toggle below then marks
                        // the state as playing.
                        startPlayVideo(false);
                        if (mPlayIv != null) {
                            mPlayIv.setImageResource(R.drawable.ic_video_pause);
                        }
                    } else {
                        stopPlayVideo();
                        if (mPlayIv != null) {
                            mPlayIv.setImageResource(R.drawable.ic_video_play);
                        }
                    }
                    mPlay = !mPlay;
                }
            });
        }
        // The thumbnail strip is told to drop its margins before the first and after the last
        // frame.
        getMThumbImageRecyclerview().setNoFirstFrameMargin(true);
        getMThumbImageRecyclerview().setNoEndFrameMargin(true);
    }

    @Override
    public boolean needSeekVideoDuration(long timeMilliseconds) {
        // A seek shows the pause icon and marks the state as playing, so the next tap stops
        // playback.
        if (mPlayIv != null) {
            mPlayIv.setImageResource(R.drawable.ic_video_pause);
        }
        mPlay = true;
        return super.needSeekVideoDuration(timeMilliseconds);
    }

    @Override
    public void onOriginVideoJump() {
        PublishVideoIdeaInfo videoIdeaInfo = getMEditParams().getVideoIdeaInfo();
        if (videoIdeaInfo != null) {
            // The idea info carries the current edit params so that whatever reads it from the
            // cache sees the trimmed range.
            videoIdeaInfo.setEditParams(getMEditParams());
        }
        // A missing edit duration counts as a 0 ms selection; example: start 2000 and end 35000
        // give 33000, which is over 30000 and ends here with a toast, while exactly 30000 passes.
        long selectDuration = (getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getEndDuration() : 0) - (getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getStartDuration() : 0);
        if (selectDuration > 1000 * 30) {
            ToastUtil.show("暂不支持30秒以上的视频，请调整时长");
            return;
        }
        Bitmap firstFrame = getFirstFrame();
        // The cover is the frame at the selection start, saved as PNG; its path is both cached and
        // returned to the next page.
        String imgCachePath = BitmapUtils.saveBitmap(firstFrame, "png");
        //缓存已经编辑好的数据
        LikeVideoCacheManager.getInstance().cache(imgCachePath, getMEditParams().getVideoIdeaInfo());
        //记录封面路径
        LikeVideoCacheManager.getInstance().videoIdeaInfo = getMEditParams().getVideoIdeaInfo();
        LikeVideoCacheManager.getInstance().coverPath = imgCachePath;
        PublishVideoIdeaInfo editedIdeaInfo = getMEditParams().getVideoIdeaInfo();
        Video editedVideo = editedIdeaInfo != null ? editedIdeaInfo.getVideo() : null;
        String videoPath = editedVideo != null ? editedVideo.getPath() : null;
        LikeVideoCacheManager.getInstance().videoPath = videoPath;
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("videoPath", videoPath != null ? videoPath : "");
        // Start and end are -1 when no edit duration exists, while videoDuration below is 0 in
        // that case.
        resultMap.put("videoStartTime", getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getStartDuration() : -1L);
        resultMap.put("videoEndTime", getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getEndDuration() : -1L);
        resultMap.put("coverImageUrl", imgCachePath != null ? imgCachePath : "");
        // Integer division to whole seconds: a 2000 to 31500 ms selection gives 29.
        resultMap.put("videoDuration", (
                (getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getEndDuration() : 0) -
                        (getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getStartDuration() : 0)) / 1000);
        // The result map is put on the intent before the goods models are added, so this extra
        // holds only the path, time and cover entries; later puts still change that same map.
        getIntent().putExtra("_flutter_result_", (HashMap<String, Object>) resultMap);
        // A goods model is required: without one the jump stops by throwing, after the cover has
        // been cached and the result extra set.
        if (mGoodsModel == null) {
            throw new NullPointerException();
        }
        resultMap.put("goodsModel", mGoodsModel);
        resultMap.put("topicModel", mTopicModel != null ? mTopicModel : new HashMap<String, Object>());
        Bundle bundle = new Bundle();
        // The routed page receives the whole map, models included, as a single JSON string under
        // this key.
        bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJson(resultMap));
        RouteRequest build = PageRouter.with(this).url(mDestUrl);
        build.putExtras(bundle);
        build.start();
    }

    private Bitmap getFirstFrame() {
        // A missing edit duration means the frame at time 0 is used.
        FrameImageModel frameModel = getFrameModel(getMEditParams().getEditDuration() != null ? getMEditParams().getEditDuration().getStartDuration() : 0);
        PublishVideoIdeaInfo videoIdeaInfo = getMEditParams().getVideoIdeaInfo();
        Video video = videoIdeaInfo != null ? videoIdeaInfo.getVideo() : null;
        String videoPath = video != null ? video.getPath() : null;
        // needMatrix is false, so the frame is returned at its decoded size rather than scaled to
        // the configured frame size.
        return getTimeFrame(videoPath != null ? videoPath : "", frameModel, false);
    }


    @Override
    public void updateSeekDesc(long seekDuration) {
        String time = getFormatTime(seekDuration) + "/" + getFormatTime(getTotalTime());
        if (mTimeOfVideoText != null) {
            mTimeOfVideoText.setText(time);
        }
    }

    /**
     * 格式化时间
     *
     * @param originTime 毫秒
     * @return xx:xx
     */
    private String getFormatTime(long originTime) {
        // Example: 125000 ms gives 125 s, then 2 minutes and 5 seconds, so "02:05"; minutes are
        // not folded into hours, so 3725000 ms gives "62:05".
        long value = originTime / 1000;
        long seconds = value % 60;
        // The cast applies to value before the division.
        int minutesV = (int) value / 60;
        String minutes = minutesV < 10 ? "0" + minutesV : String.valueOf(minutesV);
        minutes += ":";
        minutes += seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        return minutes;
    }

    private long getTotalTime() {
        return getMVideoView().getDuration();
    }

    @Override
    public void adjustMask() {
        Rect frameRect = new Rect();
        // The thumbnail strip's on-screen rect and the selection rect let the unselected layer
        // shade the parts outside the selection.
        getMThumbImageRecyclerview().getGlobalVisibleRect(frameRect);
        getMUnselectLayer().updateView(frameRect, getMSelectAreaView().getSelectRect());
    }

    private FrameImageModel getFrameModel(long time) {
        FrameImageModel model = new FrameImageModel(time);
        model.setWidth(VideoFrameConfig.Companion.getFrameWidth());
        model.setHeight(VideoFrameConfig.Companion.getFrameHeight());
        // Only a positive time clears the first-frame flag; at 0 the flag stays as the constructor
        // left it.
        if (time > 0) {
            model.setFirstFrame(false);
        }
        return model;
    }

    private Bitmap getTimeFrame(String videoPath, FrameImageModel model, boolean needMatrix) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        File file = new File(videoPath);
        // A missing file leaves no data source set; any exception from the retriever is then
        // reported and null returned.
        if (file.exists()) {
            retriever.setDataSource(file.getAbsolutePath());
        }
        try {
            //api27以后用getScaledFrameAtTime
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && needMatrix) {
                return retriever.getScaledFrameAtTime(model.getTimeAt(), MediaMetadataRetriever.OPTION_CLOSEST, model.getWidth(), model.getHeight());
            } else {
                // The model time is in milliseconds and getFrameAtTime takes microseconds, hence
                // the factor of 1000.
                Bitmap bitmap = retriever.getFrameAtTime(model.getTimeAt() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);

                // A null or empty frame returns null, and the finally block still releases the
                // retriever.
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    return null;
                }

                Matrix matrix = new Matrix();
                float candidateScale = k.z.e_2.b((float) model.getWidth() / bitmap.getWidth(),
                        (float) model.getHeight() / (float) bitmap.getHeight());
                Bitmap actualBitmap = null;
                // The frame is redrawn through the scale matrix only when needMatrix is set;
                // otherwise the decoded bitmap is returned as is.
                if (needMatrix) {
                    matrix.postScale(candidateScale, candidateScale);
                    actualBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                } else {
                    actualBitmap = bitmap;
                }
                return actualBitmap;
            }
        } catch (Throwable e) {
            ExceptionReporter.report(e);
        } finally {
            // Release runs on every path, including the early returns, and a failure there is
            // reported, not thrown.
            try {
                retriever.release();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
        return null;
    }

    @Override
    public void bindView() {
        super.bindView();
        TextView rightText = findViewById(R.id.right_text);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transcoding starts only when the base activity has a presenter; with none, the
                // tap does nothing.
                TranscodePresenter presenter = LikeVideoEditActivity2.this.getMTrancodePresenter();
                if (presenter != null) {
                    presenter.startTranscode(LikeVideoEditActivity2.this.getMEditParams(), false);
                }
            }
        });

        // The confirm button is sized to 62 by 23 dp by changing its existing layout params in
        // place; null params are left alone.
        ViewGroup.LayoutParams params = rightText.getLayoutParams();
        if (params != null) {
            params.height = DensityUtil.dpToPx(23.0f);
        }
        params = rightText.getLayoutParams();
        if (params != null) {
            params.width = DensityUtil.dpToPx(62.0f);
        }
        rightText.setTextColor(getResources().getColor(R.color.edit_confirm_text));
        int backgroundColor = ColorUtils.parseColor("#F7CD00", Color.YELLOW);
        // One radius value of 14 dp is applied to all four entries of the array passed to the
        // shape.
        float radius = DensityUtil.dpToPx(14.0f);
        float[] radii = new float[]{radius, radius, radius, radius};
        rightText.setBackground(DrawableUtils.createShape(backgroundColor, 0, backgroundColor, radii));
    }

    /**
     * Delivered through EventCenter; whenever a FinishEditEvent arrives, this edit screen closes.
     */
    public final void onEventMainThread(FinishEditEvent event) {
        finish();
    }

    public final String getMDestUrl() {
        return mDestUrl;
    }

    public final void setMDestUrl(String mDestUrl) {
        this.mDestUrl = mDestUrl;
    }

    public final Map<String, Object> getMGoodsModel() {
        return (Map<String, Object>) mGoodsModel;
    }

    public final void setMGoodsModel(Map<String, ? extends Object> mGoodsModel) {
        this.mGoodsModel = mGoodsModel;
    }

    public final Map<String, Object> getMTopicModel() {
        return (Map<String, Object>) mTopicModel;
    }

    public final void setMTopicModel(Map<String, ? extends Object> mTopicModel) {
        this.mTopicModel = mTopicModel;
    }
}
