/*
 * Controls an inline video player that is bound in from outside. It drives playback and shows a
 * loading spinner, a seek bar, a mute toggle and a close button, and it sends tracking events.
 * setData passes the URL to the player and starts playback only after a network check. Player
 * callbacks then update the views and remember the play position, and on completion or error they
 * reset everything. The remembered position lets a later prepare seek back to it and is reported
 * to OnControlListener on reset. bindVideoPlayerView must be called before any method that touches
 * the player.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.AppContextHolder;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.PlayCheckService;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.netlive.helper.NetLiveVideoHelper;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.video.VideoContentActivity;

import java.util.Locale;

public class GoodsDetailVideoControlView extends FrameLayout implements View.OnClickListener {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    /**
     * Used both as the period between checks of the playback watcher and as the time the swipe
     * guide stays visible.
     */
    private static final long DELAY_INTERVAL = 2000;
    // 第一次延迟时间
    private static final int TIME_DELAY_ONE = 1;
    // 第二次延迟时间
    private static final int TIME_DELAY_TWO = 2;
    private Handler mVideoBadNetWorkHandler = new Handler();
    /**
     * Watches playback after a start. The first run is 2000 ms after start with time 0: if the
     * state is not 2 it reposts itself and time becomes 1, and at 4000 ms it can repost again with
     * time 2. At 6000 ms time is 2, so it stops reposting and shows the toast only if the state
     * has reached 2. The counter lives in this single instance and is not reset here.
     */
    private Runnable mPlayRunnable = new Runnable() {
        int time = 0;

        @Override
        public void run() {
            // Clears any pending copy first, so at most one run of the watcher is queued at a
            // time.
            removeVideoBadNetWorkHandler();
            if (mVideoPlayerView.getState() != 2 && time <= TIME_DELAY_ONE) {
                mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, DELAY_INTERVAL);
                time++;
            } else if (mVideoPlayerView.getState() == 2 && time == TIME_DELAY_TWO) {
                ToastUtils.show(getResources().getString(R.string.a00));
            }
        }
    };
    private RelativeLayout mControlLayout;
    private ProgressBar mProgressBar;
    private ImageView mVoice;
    private boolean mMute;
    private int mCurrentMusicVolume;
    private TextView mCloseTv;
    private VideoPlayerView mVideoPlayerView;
    private String mVideoUrl;
    // 播放的当前位置
    private long mCurrentPositon;
    private SeekBar mSeekBar;
    private VolumeReceiver mVolumeBroadcastReceiver;
    private AudioManager mAudioManager;
    // 异步预加载的时候判断一次，在onStart中进行跳转
    private boolean mIsPreparing;
    private OnControlListener mOnControlListener;
    LinearLayout mMoveToLeft;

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
        // Inflates the layout into this view itself, so the findViewById calls below look up its
        // children.
        inflate(getContext(), R.layout.wm, this);
        mControlLayout = (RelativeLayout) this.findViewById(R.id.bt6);
        mProgressBar = (ProgressBar) this.findViewById(R.id.bt7);
        mVoice = (ImageView) this.findViewById(R.id.bt9);
        mCloseTv = (TextView) this.findViewById(R.id.bt8);
        mSeekBar = (SeekBar) this.findViewById(R.id.be8);
        mSeekBar.setPadding(0, 0, 0, 0);
        mMoveToLeft = (LinearLayout) findViewById(R.id.bt_);
        // A click on the control area outside the close and voice buttons opens the full video
        // page (see onClick).
        setOnClickListener(this);
        mCloseTv.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        // 初始化
        mAudioManager = (AudioManager) AppContextHolder.sApplication.getSystemService(Context.AUDIO_SERVICE);
        // 获取当前音量
        mCurrentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Must be called before setData, getState, reset, setMute or releaseVideo, because all of them
     * use the player without a null check.
     */
    public void bindVideoPlayerView(VideoPlayerView videoPlayerView) {
        mVideoPlayerView = videoPlayerView;
        mVideoPlayerView.addOnPlayEventListener(mVideoEventListener);
        mVideoPlayerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setOnControlListener(OnControlListener controlListener) {
        mOnControlListener = controlListener;
    }

    /**
     * Reports the last position before clearing state. onComplete and onError set the position to
     * 0 first, so in those cases the listener receives 0. The position field itself is left
     * unchanged here, which lets the close click still log it afterwards.
     */
    private void reset() {
        if (mOnControlListener != null) {
            mOnControlListener.onProgressUpdate(mCurrentPositon);
        }
        mVideoUrl = null;
        mVideoPlayerView.reset();
        removeVideoBadNetWorkHandler();
        // Posts event code 117 on the application bus after the player is reset.
        QuanotoMessage message = new QuanotoMessage();
        message.mWhat = 117;
        HTApplication.getEventBus().post(message);
    }

    public void setData(String url) {
        // A null URL is ignored and leaves any current source and playback as they are.
        if (url != null) {
            mVideoUrl = url;
            mVideoPlayerView.setDataSource(Uri.parse(mVideoUrl));
            startPlayVideoWithCheck();
        }
    }

    private void startPlayVideoWithCheck() {
        // Playback starts only from the callback. On success it also schedules the watcher and
        // posts event code 116. On failure it runs the same path as the close button: reset plus
        // exit tracking.
        NetLiveVideoHelper.checkNetworkAndPlay(getContext(), mVideoUrl,
                false,
                new PlayCheckService.PlayCheckCallback() {
                    @Override
                    public void onCheckPassed() {
                        mVideoPlayerView.start();
                        mVideoBadNetWorkHandler.postDelayed(mPlayRunnable, DELAY_INTERVAL);
                        QuanotoMessage message = new QuanotoMessage();
                        message.mWhat = 116;
                        HTApplication.getEventBus().post(message);
                    }

                    @Override
                    public void onCheckFailed() {
                        mCloseTv.performClick();
                    }
                });
    }

    /**
     * Goes through the close button's click handling, so a close from code is tracked exactly like
     * a user tap.
     */
    public void closeVideo() {
        mCloseTv.performClick();
    }

    public int getState() {
        return mVideoPlayerView.getState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because the view can be attached more than once and the bus should not get this
        // subscriber twice.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
        // 模仿一个静音完成的状态切换
        mVolumeBroadcastReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGED_ACTION);
        getContext().registerReceiver(mVolumeBroadcastReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (HTApplication.getEventBus().isRegistered(this))
            HTApplication.getEventBus().unregister(this);
        getContext().unregisterReceiver(mVolumeBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Bus callback. When the network becomes available while the player is in state 2, it reruns
     * the network check with the flag set to true and no callback.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event != null && NetworkUtils.isNetworkAvailable()) {
            if (mVideoPlayerView != null && mVideoPlayerView.getState() == 2) {
                NetLiveVideoHelper.checkNetworkAndPlay(getContext(), mVideoUrl, true, null);
            }
        }
    }

    private VideoPlayerView.VideoEventListener mVideoEventListener = new VideoPlayerView.VideoEventListener() {
        @Override
        public void onIdle() {
            updateViewState();
        }

        @Override
        public void onPrepare() {
            updateViewState();
            mIsPreparing = true;
            // The guide defaults to shown. It is hidden again after 2000 ms, and the flag is saved
            // as false right away, so it appears only on the first prepare.
            if (PreferenceUtils.getBoolean(GoodsDetailUtils.KEY_SHOW_VIDEO_GUIDE, true)) {
                mMoveToLeft.setVisibility(VISIBLE);
                mMoveToLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMoveToLeft.setVisibility(GONE);
                    }
                }, DELAY_INTERVAL);
                PreferenceUtils.saveBoolean(GoodsDetailUtils.KEY_SHOW_VIDEO_GUIDE, false);
            }
        }

        @Override
        public void onStart() {
            updateViewState();
            if (mIsPreparing) {
                // Resumes from the remembered position. For example, setCurrentPositon(30000)
                // before setData makes the first start seek to 30000 ms.
                mVideoPlayerView.seekTo(mCurrentPositon);
            }
            mIsPreparing = false;
        }

        @Override
        public void onPause() {
            updateViewState();
        }

        @Override
        public void onComplete() {
            updateViewState();
            mCurrentPositon = 0;
            reset();
        }

        @Override
        public void onError() {
            updateViewState();
            mCurrentPositon = 0;
            reset();
        }

        @Override
        public void onProgressUpdate(long currentPosition) {
            // The duration is cast to int to fit the SeekBar range and is refreshed on every
            // update, so a duration that becomes known late is still picked up.
            mSeekBar.setMax((int) mVideoPlayerView.getDuration());
            mSeekBar.setProgress((int) currentPosition);
            // Keeps the latest position for the resume seek, for reset reporting and for the close
            // tracking.
            mCurrentPositon = currentPosition;
        }
    };

    private void updateViewState() {
        mVideoPlayerView.setVisibility(VISIBLE);
        // Only state 1 shows the spinner. States 0 and 2 to 5 hide it, and any other value leaves
        // it unchanged.
        switch (mVideoPlayerView.getState()) {
            case 0:
                mProgressBar.setVisibility(GONE);
                break;
            case 1:
                mProgressBar.setVisibility(VISIBLE);
                break;
            case 2:
                mProgressBar.setVisibility(GONE);
                break;
            case 3:
                mProgressBar.setVisibility(GONE);
                break;
            case 4:
                mProgressBar.setVisibility(GONE);
                break;
            case 5:
                mProgressBar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only a GoodsDetailActivity host with loaded goods detail. It opens the video
        // content page with the goods, SKU data, the activity hash code and a skip action, and
        // then records a click event.
        if (v == this) {
            if (getContext() instanceof GoodsDetailActivity) {
                GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                if (activity.getGoodsDetail() != null) {
                    Router.with(getContext()).to(VideoContentActivity.class)
                            .newIntent()
                            .putExtra("intent_arg_goods_detail", activity.getGoodsDetail())
                            .putExtra("intent_arg_sku_data", activity.getSkuDataModel())
                            .putExtra("intent_arg_hash_code", activity.hashCode())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildActionType("\u5934\u56fe\u89c6\u9891\u8fdb\u5185\u5bb9\u9875")
                                    .buildZone("\u5546\u8be6\u9875\u5934\u56fe")
                                    .buildPosition("\u89c6\u9891")
                                    .commit())
                            .start();
                    GoodsDetail goodsDetail = activity.getGoodsDetail();
                    BaseAction.ActionBuilder actionBuilder = new ClickAction().startBuild()
                            .buildActionType("\u5934\u56fe\u89c6\u9891\u8fdb\u5185\u5bb9\u9875")
                            .buildZone("\u5546\u8be6\u9875\u5934\u56fe")
                            .buildID(String.valueOf(activity.getGoodsDetail().getGoodsId()));
                    // scm为null的时候不上传scm字段
                    if (goodsDetail.staticScm != null) {
                        String videoScm = goodsDetail.staticScm.videoScm;
                        if (StringUtils.isNotBlank(videoScm)) {
                            actionBuilder.buildScm(videoScm);
                        }
                    }
                    TrackUtils.trackEvent(getContext(), actionBuilder.commit());
                }
            }
        } else if (v == mCloseTv) {
            reset();
            if (getContext() instanceof GoodsDetailActivity) {
                GoodsDetailActivity activity = (GoodsDetailActivity) getContext();
                if (activity.getGoodsDetail() != null) {
                    // The value has the form "duration,position", for example "01:30,00:45".
                    String time = formatTime(mVideoPlayerView.getDuration()) + "," + formatTime(mCurrentPositon);
                    TrackUtils.trackEvent(getContext(),
                            new ClickAction().startBuild()
                                    .buildActionType("\u5934\u56fe\u89c6\u9891\u9000\u51fa\u6309\u94ae")
                                    .buildZone("\u5546\u8be6\u9875\u5934\u56fe")
                                    .buildID(String.valueOf(activity.getGoodsDetail().getGoodsId()))
                                    .buildExtKey("time", time)
                                    .commit());
                }
            }
        } else if (v == mVoice) {
            // Goes through setMute, so the icon and listener update only when the value actually
            // flips.
            setMute(!mMute);
        }
    }

    public void setMute(boolean mute) {
        // Returns early when the requested value equals the current one, so onMuteChanged fires
        // only on a real change.
        if (mMute != mute) {
            mMute = mute;
            mVideoPlayerView.setMute(mute);
            updateVoiceFlag(mute);
            if (mOnControlListener != null) {
                mOnControlListener.onMuteChanged(mMute);
            }
        }
    }

    private void updateVoiceFlag(boolean isMute) {
        if (isMute) {
            mVoice.setImageResource(R.drawable.azm);
        } else {
            mVoice.setImageResource(R.drawable.azn);
        }
    }

    /**
     * Unmutes the video when the system music volume rises. For example, with a stored volume of
     * 5, a broadcast reporting 6 calls setMute(false), while a broadcast reporting 4 only stores
     * 4. Broadcasts for other streams are ignored.
     */
    private final class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 如果广播是我们想要的
            if (VOLUME_CHANGED_ACTION.equals(action)) {
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // 媒体音量调高时取消静音
                if (streamType == AudioManager.STREAM_MUSIC && mAudioManager != null) {
                    int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume > mCurrentMusicVolume) {
                        setMute(false);
                    }
                    mCurrentMusicVolume = volume;
                }
            }
        }
    }

    /**
     * A class with empty defaults rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class OnControlListener {
        /**
         * 播放进度更新
         */
        public void onProgressUpdate(long currentProgress) {
        }

        /**
         * 音频改变
         */
        public void onMuteChanged(boolean mute) {
        }

    }

    /**
     * Sets the position that the next onStart after a prepare will seek to.
     */
    public void setCurrentPositon(long position) {
        mCurrentPositon = position;
    }

    public void releaseVideo() {
        mVideoPlayerView.release();
    }

    public void removeVideoBadNetWorkHandler() {
        mVideoBadNetWorkHandler.removeCallbacks(mPlayRunnable);
    }

    /**
     * 格式化0:0类型的 时间格式
     */
    private String formatTime(long time) {
        // Minutes are not wrapped into hours. For example, 125000 ms gives "02:05" and 3725000 ms
        // gives "62:05".
        int minuteTotal = (int) (time / DateUtils.MINUTE_IN_MILLIS);
        int seconds = (int) ((time / DateUtils.SECOND_IN_MILLIS) % 60);
        return String.format(Locale.getDefault(), "%02d", minuteTotal)
                + ":"
                + String.format(Locale.getDefault(), "%02d", seconds);
    }
}
