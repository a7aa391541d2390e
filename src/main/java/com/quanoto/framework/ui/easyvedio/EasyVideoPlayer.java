/*
 * A FrameLayout that plays a video URI through NEMediaPlayer, draws it into a TextureView, and
 * layers a loading spinner, a tap frame with a big play button, a fading controls bar and a
 * network or error overlay above it. Prepare, start, pause and release requests go as messages to
 * PlayerHandler on a background HandlerThread, while a main-thread Handler runs the 100 ms
 * progress loop and the 5 s auto-hide of the controls. The expected order is: the constructor
 * starts the thread, onFinishInflate runs initPlayer, the texture callback sets surfaceReady,
 * onPlayClicked sends PLAYSOURCE, and onPrepared enables the controls and starts or pauses. The
 * fields prepared, pausedForNetwork, pendingSeekPosition and mSecondaryProgress tie the buffering
 * reports, network events and progress loop together. destroy stops the loop, releases the player
 * and surface, and quits the thread.
 */
package com.quanoto.framework.ui.easyvedio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.res.AttrStyleables;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.event.NetworkChangeEvent;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

/**
 * One object receives the surface, click, seek-bar and player callbacks, so each listener method
 * below reads and writes the same fields. Some player calls (seekTo, getCurrentPosition, start on
 * touch release) run on the main thread, while others go through the background queue.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, NELivePlayer.OnBufferingUpdateListener,
        NELivePlayer.OnCompletionListener, NELivePlayer.OnErrorListener, NELivePlayer.OnPreparedListener,
        NELivePlayer.OnVideoSizeChangedListener {
    /**
     * startPlayback, the play/pause click and the big play button call this without a null check,
     * so it must be set before any of them can run.
     */
    private VideoPlayerCallback mCallback;
    /**
     * Set through setSource only when the URI has a scheme; the XML attribute in initView is
     * parsed without that check.
     */
    public Uri mSource;
    private Drawable mPlayDrawable;
    public Drawable mPauseDrawable;
    private Drawable mThumbnail;
    private boolean mHideControlsOnPlay = true;
    public boolean mAutoPlay;
    /**
     * When true, showControls and hideControls still animate the frame's alpha but give it GONE
     * instead of VISIBLE, so the bar stays unseen.
     */
    private boolean mControlsHidden;
    /**
     * Becomes true only in onPrepared and is cleared by resetPlayer and releasePlayer; isReady,
     * isPlaying, showControls' fade-in and the progress loop all require it.
     */
    public boolean prepared;
    private ProgressCallback progressCallback;

    private SeekBar mSeekBar;
    private TextView mPosition;
    private TextView mDuration;
    public ImageButton mPlayPauseButton;
    public ImageButton mBigPlayButton;
    private View mControlsFrame;
    public View clickFrame;
    private View partingLine;

    private View progressView;

    /**
     * Created once in initPlayer. A PLAYRELEASE message releases it and sets it to null on the
     * background thread, which the null checks elsewhere guard against.
     */
    public NEMediaPlayer mPlayer;
    /**
     * Holds the last SurfaceTexture. onSurfaceTextureDestroyed returns false while this is
     * non-null, which keeps the texture alive so restoreSurface can reattach it.
     */
    private SurfaceTexture mInternalSurface;
    private Surface mSurface;
    /**
     * A SurfaceHolder built in initPlayer. It is handed to setDisplay so the player draws into the
     * Surface made from the TextureView.
     */
    public SurfaceHolder surfaceHolder;
    private TextureView textureView;
    /**
     * A main-thread handler created by initPlayer, or by startPlayback if it is missing. Setting
     * it to null ends the progress loop, because the updater only reposts itself while it exists.
     */
    public Handler mHandler;
    /**
     * Set only in onSurfaceTextureAvailable, and nothing here clears it. onPlayClicked will not
     * send PLAYSOURCE until it is true.
     */
    private boolean surfaceReady;
    private View netTipView;
    private Button continueButton;
    private TextView netWarnText;
    private TextView waitText;
    private TextView refreshText;
    private TextView liveWatchText;
    private LinearLayout netWarnLayout;
    private LinearLayout liveWarnLayout;
    HandlerThread handlerThread;

    PlayerHandler messageHandler;

    /**
     * Each constructor only reads the attributes and starts the worker thread. The child views and
     * the player come from initPlayer, which onFinishInflate calls after XML inflation, so an
     * instance built in code has none of them until initPlayer is called.
     */
    public EasyVideoPlayer(Context context) {
        super(context);
        initView(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.mCallback = callback;
    }

    public void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /**
     * A null URI, an empty URI or one without a scheme is ignored and the previous source is kept.
     * For example, Uri.parse("video.mp4") has no scheme and is dropped.
     */
    public void setSource(Uri source) {
        if (ObjectUtils.isNotEmpty(source) && ObjectUtils.isNotEmpty(source.getScheme())) {
            mSource = source;
        }
    }

    public void setHideControlsOnPlay(boolean hide) {
        mHideControlsOnPlay = hide;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setPlayDrawableRes(int res) {
        setPlayDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setPauseDrawableRes(int res) {
        setPauseDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    /**
     * The button shows the play icon only while not playing, so the new drawable is applied at
     * once only in that state. It needs mPlayPauseButton from initPlayer.
     */
    public void setPlayDrawable(Drawable d) {
        mPlayDrawable = d;
        if (!isPlaying())
            mPlayPauseButton.setImageDrawable(d);
    }

    public void setPauseDrawable(Drawable d) {
        mPauseDrawable = d;
        if (isPlaying())
            mPlayPauseButton.setImageDrawable(d);
    }

    public void setRestartDrawableRes(int res) {
        setRestartDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setRestartDrawable(Drawable d) {

    }

    /**
     * Only checks the range (0 to 2 here, 3 to 5 for the right action) and throws outside it.
     * setCustomLabelText passes 5, which is accepted.
     */
    public void setLeftAction(int action) {
        if (action < 0 || action > 2)
            throw new IllegalArgumentException("Invalid left action specified.");

    }

    public void setRightAction(int action) {
        if (action < 3 || action > 5)
            throw new IllegalArgumentException("Invalid right action specified.");
    }

    public void setBottomLabelTextRes(int res) {
        setBottomLabelText(getResources().getText(res));
    }

    public void setBottomLabelText(CharSequence text) {
    }

    public void setCustomLabelTextRes(int res) {
        setCustomLabelText(getResources().getText(res));
    }

    public void setCustomLabelText(CharSequence text) {
        setRightAction(5);
    }

    public void setSubmitTextRes(int res) {
        setSubmitText(getResources().getText(res));
    }

    public void setSubmitText(CharSequence text) {
    }

    public void setRetryTextRes(int res) {
        setRetryText(getResources().getText(res));
    }

    public void setRetryText(CharSequence text) {
    }

    /**
     * Context.getColor exists from API 23; older devices use the Resources lookup instead.
     */
    public void setThemeColorRes(int colorRes) {
        Context context = getContext();
        int color;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            color = context.getColor(colorRes);
        } else {
            color = context.getResources().getColor(colorRes);
        }
        setThemeColor(color);
    }

    public void setThemeColor(int color) {
    }

    /**
     * onPrepared uses this only when auto-play is on and the value is above 0, then sets it back
     * to -1. pausePlayback also overwrites it with the paused position.
     */
    public void setInitialPosition(int pos) {
        initialPosition = pos;
    }

    public void setThumbnail(Drawable drawable) {
        mThumbnail = drawable;
    }

    /**
     * Reads styleable indices 0 and 8 to 12 when attributes are given; otherwise it uses fixed
     * defaults. Play or pause drawables that are not set fall back to the bundled icons.
     */
    private void initView(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.BLACK);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrStyleables.EasyVideoPlayer, 0, 0);
            try {
                String source = a.getString(0);
                if (source != null && !source.trim().isEmpty())
                    mSource = Uri.parse(source);
                mPlayDrawable = a.getDrawable(8);
                mPauseDrawable = a.getDrawable(9);
                mHideControlsOnPlay = a.getBoolean(10, true);
                mAutoPlay = a.getBoolean(11, false);
                mControlsHidden = a.getBoolean(12, false);
            } finally {
                // Placed in finally so the TypedArray is handed back even if one of the reads
                // throws.
                a.recycle();
            }
        }else {
            mHideControlsOnPlay = true;
            mAutoPlay = false;
            mControlsHidden = false;
        }
        if (mPauseDrawable == null)
            mPauseDrawable = ContextCompat.getDrawable(context, R.drawable.evp_action_pause);
        if (mPlayDrawable == null)
            mPlayDrawable = ContextCompat.getDrawable(context, R.drawable.evp_action_play);


        /**
         * 播放器的准备、播放、暂停、释放在此线程中执行
         */
        handlerThread = new HandlerThread("EASYVEDIO");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and otherwise waits until the looper exists.
        handlerThread.start();
        messageHandler = new PlayerHandler(handlerThread.getLooper());

    }

    /**
     * Returns at once. The player call runs later on handlerThread, in the order the messages were
     * queued, so for example isPlaying() can still be false right after startPlayback returns.
     */
    private void sendPlayerMessage(int what) {
        Message message = new Message();
        message.what = what;
        messageHandler.sendMessage(message);
    }


    /**
     * Runs on handlerThread's looper, so each player call happens off the UI thread. PLAYSTART,
     * PLAYPAUSE and PLAYRELEASE skip the call when mPlayer is null, while PLAYSOURCE relies on its
     * try/catch.
     */
    public final class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                case PLAYSOURCE:
                    try {
                        if (!ObjectUtils.isNotEmpty(mSource) || !ObjectUtils.isEmpty(mSource.getScheme())) {
                            mPlayer.setDisplay(surfaceHolder);
                            mPlayer.setDataSource(mSource.toString());
                            // prepareAsync returns without waiting; onPrepared reports when the
                            // source is ready.
                            mPlayer.prepareAsync(HTApplication.getInstance().getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure is posted to the view's UI thread because views may only be
                        // changed there. It hides the spinner, shows the tap frame and shows the
                        // error overlay with its refresh button.
                        EasyVideoPlayer.this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (progressView != null && clickFrame != null) {
                                    progressView.setVisibility(View.GONE);
                                    clickFrame.setVisibility(View.VISIBLE);
                                }
                                showStatus(2, null);
                            }
                        });
                    }
                    break;
                case PLAYSTART:
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    break;
                case PLAYPAUSE:
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    break;
                case PLAYRELEASE:
                    if (mPlayer != null) {
                        // After release the field is set to null, so later PLAYSTART or PLAYPAUSE
                        // messages do nothing.
                        mPlayer.release();
                        mPlayer = null;
                    }
                    break;
            }
        }
    }


    /**
     * Visibility is judged by alpha, not by the visibility flag. For example, with mControlsHidden
     * set, showControls leaves the frame GONE at alpha 1, which still counts as visible here, and
     * a fade counts as done once it passes 0.5.
     */
    private boolean isControlsVisible() {
        return mControlsFrame != null && mControlsFrame.getAlpha() > 0.5f;
    }

    /**
     * Keyed on mSeekBar, which is null before initPlayer and after destroy, so the call does
     * nothing then. Disabled controls are dimmed to 40% alpha.
     */
    private void setControlsEnabled(boolean enabled) {

        if (mSeekBar != null) {
            mSeekBar.setEnabled(enabled);
            mPlayPauseButton.setEnabled(enabled);
            mPlayPauseButton.setAlpha(enabled ? 1f : 0.4f);
            clickFrame.setEnabled(enabled);
        }
    }

    public final EasyVideoPlayer setBackgroundBitmap(Bitmap bitmap) {
        if (ObjectUtils.isNotEmpty(clickFrame)) {
            // A recycled bitmap can no longer be drawn, so in that case, and for null, the
            // background is cleared with resource 0.
            if (bitmap != null && !bitmap.isRecycled())
                clickFrame.setBackgroundDrawable(new BitmapDrawable(bitmap));
            else
                clickFrame.setBackgroundResource(0);
        }
        return this;
    }

    public final EasyVideoPlayer setLiveWatchText(SpannableStringBuilder sp) {
        // Hides the text unless ObjectUtils treats sp as non-empty. Returns this so calls can be
        // chained.
        if (ObjectUtils.isNotEmpty(sp)) {
            liveWatchText.setVisibility(View.VISIBLE);
            liveWatchText.setText(sp);
        } else {
            liveWatchText.setVisibility(View.GONE);
        }
        return this;
    }

    public final EasyVideoPlayer setBufferStrategy(int type) {
        // Affects only an existing player, so call it after initPlayer, which sets strategy 1 by
        // default.
        if (ObjectUtils.isNotEmpty(mPlayer)) {
            mPlayer.setBufferStrategy(type);
        }
        return this;
    }

    /**
     * Every call restarts the 5000 ms auto-hide timer, even when the controls are already shown.
     * The callback and the fade-in run only when they are not visible, and the fade-in also needs
     * prepared, so before preparation the call only reschedules the timer. Without mHandler it
     * does nothing.
     */
    public final void showControls() {
        Log.e("DebugLog", "showControls");
        if (mHandler != null) {
            mHandler.removeCallbacks(mHideControlsRunnable);
            mHandler.postDelayed(mHideControlsRunnable, 5000);
            if (ObjectUtils.isNotEmpty(mCallback) && !isControlsVisible()) {
                mCallback.onControlsShown();
            }
            if (!isControlsVisible()) {
                if (mSeekBar != null && prepared) {
                    mControlsFrame.animate().cancel();
                    mControlsFrame.setAlpha(0f);
                    mControlsFrame.setVisibility(mControlsHidden ? View.GONE : View.VISIBLE);
                    mControlsFrame.animate().alpha(1f)
                            .setListener(null)
                            .setInterpolator(new DecelerateInterpolator()).start();
                }
            }
        }
    }

    /**
     * Status 1 is the non-wifi prompt with a continue button, 2 is the error prompt whose button
     * resets and prepares again, 3 is the wait text with a refresh link, 4 is the wait text alone,
     * and any other value hides the overlay. The old continue listener is cleared first so a
     * previous case's action cannot fire.
     */
    public final void showStatus(int status, String waitString) {
        continueButton.setOnClickListener(null);
        showControls();
        netWarnLayout.setVisibility(GONE);
        liveWarnLayout.setVisibility(GONE);
        netTipView.setVisibility(GONE);
        switch (status) {
            case 1:
                continueButton.setText(R.string.easy_video_continue_play);
                netWarnText.setText(R.string.easy_vedio_not_wifi_tip);
                netTipView.setVisibility(VISIBLE);
                netWarnLayout.setVisibility(VISIBLE);
                continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        netTipView.setVisibility(GONE);
                        onPlayClicked();
                        // -1 takes the default branch, which hides every part of the overlay.
                        showStatus(-1, null);
                    }
                });
                break;
            case 2:
                continueButton.setText("刷新");
                netWarnText.setText(R.string.easy_video_have_a_little_problem);
                netTipView.setVisibility(VISIBLE);
                netWarnLayout.setVisibility(VISIBLE);
                continueButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressView.setVisibility(View.VISIBLE);
                        clickFrame.setVisibility(View.GONE);
                        hideControls();
                        // resetPlayer clears prepared, so onPrepared runs its full setup again.
                        // Here the prepare happens directly on the main thread, not through
                        // PLAYSOURCE.
                        resetPlayer();
                        try {
                            if (ObjectUtils.isNotEmpty(mSource) && ObjectUtils.isNotEmpty(mSource.getScheme())) {
                                mPlayer.setDisplay(surfaceHolder);
                                mPlayer.setDataSource(mSource.toString());
                                mPlayer.prepareAsync(HTApplication.getInstance().getApplicationContext());
                            } else {
                                progressView.setVisibility(View.GONE);
                                clickFrame.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showStatus(-1, null);
                    }
                });
                break;
            // Same as case 3 but with no refresh link. The order of the cases in the switch has no
            // effect.
            case 4:
                netTipView.setVisibility(VISIBLE);
                liveWarnLayout.setVisibility(VISIBLE);
                waitText.setText(waitString);
                refreshText.setVisibility(GONE);
                break;
            case 3:
                netTipView.setVisibility(VISIBLE);
                liveWarnLayout.setVisibility(VISIBLE);
                waitText.setText(waitString);
                String label = "● 刷新";
                // The "●" in label is the spot passed to replaceWithImage along with the refresh
                // drawable.
                SpannableStringBuilder sp = ClickUtil.replaceWithImage(getContext(), label, "●", R.drawable.refresh);
                refreshText.setVisibility(VISIBLE);
                refreshText.setText(sp);
                refreshText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressView.setVisibility(View.VISIBLE);
                        clickFrame.setVisibility(View.GONE);
                        hideControls();
                        resetPlayer();
                        try {
                            if (!ObjectUtils.isNotEmpty(mSource) || !ObjectUtils.isEmpty(mSource.getScheme())) {
                                mPlayer.setDisplay(surfaceHolder);
                                mPlayer.setDataSource(mSource.toString());
                                mPlayer.prepareAsync(HTApplication.getInstance().getApplicationContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showStatus(-1, null);
                    }
                });
                break;
            default:
                netTipView.setVisibility(GONE);
                netWarnLayout.setVisibility(GONE);
                liveWarnLayout.setVisibility(GONE);
                refreshText.setVisibility(GONE);
                break;
        }
    }


    /**
     * Clears mControlsHidden so the controls can appear again, and binds the tap-to-toggle
     * listener, which initPlayer leaves unset when the controls start hidden.
     */
    public final void enableTapToToggle(boolean clickToPlay) {
        mControlsHidden = false;
        if (clickToPlay) {
            showControls();
        }
        clickFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleControls();
            }
        });
        clickFrame.setClickable(true);
    }

    public final void toggleControls() {
        if (isControlsVisible()) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hides only while playing, so a paused video keeps its controls until the user taps.
     */
    private final Runnable mHideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying())
                hideControls();
        }
    };

    /**
     * Fades the frame to alpha 0 and sets it GONE when the animation ends. The null check in the
     * listener covers destroy running before the fade finishes. The callback fires only if the
     * controls were visible.
     */
    public final void hideControls() {
        Log.e("DebugLog", "hideControls");
        if (ObjectUtils.isNotEmpty(mCallback) && isControlsVisible()) {
            mCallback.onControlsHidden();
        }
        if (isControlsVisible() && mSeekBar != null) {
            mControlsFrame.animate().cancel();
            mControlsFrame.setAlpha(1f);
            mControlsFrame.setVisibility(mControlsHidden ? View.GONE : View.VISIBLE);
            mControlsFrame.animate().alpha(0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (mControlsFrame != null)
                                mControlsFrame.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    public final void setProgressHidden(boolean hidden) {
        int visiable = View.VISIBLE;
        if (hidden) {
            // INVISIBLE rather than GONE, so these views keep their layout space while hidden.
            visiable = View.INVISIBLE;
        }
        mSeekBar.setVisibility(visiable);
        mPosition.setVisibility(visiable);
        mDuration.setVisibility(visiable);
        partingLine.setVisibility(visiable);
    }


    /**
     * showControls restarts the timer. The frame becomes GONE the next time showControls fades it
     * in; if it is already visible, it stays until hidden.
     */
    public final void hideControlsPermanently() {
        mControlsHidden = true;
        showControls();
    }

    public final boolean isReady() {
        return mPlayer != null && prepared;
    }

    public final boolean isPlaying() {
        // Needs prepared, so it reports false while a prepare is still in progress.
        return prepared && mPlayer != null && mPlayer.isPlaying();
    }

    public final void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }


    /**
     * PLAYSTART runs later on the worker thread, but the progress loop, the pause icon and the
     * callback happen at once. The first progress tick may therefore still read the old position.
     */
    public final void startPlayback() {
        if (mPlayer != null) {
            sendPlayerMessage(PLAYSTART);
            if (mHandler == null)
                mHandler = new Handler();
            mHandler.post(progressUpdater);
            mPlayPauseButton.setImageDrawable(mPauseDrawable);
            mBigPlayButton.setVisibility(GONE);
            mCallback.onPlaybackStarted();
        }
    }


    public final void pausePlayback() {
        // isPlaying() also requires prepared and a running player. A call made before a queued
        // PLAYSTART has run does nothing, which is why onPrepared sends PLAYPAUSE itself.
        if (mPlayer != null && isPlaying()) {
            sendPlayerMessage(PLAYPAUSE);
            if (mHandler != null) {
                mHandler.removeCallbacks(progressUpdater);
                mPlayPauseButton.setImageDrawable(mPlayDrawable);
                // Saved only while mHandler exists. onPrepared seeks to it on a later auto-play
                // prepare.
                initialPosition = (int) mPlayer.getCurrentPosition();
            }
        }
    }


    public final void resetPlayer() {
        if (mPlayer != null) {
            // After reset the player is back to idle and needs setDataSource and prepareAsync
            // again, as the refresh handlers in showStatus do.
            prepared = false;
            mPlayer.reset();
            prepared = false;
        }
    }

    /**
     * Stops the progress loop by removing it and setting mHandler to null. An exception from
     * release is printed and not rethrown.
     */
    public final void releasePlayer() {
        prepared = false;
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(progressUpdater);
            mHandler = null;
        }
        String.format("Released player and Handler");
    }

    /**
     * Builds the player (buffer strategy 1, hardware decoding, this view as every listener) and
     * adds the children in drawing order: texture, spinner, tap frame, controls, then the network
     * overlay on top. Later children of a FrameLayout draw above earlier ones.
     */
    public final void initPlayer() {
        mHandler = new Handler();
        mPlayer = new NEMediaPlayer();
        mPlayer.setBufferStrategy(1);
        mPlayer.setHardwareDecoder(true);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        LayoutParams lp = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        textureView = new TextureView(getContext());
        // A TextureView takes no background (it throws from Android 7 on); the player's own black
        // background shows behind it.

        addView(textureView, lp);

        textureView.setSurfaceTextureListener(this);
        // Only getSurface does real work. It returns the current mSurface, which stays null until
        // onSurfaceTextureAvailable creates it. Every other member is a no-op or returns false or
        // null.
        surfaceHolder = new SurfaceHolder() {
            @Override
            public void addCallback(Callback callback) {

            }

            @Override
            public void removeCallback(Callback callback) {

            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setType(int i) {

            }

            @Override
            public void setFixedSize(int i, int i1) {
                Log.e("DebugLog", "" + i + i1);
            }

            @Override
            public void setSizeFromLayout() {

            }

            @Override
            public void setFormat(int i) {

            }

            @Override
            public void setKeepScreenOn(boolean b) {

            }

            @Override
            public Canvas lockCanvas() {
                return null;
            }

            @Override
            public Canvas lockCanvas(Rect rect) {
                return null;
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {

            }

            @Override
            public Rect getSurfaceFrame() {
                return null;
            }

            @Override
            public Surface getSurface() {
                return mSurface;
            }
        };

        LayoutInflater li = LayoutInflater.from(getContext());
        progressView = li.inflate(R.layout.evp_include_progress, this, false);
        addView(progressView);

        clickFrame = li.inflate(R.layout.evp_include_click_frame, this, false);
        addView(clickFrame, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBigPlayButton = (ImageButton) clickFrame.findViewById(R.id.ibt_play);
        liveWatchText = (TextView) clickFrame.findViewById(R.id.tv_live_watch_num);
        // This white background stays until a bitmap is set or onPlayClicked or onPrepared clears
        // it with resource 0.
        clickFrame.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        mControlsFrame = li.inflate(R.layout.evp_include_controls, this, false);
        LayoutParams controlsLp =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controlsLp.gravity = Gravity.BOTTOM;
        partingLine = mControlsFrame.findViewById(R.id.tv_parting_line);
        addView(mControlsFrame, controlsLp);
        // When the controls start hidden, tapping does nothing until enableTapToToggle binds a
        // listener.
        if (mControlsHidden) {
            clickFrame.setOnClickListener(null);
            mControlsFrame.setVisibility(View.GONE);
        } else {
            clickFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleControls();
                }
            });
        }
        netTipView = li.inflate(R.layout.evp_view_net_change_tip, this, false);
        netTipView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        netWarnLayout = (LinearLayout) netTipView.findViewById(R.id.ll_net_warn);
        waitText = (TextView) netTipView.findViewById(R.id.tv_wait_archor);
        refreshText = (TextView) netTipView.findViewById(R.id.tv_refresh);
        liveWarnLayout = (LinearLayout) netTipView.findViewById(R.id.ll_live_warn);
        addView(netTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        netTipView.setVisibility(View.GONE);
        // Searched from this view, so these are found inside netTipView, which was added just
        // above.
        continueButton = (Button) findViewById(R.id.btn_continue_play);
        netWarnText = (TextView) findViewById(R.id.tv_net_warn);
        mBigPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // True by default, so the callback decides what a tap does; it must call
                // onPlayClicked itself if it wants playback.
                if (callbackOnPlayClick) {
                    mCallback.onBigPlayButtonClicked(EasyVideoPlayer.this);
                } else
                    onPlayClicked();
            }
        });
        mSeekBar = (SeekBar) mControlsFrame.findViewById(R.id.seeker);
        mSeekBar.setOnSeekBarChangeListener(this);
        mPosition = (TextView) mControlsFrame.findViewById(R.id.position);
        mPosition.setText(StringUtils.formatTime(0));
        mDuration = (TextView) mControlsFrame.findViewById(R.id.duration);
        mDuration.setText(StringUtils.formatTime(0));
        mPlayPauseButton = (ImageButton) mControlsFrame.findViewById(R.id.btnPlayPause);
        mPlayPauseButton.setOnClickListener(this);
        mPlayPauseButton.setImageDrawable(mPlayDrawable);
        // The controls stay disabled and transparent until onPrepared enables them.
        setControlsEnabled(false);
        mControlsFrame.setAlpha(0f);
        mControlsFrame.setVisibility(View.GONE);
        clickFrame.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * Reposts itself every 100 ms while mHandler, prepared, the seek bar and the player all exist.
     * The first check that fails ends the loop, for example after releasePlayer sets mHandler to
     * null.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null && prepared && mSeekBar != null && mPlayer != null) {
                int position = (int) mPlayer.getCurrentPosition();
                int duration = (int) mPlayer.getDuration();

                if (pausedForNetwork) {
                    // mSecondaryProgress follows the buffered percent of the seek bar max, so on
                    // a non-wifi network playback pauses once less than 6000 ms is buffered ahead,
                    // unless the stream is fully buffered. For example, with position 30000
                    // and mSecondaryProgress 34000 the gap is 4000, which is below 6000, so it
                    // pauses.
                    if (mSecondaryProgress != duration && mSecondaryProgress - position < 6000) {
                        progressView.setVisibility(View.VISIBLE);
                        clickFrame.setVisibility(View.GONE);
                        hideControls();
                        // The saved position above 0 is what onEventMainThread checks to resume
                        // once wifi returns, and onPrepared seeks to it if the source is prepared
                        // again.
                        nearEnd = true;
                        pendingSeekPosition = mPlayer.getCurrentPosition();
                        pausePlayback();
                        return;
                    }
                }
                // For example, a position of 60050 with a duration of 60000 is shown as 60000, so
                // the bar never runs past its max.
                if (position > duration)
                    position = duration;
                mPosition.setText(StringUtils.formatTime(position));
                mDuration.setText(StringUtils.formatTime(duration));
                mSeekBar.setProgress(position);
                mSeekBar.setMax(duration);
                if (progressCallback != null)
                    progressCallback.onProgressUpdate(position);
                if (mHandler != null)
                    mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Has three outcomes. With no network it shows the error overlay. When prepared it starts
     * playback. Otherwise it shows the spinner and sends PLAYSOURCE only if the surface, source
     * and player are ready and not yet prepared; if not, the spinner stays and no request is made.
     */
    public final void onPlayClicked() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showStatus(2, null);
            return;
        }
        if (isReady()) {
            startPlayback();
        } else {
            if (ObjectUtils.isNotEmpty(clickFrame)) {
                clickFrame.setBackgroundResource(0);
                clickFrame.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
            if (surfaceReady && mSource != null && mPlayer != null && !prepared) {
                sendPlayerMessage(PLAYSOURCE);
            }
        }
    }

    /**
     * Releases the player and stops the loop, drops the view references, releases the Surface,
     * clears the worker queue and quits its thread, then unregisters from the event bus. After
     * this, sendPlayerMessage has no handler, so the view must not be used again.
     */
    public final void destroy() {
        releasePlayer();
        mSeekBar = null;
        mPosition = null;
        mDuration = null;
        mPlayPauseButton = null;
        mControlsFrame = null;
        clickFrame = null;
        progressView = null;
        mPlayer.setDisplay(null);
        mInternalSurface = null;
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        surfaceHolder = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(progressUpdater);
            mHandler = null;
        }
        if (messageHandler != null) {
            // Removing every queued message first keeps a pending PLAY* request from running once
            // the thread starts to quit.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
            handlerThread.quit();
        }
        HTApplication.getEventBus().unregister(this);
    }


    private boolean wasPlayingOnSeek;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Fits the video inside the view while keeping its aspect ratio, then centres it. For a
     * 1080x1920 view and a 1920x1080 video, the ratio is 0.5625 and 1920 > 607, so the video is
     * 1080x607, offset 656 down. For a 1920x1080 view and a 480x640 video, the ratio is 1.333 and
     * 1080 < 2560, so the video is 810x1080, offset 555 across.
     */
    private void applyVideoScale(int width, int height, int videoWidth, int videoHeight) {
        double aspectRatio = (double) videoHeight / videoWidth;
        int newWidth, newHeight;
        if (height > (int) (width * aspectRatio)) {
            newWidth = width;
            newHeight = (int) (newWidth * aspectRatio);
        } else {
            newHeight = height;
            newWidth = (int) (newHeight / aspectRatio);
        }
        int xoff = (width - newWidth) / 2;
        int yoff = (height - newHeight) / 2;
        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        // setScale replaces the matrix fetched above, so only this scale and the translation below
        // apply.
        txform.setScale((float) newWidth / width, (float) newHeight / height);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    /**
     * Rebinds the listener and, if the view has lost its texture, gives back the kept one. This
     * works because onSurfaceTextureDestroyed returned false, so the texture was not released.
     * setSurfaceTexture needs API 16.
     */
    public final void restoreSurface() {
        textureView.setSurfaceTextureListener(this);
        if (!textureView.isAvailable() && mInternalSurface != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textureView.setSurfaceTexture(mInternalSurface);
        }
    }

    /**
     * Measured in seek-bar units, which are milliseconds because onPrepared sets the max to the
     * duration.
     */
    private int mSecondaryProgress = 0;
    public long pendingSeekPosition = -1; // 因网络原因暂停时，缓存的播放位置
    private boolean pausedForNetwork = false; // 网络切换到非wifi时置位，切回wifi后用于自动重新播放
    public int initialPosition = -1;
    public boolean callbackOnPlayClick = true;
    public boolean nearEnd = false;
    /**
     * When true, the texture's transform is recomputed on surface availability and on video size
     * changes.
     */
    public boolean fitVideoToView = true;


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        String.format("Surface texture available: %dx%d", width, height);
        // Stored for onVideoSizeChanged, which has only the video's size.
        surfaceWidth = width;
        surfaceHeight = height;

        if (fitVideoToView && ObjectUtils.isNotEmpty(mPlayer)) {
            applyVideoScale(surfaceWidth, surfaceHeight, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
        }

        surfaceReady = true;
        mInternalSurface = surfaceTexture;
        // The earlier Surface is released before a new one wraps the current texture, so only one
        // is held at a time.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(mInternalSurface);
        if (ObjectUtils.isNotEmpty(surfaceTexture)) {
            mPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        String.format("Surface texture changed: %dx%d", i, i1);
        // Uses the new view size together with the player's current video size.
        applyVideoScale(i, i1, mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        String.format("Surface texture destroyed");
        // TextureView releases the texture only when this returns true. Returning false while
        // mInternalSurface is held keeps it usable for restoreSurface.
        return mInternalSurface == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Every report sets mSecondaryProgress to that percent of the max. With a max of 60000, 100%
     * gives 60000.
     */
    @Override
    public void onBufferingUpdate(NELivePlayer neLivePlayer, int percent) {
        String.format("Buffering: %d%%", percent);
        if (mSeekBar != null) {
            // Multiplying before dividing keeps precision: a max of 60000 at 7% gives 4200. The
            // product exceeds int range once the max passes about 21,474,836 ms at 100%.
            if (percent == 100) {
                mSecondaryProgress = mSeekBar.getMax() * percent / 100;
                mSeekBar.setSecondaryProgress(mSeekBar.getMax());
            } else {
                mSecondaryProgress = mSeekBar.getMax() * percent / 100;
                mSeekBar.setSecondaryProgress(mSecondaryProgress);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Reads the player's own isPlaying, without the prepared gate. When starting, the callback
        // hears about the click before playback is requested.
        if (view.getId() == R.id.btnPlayPause) {
            showControls();
            if (mPlayer.isPlaying()) {
                pausePlayback();
            } else {
                mCallback.onPlayPauseClicked(this);
                startPlayback();
            }

        }
    }

    /**
     * Stops the progress loop, fills the bar, shows the full duration, and brings back the
     * controls and the big play button. The seek bar and position views must still exist.
     */
    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        String.format("onCompletion()");
        if (mCallback != null)
            mCallback.onCompletion(this);
        if (ObjectUtils.isNotEmpty(mPlayPauseButton))
            mPlayPauseButton.setImageDrawable(mPlayDrawable);
        if (mHandler != null)
            mHandler.removeCallbacks(progressUpdater);
        mSeekBar.setProgress(mSeekBar.getMax());
        mPosition.setText(StringUtils.formatTime(neLivePlayer.getDuration()));
        showControls();
        mBigPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        String.format("Detached from window");
    }

    /**
     * With no callback set, any player error is thrown as a RuntimeException from this listener.
     * Only the first code ends up in the message.
     */
    @Override
    public boolean onError(NELivePlayer neLivePlayer, int i, int i1) {
        Exception e = new Exception("Preparation/playback error (" + i + "): ");
        if (mCallback == null) throw new RuntimeException(e);
        mCallback.onError(this);
        return false;
    }

    /**
     * The event's contents are not read; NetworkUtils is asked for the wifi state instead. Leaving
     * wifi arms the low-buffer pause in progressUpdater. Returning to wifi resumes through
     * onPlayClicked, but only after such a pause saved a position above 0.
     */
    public void onEventMainThread(NetworkChangeEvent event) {
        if (NetworkUtils.isWifiConnected()) {
            if (pausedForNetwork && pendingSeekPosition > 0) {
                onPlayClicked();
                progressView.setVisibility(View.GONE);
                clickFrame.setVisibility(View.VISIBLE);
                showControls();
            }
            pausedForNetwork = false;
        } else {
            pausedForNetwork = true;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor no player, child views or bus registration are created, so only the
        // black background shows.
        if (!isInEditMode()) {
            setKeepScreenOn(true);
            initPlayer();
            HTApplication.getEventBus().register(this);
        }
    }

    /**
     * Hides the spinner and sets prepared before calling the callback, so the callback already
     * sees isReady() as true. It then sets up the position labels and the seek-bar range, applies
     * a pending seek and enables the controls.
     */
    @Override
    public void onPrepared(NELivePlayer neLivePlayer) {
        String.format("onPrepared()");
        if (ObjectUtils.isNotEmpty(progressView)) {
            progressView.setVisibility(View.INVISIBLE);
        }
        if (ObjectUtils.isNotEmpty(clickFrame)) {
            clickFrame.setVisibility(View.VISIBLE);
        }
        prepared = true;
        if (mCallback != null)
            mCallback.onPrepared(this);
        mPosition.setText(StringUtils.formatTime(0));
        mDuration.setText(StringUtils.formatTime(neLivePlayer.getDuration()));
        mSeekBar.setProgress(0);
        mSeekBar.setMax((int) neLivePlayer.getDuration());
        // For example, a pending value of 45000 seeks there once and is reset to -1, so a later
        // prepare starts from 0.
        if (pendingSeekPosition > 0) {
            neLivePlayer.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
        setControlsEnabled(true);
        if (mAutoPlay) {
            showControls();
            clickFrame.setBackgroundResource(0);
            startPlayback();
            // seekTo calls the player directly, while the start queued by startPlayback runs on
            // the worker thread.
            if (initialPosition > 0) {
                seekTo(initialPosition);
                initialPosition = -1;
            }
        } else {
            // Without auto-play, start and pause are requested back to back. The pause is queued
            // right behind the start; pausePlayback only sends another when isPlaying() is true.
            clickFrame.setBackgroundResource(0);
            startPlayback();
            sendPlayerMessage(PLAYPAUSE);
            if (mHandler != null)
                mHandler.removeCallbacks(progressUpdater);
            mPlayPauseButton.setImageDrawable(mPlayDrawable);
            pausePlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. The progress loop's setProgress calls come with fromUser
        // false, so they do not seek back.
        if (fromUser) {
            showControls();
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The pause goes straight to the queue rather than through pausePlayback, so the progress
        // loop keeps running during the drag.
        wasPlayingOnSeek = isPlaying();
        if (wasPlayingOnSeek) {
            sendPlayerMessage(PLAYPAUSE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (wasPlayingOnSeek) {
            // Resumes with a direct call on the main thread instead of a PLAYSTART message.
            mPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(NELivePlayer neLivePlayer, int i, int i1, int i2, int i3) {
        if (fitVideoToView) {
            // Uses the surface size stored by onSurfaceTextureAvailable, which is 0 until that
            // callback has run.
            applyVideoScale(surfaceWidth, surfaceHeight, neLivePlayer.getVideoWidth(), neLivePlayer.getVideoHeight());
        }
    }

    public int getCurrentPosition() {
        // Returns -1 when there is no player; otherwise the player's value is cast to int.
        return mPlayer == null ? -1 : (int) mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer == null ? -1 : (int) mPlayer.getDuration();
    }

    public View getmClickFrame() {
        return clickFrame;
    }

    /**************************常量值*********************/

    private static final int PLAYSOURCE = 10001;
    /**
     * These and PLAYSOURCE above are the message codes PlayerHandler switches on. Only their being
     * distinct matters.
     */
    private static final int PLAYSTART = 10002;
    private static final int PLAYPAUSE = 10003;
    private static final int PLAYRELEASE = 10004;
}
