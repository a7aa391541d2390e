/*
 * Drives a bound KLPlayerView as a carousel video with a control overlay. setData stores the
 * carousel, configures the player once and starts playback only after the gold-card dialog helper
 * confirms, while reset stops it. Player callbacks update the progress bar, seek bar and saved
 * position, and report play or stop state to an optional OnControlListener. Taps open a video
 * content page, close the video or toggle sound, each sending a tracking event. An EventBus
 * subscription and a volume receiver exist only between attach and detach, and raising the music
 * volume unmutes the video.
 */
package com.quanoto.goodsdetail.pelrito.view.banner;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.pelrito.model.Carousel;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;

import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import router.RouteRequest;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

import cdn.GoldCardDialogHelper;

import app.util.AppContextHolder;

public class GoodsDetailCarouselVideoControlView extends FrameLayout implements View.OnClickListener {

    /**
     * Callbacks from this view. onPlayingStateChanged gets true when playback stops, pauses,
     * errors or is released, and false on start and on each progress tick.
     */
    public static class OnControlListener {
        public void onMuteChanged(boolean isMute) {
            throw null;
        }

        public void onPositionSaved(long position) {
            throw null;
        }

        public void onPlayingStateChanged(boolean isPause) {}
    }

    /**
     * Not created here; set by bindVideoPlayerView and shared with whoever supplied it.
     */
    private KLPlayerView mVideoPlayerView;

    private RelativeLayout mControlLayout;
    private ProgressBar mProgressBar;
    private TextView mLikeAuthName;
    private View mLikeContainer;
    private ImageView mVoice;
    private TextView mCloseTv;
    private SeekBar mSeekBar;

    private String mVideoUrl;
    private Carousel.Video mVideo;
    private SkuDataModel mSkuDataModel;
    private OnControlListener mOnControlListener;

    /**
     * Current mute flag; the voice button flips it through setMute.
     */
    private boolean mMute;

    private boolean mAutoPlay;
    private boolean mIsCompleted;

    private LinearLayout mMoveToLeft;

    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
    private AudioManager mAudioManager;
    private int mCurrentMusicVolume;

    private Carousel mCarousel;

    public GoodsDetailCarouselVideoControlView(Context context) {
        this(context, null);
    }

    /**
     * Picks the context handed to the dialog helper. It is the view's own context unless that is
     * the Application; then it is the context of the root view's first child, or null when the
     * root has no children.
     */
    private Context getHostActivity() {
        if(!(getContext() instanceof Application)) {
            return getContext();
        }

        ViewGroup mRootView = (ViewGroup) getRootView();
        if(mRootView != null && mRootView.getChildCount() > 0){
            return mRootView.getChildAt(0).getContext();
        }
        return null;
    }

    public GoodsDetailCarouselVideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCarouselVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and wires clicks for the whole view, the close text and
     * the voice icon. The player is not looked up here; it is bound later through
     * bindVideoPlayerView.
     */
    private void init() {
        inflate(getContext(), R.layout.goods_detail_carousel_video_control_view, this);

        mControlLayout = (RelativeLayout) findViewById(R.id.control_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_2);
        mLikeContainer = findViewById(R.id.like_container);
        mLikeAuthName = (TextView) findViewById(R.id.like_auth_name);
        mVoice = (ImageView) findViewById(R.id.voice);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar_2);
        mSeekBar.setPadding(0, 0, 0, 0);

        mMoveToLeft = (LinearLayout) findViewById(R.id.move_to_left);
        setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        mVoice.setOnClickListener(this);

        mAudioManager = (AudioManager) AppContextHolder.sApplication.getSystemService(Context.AUDIO_SERVICE);
        // Baseline music-stream volume, first read here. The volume receiver compares against it
        // and then keeps each new level.
        mCurrentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Order matters: the position is reported before the URL is cleared and the player stopped, so
     * the listener gets the last value from onPlaying or setCurrentPositon. The pending network
     * check is also cancelled so it cannot run after the stop. Ends by posting an EventBus message
     * with mWhat 117, the counterpart of the 116 posted when playback starts.
     */
    private void reset() {
        if (mOnControlListener != null) {
            mOnControlListener.onPositionSaved(mCurrentPositon);
        }
        mVideoUrl = null;
        mVideoPlayerView.stop();
        removeVideoBadNetWorkHandler();

        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 117;
        EventBus.getDefault().post(quanotoMessage);
    }


