/*
 * Lets the user pick a video frame as the cover and hands the choice back to the caller. Seeks
 * reach seekVideoDuration, which debounces them through a main-thread Handler into queryImgAsync.
 * That method loads the bitmap on an IO thread and passes it to onFetchFrameSuccess on the main
 * thread, while setSeekBitmap shows frames that already carry a live bitmap. Both paths update
 * mBitmap and mVideoCoverAtTime, which the Done button in bindView reads. Done saves a PNG and
 * stores it in the idea info and LikeVideoCacheManager, then returns either the idea info for
 * upload or the cover path. onReceiveValue renders publish progress.
 */
package com.quanoto.modules.seeding.videoedit.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanoto.R;
import com.quanoto.modules.seeding.video.PublishVideoIdeaInfo;
import com.quanoto.modules.seeding.videoedit.model.FrameImageModel;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import task.TaskExecutor;
import com.quanoto.modules.seeding.videoedit.LikeVideoCacheManager;
import com.quanoto.modules.seeding.videoedit.VideoEditConfig2;
import app.core.modules.seeding.videoedit.presenter.FetchFramePresenter;
import app.core.seeding.like.video.frame.TimeRunnable;
import app.core.modules.seeding.videoedit.presenter.impl.FetchFramePresenterImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Builds on VideoEditActivity for the presenter, edit params, selector and progress views, and
 * receives lists of publish states as a ValueCallback.
 */
public final class LikeVideoCoverActivity2 extends VideoEditActivity implements ValueCallback<List<PublishVideoIdeaInfo>> {

    private ImageView mCoverImage;
    private ImageView mPlayIv;
    private TextView mTimeOfVideoText;
    /**
     * Cover start time, derived from the frame time divided by 1000 and clamped so that at least
     * 3000 remain before the edit end. It is written into the idea info on Done and into the
     * publish result map.
     */
    public long mVideoCoverAtTime;
    /**
     * Last bitmap shown as the cover; Done refuses to continue while it is null.
     */
    public Bitmap mBitmap;
    private String mDestUrl;
    /**
     * Bound to the main looper, so the debounced frame request runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mDuration;
    /**
     * Frame whose bitmap was missing or recycled when setSeekBitmap ran; cleared once a frame
     * arrives with a live bitmap.
     */
    private FrameImageModel mMissFrame;

    @Override
    public int inflateLayoutId() {
        return R.layout.seeding_like_video_cover_layout2;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Route target for the Done button; null when no destUrl extra is present.
        mDestUrl = intent != null ? intent.getStringExtra("destUrl") : null;
    }

    @Override
    public int getFrameCount() {
        // Counts the frames that fit across the screen less 10dp on each side, floored by integer
        // division. For example, a 1080px screen with 30px margins and 60px frames gives 1020 / 60
        // = 17.
        return (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2) / VideoEditConfig2.FrameDistanceCalculator.getFrameWidth();
    }

    @Override
    public void initFetchTime(int frameCount, long duration) {
        if (getMFetchFramePresenter() != null) {
            // Ignores the duration argument and samples frameCount frames between the edit start
            // and end, both multiplied by 1000, the same scaling mGetPicRunnable applies to seek
            // times.
            getMFetchFramePresenter().fetchFrames(getMEditParams().getEditDuration().getStartDuration() * 1000, getMEditParams().getEditDuration().getEndDuration() * 1000, frameCount);
        }
    }

    @Override
    public void initEditDuration(long duration) {

    }

    @Override
    public void initPresenter() {
        // The presenter must exist before queryImgAsync runs, because its mapper asks this
        // presenter for every bitmap.
        setMFetchFramePresenter(new FetchFramePresenterImpl(false));
        if (getMFetchFramePresenter() != null) {
            getMFetchFramePresenter().attachView(this);
        }
    }

    @Override
    public void initVideoView() {
        super.initVideoView();
    }

