/*
 * A FrameLayout overlay that drives a separately bound KLPlayerView for a goods-detail header
 * video. setData configures the player on its first call, fills in the author line and starts
 * playback only through the GoldCardDialogHelper confirm callback. A confirmed start posts message
 * 116, and every reset posts 117. The player state listener moves the spinner, the seek bar and
 * the remembered position, while a Handler runnable checks for slow starts. While attached, the
 * view listens on EventBus for network changes and for system volume broadcasts, which unmute when
 * the music volume rises.
 */
package com.quanoto.goodsdetail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;

import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import cdn.GoldCardDialogHelper;

import router.RouteRequest;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;

import app.util.AppContextHolder;

public class GoodsDetailVideoControlView extends FrameLayout implements View.OnClickListener {

    private TextView mCloseTv;
    private View mLikeContainer;
    private TextView mLikeAuthName;
    private LinearLayout mMoveToLeft;
    private RelativeLayout mControlLayout;
    private KLPlayerView mVideoPlayerView;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private OnControlListener mOnControlListener;
    private String mVideoUrl;
    private GoodsDetail mGoodsDetail;
    private SkuDataModel mSkuDataModel;
    private AudioManager mAudioManager;
    private int mCurrentMusicVolume;

    private ImageView mVoice;

    private long mPlayPosition;
    /**
     * Last playback time reported by onPlaying or set through setCurrentPositon; errors and forced
     * stops zero it, and onStart seeks to it while mIsPreparing is set.
     */
    private long mCurrentPositon;
    /**
     * Set by onPlayedFirstTime and cleared by the next onStart, so onStart seeks back to
     * mCurrentPositon only once after the first-play event.
     */
    private boolean mIsPreparing;
    /**
     * Mirrors the isForce flag of the last onStop and is cleared on onStart; isCompleted exposes
     * it.
     */
    private boolean mIsCompleted;
    private boolean mAutoPlay;

    /**
     * Current mute state; setMute keeps it, the player volume and the icon in step.
     */
    private boolean mMute;

    /**
     * Built on the first setData call with a non-null URL; later calls skip the config block and
     * keep this instance.
     */
    PlayerConfig config;

    /**
     * A new receiver is created on each attach and unregistered on detach.
     */
    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    public GoodsDetailVideoControlView(Context context) {
        this(context, null);
    }

