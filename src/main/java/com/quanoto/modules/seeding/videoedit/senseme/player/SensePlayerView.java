/*
 * Plays a video with MediaPlayer and hands that player and a GLSurfaceView to a PlayerHelper,
 * which also receives filter paths. setDataSource must come first: it builds the surface view, the
 * helper and a fresh MediaPlayer, and routes the player's prepared, completion and error callbacks
 * to the PlayEventListener. start waits until both hasPrepare and helper.isReady are true,
 * retrying every 30 ms, then starts playback and posts a self-repeating progress task. pause,
 * onPause, reset, release and detaching from the window each stop that progress task.
 */
package com.quanoto.modules.seeding.videoedit.senseme.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.module.seeding.effect.resource.download.StickerDownloadManager;
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel;
import app.task.SafeRunnable;
import app.util.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SensePlayerView extends FrameLayout {
    public static final SensePlayerCompanion Companion;
    private String dataSource;
    private GLSurfaceView gLSurfaceView;
    /**
     * Set to true only in the player's prepared callback, and set to false when a player is built
     * and on reset; start will not begin playback while it is false.
     */
    public boolean hasPrepare;
    private PlayEventListener playEventListener;
    public MediaPlayer player;
    public PlayerHelper playerHelper;
    /**
     * Delay in milliseconds between progress reports; a new value takes effect at the next repost.
     */
    public long publishTimeDuration = 300;
    /**
     * Reports the position (0 if there is no player), then reposts itself, so it keeps running
     * every publishTimeDuration ms until one of the removeCallbacks calls cancels it.
     */
    public final SafeRunnable publishRunnable = new SafeRunnable() {
        @Override
        public void execute() {
            PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
            if (playEventListener != null) {
                MediaPlayer player = SensePlayerView.this.player;
                playEventListener.onProgress(player != null ? player.getCurrentPosition() : 0);
            }
            SensePlayerView sensePlayerView = SensePlayerView.this;
            sensePlayerView.postDelayed(this, sensePlayerView.publishTimeDuration);
        }
    };
    /**
     * Posted by start while it waits for preparation, so each retry calls start again.
     */
    public final SafeRunnable mStartPlayRunnable = new SafeRunnable() {
        @Override
        public void execute() {
            SensePlayerView.this.start();
        }
    };

    public interface PlayEventListener {
        void onComplete();

        void onError();

        void onPause();

        void onPrepared();

        void onProgress(long position);

        void onReset();

        void onStart();
    }

    public static final class SensePlayerCompanion {
        static {
            ReportUtil.addClassCallTime(-1984181034);
        }

        public SensePlayerCompanion() {
        }

        public SensePlayerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        ReportUtil.addClassCallTime(-713041138);
        Companion = new SensePlayerCompanion(null);
    }

    public SensePlayerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SensePlayerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0. The
     * one-argument constructor passes 6, so both defaults apply; the two-argument one passes 4, so
     * only defStyleAttr becomes 0.
     */
    public SensePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SensePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Releases any previous player before creating a new one, so a repeated setDataSource does not
     * keep the old player's resources. Any exception is caught and printed, which can leave player
     * unset or without listeners.
     */
    private final void setUpVideoPlayer() {
        try {
            MediaPlayer oldPlayer = this.player;
            if (oldPlayer != null) {
                oldPlayer.release();
            }
            // Cleared before the new player exists so start waits for this player's own prepared
            // callback.
            this.hasPrepare = false;
            this.player = new MediaPlayer();
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mediaPlayer) {
                        SensePlayerView.PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
                        if (playEventListener != null) {
                            playEventListener.onPrepared();
                        }
                        SensePlayerView.this.hasPrepare = true;
                    }
                });
            }
            MediaPlayer completionPlayer = this.player;
            if (completionPlayer != null) {
                completionPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mediaPlayer) {
                        SensePlayerView.PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
                        if (playEventListener != null) {
                            playEventListener.onComplete();
                        }
                    }
                });
            }
            MediaPlayer errorPlayer = this.player;
            if (errorPlayer != null) {
                // Returning false lets MediaPlayer go on to call the completion listener as well,
                // so a listener may get onError followed by onComplete.
                errorPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        SensePlayerView.PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
                        if (playEventListener == null) {
                            return false;
                        }
                        playEventListener.onError();
                        return false;
                    }
                });
            }
            // The helper is created before this method runs, in setDataSource, so here it normally
            // exists and receives the new player.
            PlayerHelper helper = this.playerHelper;
            if (helper != null) {
                MediaPlayer helperPlayer = this.player;
                if (helperPlayer != null) {
                    helper.setMediaPlayer(helperPlayer);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void changeFilter(FilterModel filter) {
        if (filter != null) {
            // With no path or no downloaded file, the helper gets an empty path. A null filter
            // leaves the current one unchanged.
            if (TextUtils.isEmpty(filter.path) || !StickerDownloadManager.Companion.isDownloaded(filter)) {
                PlayerHelper helper = this.playerHelper;
                if (helper != null) {
                    helper.setFilter("");
                    return;
                }
                return;
            }
            PlayerHelper filterHelper = this.playerHelper;
            if (filterHelper != null) {
                filterHelper.setFilter(filter.path);
            }
        }
    }

    /**
     * Milliseconds from MediaPlayer, or 0 when no player exists, for example after release.
     */
    public final long currentPosition() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            return (long) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public final PlayEventListener getPlayEventListener() {
        return this.playEventListener;
    }

    public final boolean isPlaying() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Only the pending tasks are cancelled here; the player is not released, so the owner still
     * has to call release.
     */
    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(this.publishRunnable);
        removeCallbacks(this.mStartPlayRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Unlike pause, this also pauses the helper and notifies the listener. It does nothing at all
     * when there is no player.
     */
    public final void onPause() {
        if (this.player != null) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            PlayerHelper helper = this.playerHelper;
            if (helper != null) {
                helper.onPause();
            }
            PlayEventListener playEventListener = this.playEventListener;
            if (playEventListener != null) {
                playEventListener.onPause();
            }
            removeCallbacks(this.publishRunnable);
            removeCallbacks(this.mStartPlayRunnable);
        }
    }

    /**
     * Resumes only the helper; playback itself stays paused until start is called.
     */
    public final void onResume() {
        if (this.player != null) {
            PlayerHelper helper = this.playerHelper;
            if (helper != null) {
                helper.onResume();
            }
        }
    }

    /**
     * Cancels a pending start retry first, so a waiting start cannot begin playback after this
     * pause.
     */
    public final void pause() {
        removeCallbacks(this.mStartPlayRunnable);
        new SafeRunnable() {
            @Override
            public void execute() {
                MediaPlayer mediaPlayer = SensePlayerView.this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                SensePlayerView.this.removeCallbacks(SensePlayerView.this.publishRunnable);
            }
        }.run();
    }

    /**
     * Clearing player makes later calls such as start, seekTo and setVolume do nothing; a start
     * retry that is still pending finds player null and stops.
     */
    public final void release() {
        new SafeRunnable() {
            @Override
            public void execute() {
                MediaPlayer mediaPlayer = SensePlayerView.this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                SensePlayerView.this.removeCallbacks(SensePlayerView.this.publishRunnable);
                SensePlayerView.this.player = null;
            }
        }.run();
    }

    /**
     * After reset the player is back in its idle state and hasPrepare is false, so start keeps
     * retrying until a new prepared callback arrives.
     */
    public final void reset() {
        new SafeRunnable() {
            @Override
            public void execute() {
                MediaPlayer mediaPlayer = SensePlayerView.this.player;
                if (mediaPlayer != null) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                    SensePlayerView.this.hasPrepare = false;
                    SensePlayerView.PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
                    if (playEventListener != null) {
                        playEventListener.onReset();
                    }
                    SensePlayerView.this.removeCallbacks(SensePlayerView.this.publishRunnable);
                }
            }
        }.run();
    }

    /**
     * The long position is cast to int milliseconds; values beyond the int range wrap around.
     */
    public final void seekTo(final long position) {
        new SafeRunnable() {
            @Override
            public void execute() {
                MediaPlayer mediaPlayer = SensePlayerView.this.player;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((int) position);
                }
            }
        }.run();
    }

    /**
     * An empty path or a non-positive width or height makes this a no-op, which also prevents the
     * division by width below. Otherwise any earlier surface view is removed and a new view,
     * helper and player replace the old ones.
     */
    public final void setDataSource(String dataSource, int width, int height, int rotation) {
        if (!TextUtils.isEmpty(dataSource) && width > 0 && height > 0) {
            removeAllViews();
            Context context = getContext();
            this.gLSurfaceView = new GLSurfaceView(context);
            // Fill the screen width and keep the video's aspect ratio
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), (DensityUtils.getScreenWidth() * height) / width);
            // Example: with a screen width of 1080 and a 1920x1080 video, the view is 1080 by
            // 1080*1080/1920 = 607 pixels after integer division, centred in this layout.
            layoutParams.gravity = Gravity.CENTER;
            GLSurfaceView gLSurfaceView = this.gLSurfaceView;
            if (gLSurfaceView != null) {
                addView(gLSurfaceView, layoutParams);
                this.dataSource = dataSource;
                GLSurfaceView surfaceView = this.gLSurfaceView;
                if (surfaceView != null) {
                    this.playerHelper = new PlayerHelper(surfaceView, dataSource, width, height, rotation);
                    setUpVideoPlayer();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("gLSurfaceView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gLSurfaceView");
            throw null;
        }
    }

    public final void setPlayEventListener(PlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
    }

    public final void setPublishTimeDuration(long publishTimeDuration) {
        this.publishTimeDuration = publishTimeDuration;
    }

    public final void setVolume(float volume) {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Runs at once on the calling thread. It does nothing if there is no player or helper, and
     * calling it while already playing does not restart playback or post a second progress task.
     */
    public final void start() {
        new SafeRunnable() {
            @Override
            public void execute() {
                PlayerHelper helper;
                if (SensePlayerView.this.player != null && (helper = SensePlayerView.this.playerHelper) != null) {
                    if (helper != null) {
                        // Retry shortly until the helper is ready and the player is prepared
                        if (!helper.isReady() || !SensePlayerView.this.hasPrepare) {
                            SensePlayerView sensePlayerView = SensePlayerView.this;
                            if (!sensePlayerView.hasPrepare) {
                                sensePlayerView.postDelayed(sensePlayerView.mStartPlayRunnable, 30L);
                                return;
                            }
                            // The player is prepared but the helper is not ready yet, so the same
                            // 30 ms retry is scheduled.
                            sensePlayerView.postDelayed(sensePlayerView.mStartPlayRunnable, 30L);
                        } else {
                            MediaPlayer mediaPlayer = SensePlayerView.this.player;
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    MediaPlayer startPlayer = SensePlayerView.this.player;
                                    if (startPlayer != null) {
                                        startPlayer.start();
                                    }
                                    SensePlayerView.PlayEventListener playEventListener = SensePlayerView.this.getPlayEventListener();
                                    if (playEventListener != null) {
                                        playEventListener.onStart();
                                    }
                                    // Starts the repeating progress reports; the isPlaying check
                                    // above keeps a second copy from being posted.
                                    SensePlayerView.this.post(SensePlayerView.this.publishRunnable);
                                    return;
                                }
                                return;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }.run();
    }
}