    /**
     * Created on the first setData and reused afterwards, which is what keeps the state listener
     * from being added twice.
     */
    PlayerConfig  config;
    /**
     * Set by onPlayedFirstTime and cleared by onStart; while it is set, onStart seeks to
     * mCurrentPositon.
     */
    private boolean mIsPreparing;
    /**
     * Does nothing when no host context is found. Otherwise playback starts only from onConfirm,
     * which also schedules the first network check 2000 ms later. onCancel stops everything
     * through reset, which reports the saved position.
     */
    private void startPlayVideoWithCheck() {
        Context hostActivity = getHostActivity();
        if(hostActivity == null) {
            return;
        }
        GoldCardDialogHelper.showDialogIfNeeded(hostActivity, mVideoUrl, false, new GoldCardDialogHelper.GoldCardDialogCallback() {
            @Override
            public void onConfirm() {
                mVideoPlayerView.start();
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                quanotoMessage.mWhat = 116;
                EventBus.getDefault().post(quanotoMessage);
            }

            @Override
            public void onCancel() {
                reset();
            }
        });
    }

    /**
     * Guards the tap-to-open path, which reads goodsId from the carousel and packs the sku model.
     */
    private boolean isDataReady() {
        return mCarousel != null && mSkuDataModel != null && mSkuDataModel.goodsDetail != null;
    }

    private void updateVoiceFlag(boolean mute) {
        if (mute) {
            mVoice.setImageResource(R.drawable.goods_detail_carousel_video_control_view_img_1);
        } else {
            mVoice.setImageResource(R.drawable.goods_detail_carousel_video_control_view_img_2);
        }
    }

    private long mPlayPosition;
    /**
     * Last known playback position, in the units the player reports. onPlaying and
     * setCurrentPositon write it, and completion or an error sets it to zero.
     */
    private long mCurrentPositon;

    private Handler mVideoBadNetWorkHandler = new Handler();
    // Re-checks playback twice at 2s intervals and warns about a slow network if it only started late
    private Runnable mPlayRunnable = new Runnable() {
        // Counts reposts and goes back to 0 once a check falls through, so a later onConfirm
        // starts a fresh sequence.
        public int retryCount = 0;
        @Override
        public void run() {
            // Clears any other queued copy, so at most one check is pending at a time.
            removeVideoBadNetWorkHandler();
            // Example: onConfirm at 0 ms. At 2000 the player is idle with count 0, so the check
            // reposts and counts 1. At 4000 it is still idle, so it counts 2. At 6000 count 2
            // fails this test, making it the last check. The toast shows only if the player is
            // playing by then; playing already at 2000 or 4000 leaves retries at 0 or 1, so no
            // toast appears.
            if (!mVideoPlayerView.isPlaying() && retryCount <= 1) {
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
                retryCount++;
                return;
            }
            int retries = retryCount;
            retryCount = 0;
            if (!mVideoPlayerView.isPlaying()) {
                return;
            }
            if (retries == 2) {
                ToastUtils.showTextToast("当前网络不太顺畅，请稍等");
            }
        }
    };

    public void removeVideoBadNetWorkHandler() {
        mVideoBadNetWorkHandler.removeCallbacks(mPlayRunnable);
    }