    @Override
    public void initView() {
        super.initView();

        mTimeOfVideoText = (TextView) findViewById(R.id.time_tv);
        //封面
        mCoverImage = (ImageView) findViewById(R.id.cover_image);
        //播放按钮
        mPlayIv = (ImageView) findViewById(R.id.play_video_iv);
        if (mPlayIv != null) {
            mPlayIv.bringToFront();
        }
        if (mCoverImage != null) {
            mCoverImage.setVisibility(View.VISIBLE);
        }
        if (mCoverImage != null && mCoverImage.getLayoutParams() != null) {
            // Width and height are both set to the screen width, which makes the cover preview
            // square.
            mCoverImage.getLayoutParams().width = DensityUtils.getScreenWidth();
        }
        if (mCoverImage != null && mCoverImage.getLayoutParams() != null) {
            mCoverImage.getLayoutParams().height = DensityUtils.getScreenWidth();
        }
        if (mPlayIv != null) {
            mPlayIv.setVisibility(View.GONE);
        }
        if (mTimeOfVideoText != null) {
            mTimeOfVideoText.setVisibility(View.GONE);
        }
        // showSelectTimeText is overridden as a no-op, so this hint stays in the label during
        // playback.
        getMTimeSelectText().setText("拖动可选择封面");

        getMSelectAreaView().setHiddleMove(true);
        //显示右上角完成
        final TextView rightText = (TextView) findViewById(R.id.right_text);
        rightText.setText("完成");
        // The progress container stays visible until setSeekBitmap receives its first frame and
        // hides it.
        getMProgressContainer().setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onReceiveValue(List<PublishVideoIdeaInfo> list) {
        int size = (list != null ? list.size() : null);
        if (size > 0) {
            // Only the last entry of the list is inspected.
            PublishVideoIdeaInfo publishVideoIdeaInfo = list.get(size - 1);
            switch (publishVideoIdeaInfo.getStatus()) {
                case 1:
                    // Status 1 maps transfer progress into the first 20 percent: a value of 50
                    // gives 50/100 * 0.2 * 100 = 10. Small values that truncate to 0 are lifted to
                    // 1, so the label never shows 0.
                    int progress = (int) ((publishVideoIdeaInfo.getTransProgress() / 100f) * 0.2f * 100);
                    if (progress == 0) {
                        progress = 1;
                    }
                    getMProgressText().setText("视频上传" + progress + "%");
                    break;
                case 6:
                case 9:
                    // Statuses 6 and 9 show the final progress, then return the published data and
                    // close the screen.
                    showVideoPublishInfo(publishVideoIdeaInfo);
                    finishByPublishData(publishVideoIdeaInfo);
                    break;
                default:
                    // Every other status only refreshes the progress label.
                    showVideoPublishInfo(publishVideoIdeaInfo);
            }
        }
    }

    /**
     * Weights the progress as 60 percent video upload, a fixed 20 percent, and 20 percent shared
     * by the main cover plus each extra image. For example, video at 50 with two extra paths, one
     * uploaded extra URL and a cover URL gives 0.3 + 0.2 + (2/3) * 0.2 ≈ 0.633, shown as 63.
     */
    private void showVideoPublishInfo(PublishVideoIdeaInfo info) {
        float coverProgress = 0f;
        //封面上传
        int needProgressTopic = 0;
        //视频上传
        float videoProgress = (info.getMLikeUploadVideoProgress() / 100f) * 0.6f;
        float coverFinish = 0.2f;
        //封面上传
        if (!CollectionUtils.isEmpty(info.getExtraImgPaths())) {
            needProgressTopic = 1 + info.getExtraImgPaths().size();
        } else {
            needProgressTopic = 1;
        }
        List<String> upLoadedCover = info.getMExtraImgUrlList();
        int UploadedProgressTopic = upLoadedCover.size();
        // The main cover counts as uploaded once its URL is non-blank.
        if (StringUtils.isNotBlank(info.getMLikeCoverImgUrl())) {
            //封面上传成功
            UploadedProgressTopic = UploadedProgressTopic + 1;
        }
        coverProgress = videoProgress + 0.2f + ((float) UploadedProgressTopic / (float) needProgressTopic) * coverFinish;
        // Clamped to 1 before scaling, so the label tops out at 100.
        int endProgressLast = (int) ((coverProgress > 1 ? 1f : coverProgress) * 100);
        getMProgressText().setText("视频上传" + endProgressLast + "%");
    }

    private void finishByPublishData(PublishVideoIdeaInfo publishVideoIdeaInfo) {
        Intent intent = new Intent();
        // The result goes under _flutter_result_ as a Serializable map. durationSeconds divides
        // the video duration by 1000, and dynamicImgStartMillisecond carries the clamped cover
        // time chosen here.
        Map<Object, Object> map = new HashMap();
        map.put("aliVideoId", publishVideoIdeaInfo.getAliVideoId());
        String imgUrl = publishVideoIdeaInfo.getMLikeCoverImgUrl();
        map.put("coverImgUrl", (imgUrl == null ? "" : imgUrl));
        map.put("durationSeconds", publishVideoIdeaInfo.getVideo().getDuration() / 1000);
        map.put("dynamicImgStartMillisecond", mVideoCoverAtTime);
        map.put("width", publishVideoIdeaInfo.getVideo().getWidth());
        map.put("height", publishVideoIdeaInfo.getVideo().getHeight());
        intent.putExtra("_flutter_result_", (java.io.Serializable) map);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Debounced frame request. seekVideoDuration sets time, which is scaled by 1000 into the frame
     * model and loaded at a fixed 720 by 1080 size.
     */
    private TimeRunnable mGetPicRunnable = new TimeRunnable() {
        @Override
        public void run() {
            super.run();
            FrameImageModel frameModel = new FrameImageModel(time * 1000L);
            frameModel.setWidth(720);
            frameModel.setHeight(1080);
            queryImgAsync(frameModel);
        }
    };

    //去操作视频封面,不宜过于频繁
    @Override
    public void seekVideoDuration(long duration, boolean seekWhenPause) {
        super.seekVideoDuration(duration, seekWhenPause);
        // A seek to the same time as the last scheduled request is ignored, so repeated callbacks
        // do not trigger another fetch.
        if (duration == mGetPicRunnable.time)
            return;
        mDuration = duration;
        // Removing the pending runnable before reposting means only the last seek before a 200 ms
        // pause loads a frame. For example, seeks at 1000, 1100 and 1200, each under 200 ms apart,
        // load only 1200.
        mHandler.removeCallbacks(mGetPicRunnable);
        mGetPicRunnable.time = duration;
        mHandler.postDelayed(mGetPicRunnable, 200);
    }

    @Override
    public void setSeekBitmap(final FrameImageModel frameImageModel) {
        // The first frame hides the upload progress container shown in initView.
        if (getMProgressContainer().getVisibility() == View.VISIBLE) {
            getMProgressContainer().setVisibility(View.GONE);
        }
        // A missing or recycled bitmap is reloaded through queryImgAsync, but the cover time below
        // is still updated at once from this frame.
        if ((frameImageModel.getBitmapReference() == null ? null : frameImageModel.getBitmapReference().get()) == null ||
                ((frameImageModel.getBitmapReference() == null ? null : frameImageModel.getBitmapReference().get()).isRecycled())) {
            mMissFrame = frameImageModel;
            queryImgAsync(frameImageModel);
        } else {
            mMissFrame = null;
            if (mCoverImage != null) {
                mCoverImage.setImageBitmap(frameImageModel.getBitmapReference() == null ? null : frameImageModel.getBitmapReference().get());
            }
            mBitmap = frameImageModel.getBitmapReference() == null ? null : frameImageModel.getBitmapReference().get();
        }
        mVideoCoverAtTime = frameImageModel.getTimeAt() / 1000;
        // 封面起始点之后至少保留 3 秒
        if (getMEditParams().getEditDuration().getEndDuration() - mVideoCoverAtTime < 3000) {
            mVideoCoverAtTime = getMEditParams().getEditDuration().getEndDuration() - 3000;
        }
    }

    /**
     * Main-thread callback from queryImgAsync. It replaces the displayed cover and the cover time
     * with this frame's values, using the same 3000 clamp as setSeekBitmap.
     */
    public void onFetchFrameSuccess(Bitmap frame, FrameImageModel frameImageModel) {
        mBitmap = frame;
        if (mCoverImage != null) {
            mCoverImage.setImageBitmap(mBitmap);
        }
        if (mCoverImage != null) {
            mCoverImage.setVisibility(View.VISIBLE);
        }
        mVideoCoverAtTime = frameImageModel.getTimeAt() / 1000;
        // 封面起始点之后至少保留 3 秒
        if (getMEditParams().getEditDuration().getEndDuration() - mVideoCoverAtTime < 3000) {
            mVideoCoverAtTime = getMEditParams().getEditDuration().getEndDuration() - 3000;
        }
    }

    @Override
    public void showSelectTimeText(long newCurrentPlayTime) {
    }

    @Override
    public void startPlayVideo(boolean fromBegin) {
        super.startPlayVideo(fromBegin);
    }

    @Override
    public void bindView() {
        super.bindView();
        boolean isReverseLayout = false;
        // Horizontal scrolling is turned off, so the thumbnail strip stays fixed at the width that
        // getFrameCount fills.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, isReverseLayout) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        getMThumbImageRecyclerview().setLayoutManager(layoutManager);
        final TextView rightText = (TextView) findViewById(R.id.right_text);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // mBitmap is null until a frame has been shown, so Done waits and shows a toast.
                if (mBitmap == null) {
                    ToastUtils.show("封面图生成中，请稍等再点击完成");
                } else {
                    // Saves the bitmap as a PNG; an empty returned path gets the same toast as a
                    // missing bitmap.
                    String coverPath = BitmapUtils.saveBitmapPng(mBitmap, "png");
                    if (coverPath != null && coverPath.length() == 0) {
                        ToastUtils.show("封面图生成中，请稍等再点击完成");
                    } else {

                        // Cover time and path go into the idea info and the cache manager before
                        // the branch below, so both the upload path and the result path see them.
                        if (getMEditParams().getVideoIdeaInfo() != null && getMEditParams().getVideoIdeaInfo().getEditParams() != null) {
                            getMEditParams().getVideoIdeaInfo().getEditParams().setVideoCoverAtTime(mVideoCoverAtTime);
                        }
                        // 保存选择的封面
                        if (getMEditParams().getVideoIdeaInfo() != null) {
                            getMEditParams().getVideoIdeaInfo().setLikeCoverImgPath(coverPath);
                        }
                        LikeVideoCacheManager.getInstance().saveVideoCover(coverPath, getMEditParams().getVideoIdeaInfo());
                        LikeVideoCacheManager.getInstance().setVideoIdeaInfo(getMEditParams().getVideoIdeaInfo());
                        LikeVideoCacheManager.getInstance().setCoverPath(coverPath);
                        LikeVideoCacheManager.getInstance().setVideoPath(getMEditParams().getVideoIdeaInfo() == null || getMEditParams().getVideoIdeaInfo().getVideo() == null ? null : getMEditParams().getVideoIdeaInfo().getVideo().getPath());

                        // getUploadVideo chooses between returning the whole idea info for upload
                        // and returning only the cover path.
                        if (getUploadVideo()) {
                            uploadVideo();
                        } else {
                            Intent intent = new Intent();
                            Map<Object, Object> map = new HashMap();
                            map.put("coverImageUrl", coverPath);
                            intent.putExtra("_flutter_result_", (java.io.Serializable) map);
                            // Precedence: a non-empty action extra returns the result to the
                            // caller. Otherwise a destUrl routes there with the map as JSON, and
                            // otherwise the result is returned. All three branches finish this
                            // activity.
                            if(!TextUtils.isEmpty(getIntent() != null ? getIntent().getStringExtra("action") : null)) {
                                setResult(Activity.RESULT_OK, intent);
                            } else if(!TextUtils.isEmpty(getMDestUrl())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("flutterRouterParamsJsonMap", JsonUtils.toJson(map));
                                RouterBuilder request = Router.with(LikeVideoCoverActivity2.this).url(getMDestUrl());
                                request.putExtras(bundle);
                                request.start();
                                // FinishEditEvent is posted 500 ms later through
                                // FinishEventPoster, after the routed page has been started.
                                TaskExecutor.getInstance().postDelayed(FinishEventPoster.INSTANCE, 500L);
                            } else {
                                setResult(Activity.RESULT_OK, intent);
                            }
                            finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks the idea info as upload-only and like-publish with the title h5, each step guarded by
     * a null check. It then returns the idea info under videoInfo and finishes.
     */
    public void uploadVideo() {
        if (getMEditParams().getVideoIdeaInfo() != null) {
            getMEditParams().getVideoIdeaInfo().setUploadOnly(true);
        }
        if (getMEditParams().getVideoIdeaInfo() != null) {
            getMEditParams().getVideoIdeaInfo().setMIsLikePublish(true);
        }
        if (getMEditParams().getVideoIdeaInfo() != null) {
            getMEditParams().getVideoIdeaInfo().setTitle("h5");
        }
        Intent intent = new Intent();
        HashMap<Object, Object> map = new HashMap<>();
        map.put("videoInfo", getMEditParams().getVideoIdeaInfo());
        intent.putExtra("_flutter_result_", (java.io.Serializable) map);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onPublishAction(long duration) {
        return super.onPublishAction(duration);
    }

    public void queryImgAsync(final FrameImageModel frameModel) {
        // Runs getFrameBitmap on an IO thread and delivers the result on the main thread. RxJava 2
        // rejects a null returned from map, so a null result, including the case with no
        // presenter, goes to the empty error consumer. onFetchFrameSuccess therefore only sees
        // non-null bitmaps.
        Observable.just(frameModel).map(new Function<FrameImageModel, Bitmap>() {
                    @Override
                    public final Bitmap apply(FrameImageModel it) {
                        if (getMFetchFramePresenter() == null) {
                            return null;
                        } else {
                            FetchFramePresenter presenter = getMFetchFramePresenter();
                            return presenter.getFrameBitmap(it, false);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                    @Override
                    public final void accept(Bitmap bitmap) {
                        onFetchFrameSuccess(bitmap, frameModel);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, and the previous cover and cover time stay in place.
                    @Override
                    public final void accept(Throwable throwable) {
                    }
                });
    }

    @Override
    public String getStatisticPageType() {
        return "like_set_cover";
    }

    public ImageView getMCoverImage() {
        return mCoverImage;
    }

    public void setMCoverImage(ImageView mCoverImage) {
        this.mCoverImage = mCoverImage;
    }

    public ImageView getMPlayIv() {
        return mPlayIv;
    }

    public void setMPlayIv(ImageView mPlayIv) {
        this.mPlayIv = mPlayIv;
    }

    public TextView getMTimeOfVideoText() {
        return mTimeOfVideoText;
    }

    public void setMTimeOfVideoText(TextView mTimeOfVideoText) {
        this.mTimeOfVideoText = mTimeOfVideoText;
    }

    /**
     * Read by the Done handler to choose the routing branch; setMDestUrl replaces the value that
     * initData took from the intent.
     */
    public String getMDestUrl() {
        return mDestUrl;
    }

    public void setMDestUrl(String mDestUrl) {
        this.mDestUrl = mDestUrl;
    }
}