    public GoodsDetailVideoControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.uu, this);
        mControlLayout = findViewById(R.id.xl);
        mProgressBar = findViewById(R.id.d35);
        mLikeContainer = findViewById(R.id.y0);
        mLikeAuthName = findViewById(R.id.y1);
        mVoice = findViewById(R.id.d5c);
        mCloseTv = findViewById(R.id.aac);
        mSeekBar = findViewById(R.id.d0h);
        mSeekBar.setPadding(0, 0, 0, 0);
        mMoveToLeft = findViewById(R.id.be_);
        setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        mVoice.setOnClickListener(this);

        // This is the music-stream level when the view is built. The volume receiver compares each
        // new level with it and then keeps the new level as the baseline.
        mAudioManager = (AudioManager) AppContextHolder.appContext.getSystemService(Context.AUDIO_SERVICE);
        mCurrentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guard keeps a repeated attach from registering this view twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A fresh receiver for each attach pairs with the unregister call in onDetachedFromWindow;
        // it listens for the system volume-change broadcast.
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(mVolumeBroadcastReceiver, filter);
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregisters the receiver made by the last attach, after the EventBus registration has
        // been dropped.
        getContext().unregisterReceiver(mVolumeBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // A tap on the overlay itself opens the video content page, but only after setData has
        // supplied a goods detail.
        if (v == this) {
            if (mGoodsDetail != null) {
                RouteRequest routeRequest = RouterInitializer.createRouter(getContext()).
                        withDestination("communityVedioContentPage").
                        withNoAnimation().
                        putExtra("intent_arg_hash_code", getContext().hashCode());
                // The tracking skip action falls back to an empty scm when the detail has no
                // staticScm.
                routeRequest = routeRequest.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTScm(mGoodsDetail.staticScm != null ? mGoodsDetail.staticScm.videoScm : "").
                        buildUTBlock("headimage").
                        builderUTPosition("detailedpageheader").commit());
                // The Boolean first element of packSkuModel's pair picks the extra key: true
                // stores the second element under the zipped key, false under the plain one.
                Pair serializablePair = GoodsDetailUtils.packSkuModel(mSkuDataModel);
                if ((Boolean) serializablePair.first) {
                    routeRequest.putExtra("intent_arg_sku_string_zip", (Serializable) serializablePair.second);
                } else {
                    routeRequest.putExtra("intent_arg_sku_string", (Serializable) serializablePair.second);
                }
                routeRequest.start();
            }
        } else if (v == mCloseTv) {
            // Close stops playback through reset before recording the stop.
            reset();
            sendStopAction("手动停止");
        } else if (v == mVoice) {
            // Flips the mute state; passing false as isControl records a click action rather than
            // an exposure.
            setMute(!mMute, false);
        }
    }

    /**
     * Called by EventBus on the main thread while attached. If the network is 4G and the video is
     * playing, the data-use dialog is shown again with its flag set to true and no callback.
     */
    public void onEventMainThread(NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent != null && NetworkUtils2.is4G() && mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            GoldCardDialogHelper.showDialogIfNeeded(getContext(), mVideoUrl, true, null);
        }
    }

    public static class OnControlListener {

    }

    public void setData(final String videoUrl, final GoodsDetail goodsDetail,
                        final SkuDataModel skuDataModel, final boolean autoPlay) {
        if (videoUrl != null) {
            mAutoPlay = autoPlay;
            mPlayPosition = mCurrentPositon;
            mVideoUrl = videoUrl;
            if (config == null) {
                PlayerSource source = new PlayerSource(0, videoUrl);
                config = new PlayerConfig(source);
                config.setVolume(0f);
                config.setAspectRatio(3);
                mVideoPlayerView.setPlayerConfig(config);
                mVideoPlayerView.addOnPlayerStateListener(mOnPlayerStateListener);
            }

            mGoodsDetail = goodsDetail;
            mSkuDataModel = skuDataModel;
            if (goodsDetail != null && goodsDetail.urlConfig != null &&
                    StringHelper.isNotEmpty(goodsDetail.urlConfig.likeAuthName)) {
                mLikeAuthName.setText("@" + goodsDetail.urlConfig.likeAuthName);
                mLikeContainer.setVisibility(VISIBLE);
            } else {
                mLikeContainer.setVisibility(GONE);
            }
            startPlayVideoWithCheck();
        }
    }

    /**
     * Playback starts only from the dialog helper's confirm callback; cancel tears everything down
     * through reset.
     */
    private void startPlayVideoWithCheck() {
        GoldCardDialogHelper.showDialogIfNeeded(getContext(), mVideoUrl, false, new GoldCardDialogHelper.GoldCardDialogCallback() {
            @Override
            public void onConfirm() {
                mVideoPlayerView.start();
                // Schedules the first slow-start check 2 s after start; mPlayRunnable reposts
                // itself for the 4 s and 6 s checks.
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
                sendStartAction();
                QuanotoMessage quanotoMessage = new QuanotoMessage();
                // Message 116 is posted on each confirmed start and is paired with the 117 posted
                // by reset.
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
     * Checks whether playback has started at 2 s, 4 s and 6 s. retryCount is reset when the checks
     * end, so each play gets its own checks. The toast appears only when the 6 s check (count 2)
     * finds the video playing.
     */
    private Runnable mPlayRunnable = new Runnable() {
        public int retryCount = 0;

        @Override
        public void run() {
            // Clears any queued copy first, so at most one check is pending at a time.
            removeVideoBadNetWorkHandler();
            if (!mVideoPlayerView.isPlaying() && retryCount <= 1) {
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, 2000);
                retryCount++;
                return;
            }
            // The count is read before it is zeroed, so every exit path resets it while the toast
            // test still sees the final value.
            int retries = retryCount;
            retryCount = 0;
            if (mVideoPlayerView.isPlaying() && retries == 2) {
                ToastUtils.showTextToast("当前网络不太顺畅，请稍等");
            }
        }
    };

    private PlayerStateListener mOnPlayerStateListener = new PlayerStateListener() {
        @Override
        public void onBuffering(boolean isBuffering, long bufferedDurationMilli) {
            // Any buffering report shows the spinner; onStart, onPause, onStop and onError hide
            // it.
            mProgressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onError(int err) {
            mProgressBar.setVisibility(GONE);
            // An error drops the saved position, so the next play begins at zero.
            mCurrentPositon = 0;
            reset();
        }

        @Override
        public void onError(int err, String message) {

        }

        @Override
        public void onPause() {
            mProgressBar.setVisibility(GONE);
        }

        @Override
        public void onPlayedFirstTime(long videoDuration) {
            mIsPreparing = true;
            // The duration sets the seek bar range in the same units onPlaying reports, narrowed
            // to int.
            mSeekBar.setMax((int) videoDuration);
            // 首次播放时展示引导，2 秒后隐藏
            if (PreferenceUtils.getBoolean(GoodsDetailUtils.videoFirstShow, true)) {
                mMoveToLeft.setVisibility(View.VISIBLE);

                mMoveToLeft.postDelayed(() -> hideMoveToLeft(), 2000);

                // Storing false keeps the guide from appearing again for as long as the preference
                // stays false.
                PreferenceUtils.putBoolean(GoodsDetailUtils.videoFirstShow, false);
            }
        }

        @Override
        public void onPlaying(long currentTime, long bufferedDurationMilli) {
            // Progress and the saved position advance together on each playing tick.
            mSeekBar.setProgress((int) currentTime);
            mCurrentPositon = currentTime;
        }

        @Override
        public void onRelease() {
        }


        @Override
        public void onRenderedFirstFrame(int width, int height) {

        }

        @Override
        public void onStart() {
            mVideoPlayerView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            // Only the first start after onPlayedFirstTime seeks to the saved position; clearing
            // mIsPreparing afterwards keeps later starts from seeking.
            if (mIsPreparing) {
                mVideoPlayerView.seekTo(mCurrentPositon);
            }
            mIsPreparing = false;
            mIsCompleted = false;
        }

        @Override
        public void onStop(boolean isForce) {
            mProgressBar.setVisibility(GONE);
            // A forced stop counts as completion: the position is zeroed, the player is reset and
            // the stop is recorded; other stops only hide the spinner.
            mIsCompleted = isForce;
            if (isForce) {
                mCurrentPositon = 0;
                reset();
                sendStopAction("完播");
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        private void hideMoveToLeft() {
            mMoveToLeft.setVisibility(View.GONE);
        }
    };

    /**
     * Sets where playback resumes; onStart seeks there after the first-play event.
     */
    public void setCurrentPositon(long currentPositon) {
        mCurrentPositon = currentPositon;
    }

    private void sendStartAction() {
    }

    private void sendStopAction(String type) {
    }

    /**
     * Does the same teardown as the close button but records a different stop type.
     */
    public void closeVideo() {
        reset();
        sendStopAction("自动停止");
    }

    /**
     * Must be called before setData, setMute, releaseVideo or closeVideo, which all use the player
     * without a null check.
     */
    public void bindVideoPlayerView(KLPlayerView videoPlayerView) {
        mVideoPlayerView = videoPlayerView;
    }

    public void releaseVideo() {
        mVideoPlayerView.release();
    }

    /** The player's state (0 while idle or before a player is bound). */
    public int getState() {
        return mVideoPlayerView == null ? 0 : mVideoPlayerView.getPlayerState();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the view.
     */
    private Handler mVideoBadNetWorkHandler = new Handler();

    /**
     * Cancels any pending slow-start check; reset and each run of the check call it.
     */
    public void removeVideoBadNetWorkHandler() {
        mVideoBadNetWorkHandler.removeCallbacks(mPlayRunnable);
    }

    /**
     * Shared teardown for close, error, forced stop and dialog cancel: clears the URL, stops the
     * player, cancels pending checks and posts message 117. The saved position is left as it is.
     */
    private void reset() {
        mVideoUrl = null;
        mVideoPlayerView.stop();
        removeVideoBadNetWorkHandler();
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 117;
        EventBus.getDefault().post(quanotoMessage);
    }

    private void updateVoiceFlag(boolean mute) {
        if (mute) {
            mVoice.setImageResource(R.drawable.b28);
        } else {
            mVoice.setImageResource(R.drawable.b29);
        }
    }

    public void setOnControlListener(OnControlListener onControlListener) {

    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    /**
     * Sets the player volume to 0 or 1 and updates the icon to match. With isControl true it sends
     * an exposure event, otherwise a click action; both carry is_silence as "1" when sound is on
     * and "0" when muted, and both use an empty scm when the detail or its staticScm is missing.
     */
    public void setMute(boolean mute, boolean isControl) {
        mMute = mute;
        mVideoPlayerView.setVolume(mute ? 0 : 1);
        updateVoiceFlag(mute);
        if (isControl) {
            Map<String, String> map = new HashMap<>(1);
            map.put("is_silence", !mute ? "1" : "0");
            UTTrackHelper.exposeWithMap(mVoice, "headimage", "sound", mGoodsDetail == null || mGoodsDetail.staticScm == null ? "" : mGoodsDetail.staticScm.videoUtScm, map);
        } else TrackHelper.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("headimage").builderUTPosition("sound").
                        buildUTScm(mGoodsDetail == null || mGoodsDetail.staticScm == null ? "" : mGoodsDetail.staticScm.videoUtScm).buildUTKey("is_silence", !mute ? "1" : "0").
                        commit());
    }

    /**
     * An inner class, so it can read the baseline volume and call setMute on the enclosing view.
     */
    public class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only music-stream changes count. Sound turns on when the level is above the
            // baseline, the last level seen: with a baseline of 5, raising to 6 unmutes, while 4
            // or 5 does nothing.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC)) {
                if (mAudioManager != null) {
                    int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume > mCurrentMusicVolume) {
                        setMute(false, false);
                    }
                    mCurrentMusicVolume = volume;
                }
            }
        }
    }
}