    public void closeVideo() {
        reset();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(mVolumeBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        getContext().unregisterReceiver(mVolumeBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. It acts only when the
     * connection is now 4G and the video is playing. The helper gets true here, while the pre-play
     * check passes false.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event != null && NetworkUtils2.is4G() && mVideoPlayerView!= null && mVideoPlayerView.isPlaying()) {
            Context hostActivity = getHostActivity();
            if (hostActivity != null) {
                GoldCardDialogHelper.showDialogIfNeeded(hostActivity, mVideoUrl, true, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap anywhere on the overlay outside the two buttons arrives here with v == this.
        if (v == this) {
            if (!isDataReady()) {
                return;
            }
            RouteRequest request = RouterInitializer.createRouter(getContext())
                    .routeToPage("communityVedioContentPage")
                    .putExtra("intent_arg_goods_id", mCarousel.goodsId)
                    .putExtra("intent_arg_hash_code", getContext().hashCode())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildUTBlock("headimage").builderUTPosition("detailedpageheader")
                            .buildUTScm(mVideo != null ? mVideo.utScm : "").commit());
            // first: whether the sku data is zipped, second: the sku data itself
            Pair skuPair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
            if ((Boolean) skuPair.first) {
                request.putExtra("intent_arg_sku_string_zip", (Serializable) skuPair.second);
            } else {
                request.putExtra("intent_arg_sku_string", (Serializable) skuPair.second);
            }
            request.start();

            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("headimage").builderUTPosition("detailedpageheader")
                    .buildUTScm(mVideo != null ? mVideo.utScm : "").commit());
        } else if (v == mCloseTv) {
            // Stops playback first; the tracked duration is still read from the player afterwards.
            reset();

            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("headimage").builderUTPosition("esc_video")
                    .buildUTKey("duration", String.valueOf(mVideoPlayerView.getDuration()))
                    .buildUTScm(mVideo != null ? mVideo.utScm : "").commit());
        } else if (v == mVoice) {
            // A voice tap toggles the current state and is tracked as a click, not an exposure.
            setMute(!mMute, false);
        }
    }

    /**
     * Updates the flag, the player volume (0 or 1) and the icon, then notifies the listener.
     * isExpose picks the tracking kind: an exposure on the voice icon or a click action. In both,
     * is_silence is "1" when sound is on and "0" when muted, so unmuting sends "1".
     */
    public void setMute(boolean isMute, boolean isExpose) {
        mMute = isMute;
        mVideoPlayerView.setVolume(isMute ? 0 : 1);
        updateVoiceFlag(isMute);

        if (mOnControlListener != null) {
            mOnControlListener.onMuteChanged(mMute);
        }

        if (isExpose) {
            Map<String, String> keyWithValueMap = new HashMap<>(1);
            keyWithValueMap.put("is_silence", !isMute ? "1" : "0");
            UTTrackHelper.exposeWithMap(mVoice,"headimage",
                    "sound",mVideo != null ? mVideo.utScm : "",
                    keyWithValueMap
            );
        } else {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("headimage").builderUTPosition("sound")
                    .buildUTScm(mVideo != null ? mVideo.utScm : "")
                    .buildUTKey("is_silence", !isMute ? "1" : "0").commit());
        }
    }

    /**
     * A carousel without a video is ignored and earlier state stays as it was. The player config,
     * its starting volume of 0 and the state listener are applied only on the first call. Later
     * calls refresh the tracking data, the author label and mVideoUrl, and the dialog check
     * receives the new mVideoUrl.
     */
    public void setData(Carousel carousel, boolean autoPlay) {
        if (carousel == null || carousel.video == null) {
            return;
        }
        mCarousel = carousel;
        // Category detail carousels move the close text 22 dp down and 10 dp in from the right.
        // Other carousels keep the layout's margins.
        if (carousel.categoryDetailCarousel) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloseTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMargins(0, DensityUtils.dpToPx(22.0F), DensityUtils.dpToPx(10.0F), 0);
            }
        }
        mVideo = carousel.video;
        mSkuDataModel = carousel.skuDataModel;

        mAutoPlay = autoPlay;
        mPlayPosition = mCurrentPositon;

        mVideoUrl = mVideo.videoUrl;

        if(config == null) {
            PlayerSource source = new PlayerSource(0, mVideoUrl);
            config = new PlayerConfig(source);
            config.setVolume(0);
            config.setAspectRatio(3);
            mVideoPlayerView.setPlayerConfig(config);
            mVideoPlayerView.addOnPlayerStateListener(mOnPlayerStateListener);
        }
        if (carousel.video != null && StringHelper.isNotEmpty(carousel.video.authName)) {
            mLikeAuthName.setText(carousel.video.authName);
            mLikeContainer.setVisibility(VISIBLE);
        } else {
            mLikeContainer.setVisibility(GONE);
        }

        startPlayVideoWithCheck();
    }

    private void hideMoveToLeftTip() {
        mMoveToLeft.setVisibility(GONE);
    }

    /**
     * Each callback that ends playback hides the progress bar shown by onBuffering, except
     * onRelease and the two-argument onError.
     */
    private PlayerStateListener mOnPlayerStateListener = new PlayerStateListener() {
        @Override
        public void onError(int code) {
            mProgressBar.setVisibility(GONE);
            // The position is zeroed before reset, so the listener saves 0 rather than the
            // position where playback failed.
            mCurrentPositon = 0;
            reset();
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(true);
            }
        }

        @Override
        public void onError(int code, String message) {
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(true);
            }
        }

        @Override
        public void onStart() {
            mVideoPlayerView.setVisibility(VISIBLE);

            mProgressBar.setVisibility(GONE);
            // Resumes from the saved position, for example 15000 passed to setCurrentPositon. An
            // onStart with no onPlayedFirstTime since the last start does not seek.
            if(mIsPreparing) {
                mVideoPlayerView.seekTo(mCurrentPositon);
            }
            mIsPreparing = false;
            mIsCompleted = false;
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(false);
            }
        }

        @Override
        public void onStop(boolean b) {
            mProgressBar.setVisibility(GONE);
            // b marks completion. A finished video gets position 0 and reset saves 0, while a
            // plain stop keeps the position for the next start.
            mIsCompleted = b;
            if(b) {
                mCurrentPositon = 0;
                reset();
            }
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(true);
            }
        }

        @Override
        public void onPause() {
            mProgressBar.setVisibility(GONE);
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(true);
            }
        }

        @Override
        public void onRelease() {
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(true);
            }
        }

        @Override
        public void onPlayedFirstTime(long totalDuration) {
            // Arms the seek in the next onStart.
            mIsPreparing = true;
            // The seek bar's max is the raw duration, in the same units as the progress set in
            // onPlaying.
            mSeekBar.setMax((int) totalDuration);
            // The move-to-left hint shows once per install. The preference defaults to true and is
            // written false on first show, and the hint hides itself after 2000 ms.
            if(PreferenceUtils.getBoolean(GoodsDetailUtils.videoFirstShow,true)){
                mMoveToLeft.setVisibility(VISIBLE);
                mMoveToLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideMoveToLeftTip();
                    }
                },2000);
                PreferenceUtils.putBoolean(GoodsDetailUtils.videoFirstShow,false);
            }
        }

        @Override
        public void onPlayedFirstTime(int width, int height, long totalDuration) {
            // Only delegates to the interface default.
            PlayerStateListener.super.onPlayedFirstTime(width, height, totalDuration);
        }

        @Override
        public void onPlaying(long currentDuration, long totalDuration) {
            // Each tick moves the seek bar and records the position that reset later reports and
            // onStart seeks to.
            mSeekBar.setProgress((int) currentDuration);
            mCurrentPositon = currentDuration;
            if (mOnControlListener != null) {
                mOnControlListener.onPlayingStateChanged(false);
            }
        }

        @Override
        public void onBuffering(boolean isLoading, long totalDuration) {
            // Stays visible until onStart, onStop, onPause or the single-argument onError hides
            // it.
            mProgressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onRenderedFirstFrame(int width, int height) {}

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}

    };

    /**
     * Must be called before setData and the other methods that use the player. Only pause and the
     * network event handler check it for null.
     */
    public void bindVideoPlayerView(KLPlayerView klPlayerView){
        mVideoPlayerView = klPlayerView;
    }

    /**
     * Unlike pause, this has no null check and needs a bound player.
     */
    public void releaseVideo() {
        mVideoPlayerView.release();
    }

    public void pause(){
        if(mVideoPlayerView != null){
            mVideoPlayerView.pause();
        }
    }

    /**
     * Seeds the position used by the next seek in onStart and by the save in reset.
     */
    public void setCurrentPositon(long position){
        mCurrentPositon = position;
    }

    /**
     * Registered for the volume-changed broadcast in onAttachedToWindow.
     */
    public class VolumeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {

                // Changes to other streams are ignored. A missing extra gives -1, which never
                // equals STREAM_MUSIC.
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (streamType != AudioManager.STREAM_MUSIC) {
                    return;
                }

                if (mAudioManager != null) {
                    int currentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Only a rise above the last level seen unmutes. Example: baseline 5,
                    // volume raised to 6 unmutes. Lowering the volume never mutes.
                    if (currentMusicVolume > mCurrentMusicVolume) {
                        setMute(false, false);
                    }
                    mCurrentMusicVolume = currentMusicVolume;
                }
            }
        }
    }

    /**
     * Passing null clears it; every call site checks for null first.
     */
    public void setOnControlListener(OnControlListener l) {
        mOnControlListener = l;
    }
}
