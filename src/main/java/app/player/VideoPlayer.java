package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;


import com.bradelor.utils.KluiMsg;




import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;



import android.text.TextUtils;

import app.startup3.EventBusInitTask;

import com.bradelor.player.cache.VideoCacheManager;
import com.bradelor.player.mask.MaskHost;
import com.bradelor.player.play.PlayerCore;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.player.play.PostEventListener;



public class VideoPlayer implements PlayerCore, SafeHandler.Callback {
    /**
     * state starts at STATE_INITIALIZED (0) as an int default, and setDataSource sets it back to
     * that value.
     */
    private static final int STATE_INITIALIZED = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_BUFFERING = 3;
    private static final int STATE_STOP = 4;
    private static final int STATE_ERROR = 5;

    /**
     * MSG_PLAY drives the repeating onPlaying updates, and MSG_BUFFER drives the repeating
     * onBuffering updates.
     */
    private static final int MSG_PLAY = 1;
    private static final int MSG_BUFFER = 2;

    /**
     * Id of the event-bus message sent the first time a source starts playing, tagged with
     * playerId.
     */
    private static final int EVENT_START_PLAYED = 0;

    public Context context;
    public Surface surface;
    public MediaEngine exoPlayer;
    public List<PlayerStateListener> playerStateListeners = new ArrayList<>();
    public List<PostEventListener> postEventListeners = new ArrayList<>();
    public PlayerSource source;
    /**
     * Position in ms to apply at the next ready-and-playing report; -1 means there is none.
     */
    public long pendingSeek = -1;
    public int state;
    public SafeHandler handler;
    public int videoWidth;
    public int videoHeight;
    public boolean loop;
    /**
     * Set by the first rendered frame and cleared by setDataSource on a fresh source; seekTo does
     * nothing while it is false.
     */
    public boolean prepared;
    /**
     * Set by the first ready-and-playing report of a source; getDuration and notifyPlaying both
     * wait on it.
     */
    public boolean started;
    /**
     * One-shot flag that seekTo sets before it swaps to the original URL, so that setDataSource
     * keeps prepared and started and skips stop.
     */
    public boolean switchingSource;
    /**
     * Taken from SystemClock.currentThreadTimeMillis, which is the CPU time of the calling thread
     * in ms, not wall-clock time.
     */
    public long playerId;
    /**
     * Both intervals are in ms: stepInterval spaces the onPlaying updates, and bufferInterval
     * spaces the onBuffering updates.
     */
    public long stepInterval = 200;
    public long bufferInterval = 1000;

    public VideoPlayer(Context context, VideoListener videoListener) {
        this.context = context;
        handler = new SafeHandler(this);
        playerId = SystemClock.currentThreadTimeMillis();
        exoPlayer = new MediaEngine(context);
        // The caller's listener is registered before the internal one.
        exoPlayer.addVideoListener(videoListener);
        exoPlayer.addVideoListener(new VideoListener() {
            @Override
            public void onFirstFrameRendered() {
                // The prepared guard limits this callback to the first frame after each fresh
                // setDataSource.
                if (!prepared) {
                    prepared = true;
                    for (PlayerStateListener playerStateListener : playerStateListeners) {
                        playerStateListener.onRenderedFirstFrame(videoWidth, videoHeight);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // The size is stored so that onRenderedFirstFrame and onPlayedFirstTime can pass
                // it on.
                videoWidth = width;
                videoHeight = height;
                for (PlayerStateListener playerStateListener : playerStateListeners) {
                    playerStateListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }
            }

            @Override
            public void onSurfaceSizeChanged(int nextIndex, int total) {
                VideoListener.super.onSurfaceSizeChanged(nextIndex, total);
            }
        });
        exoPlayer.addListener(new MediaEngine.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Each engine state change cancels both repeating messages; only the buffering and
                // ready cases post one again, so after ended or idle no updates keep running.
                handler.removeCallbacksAndMessages(null);
                switch (playbackState) {
                    case 2: // buffering
                        // Buffering while paused changes nothing and is not reported.
                        if (state == STATE_PAUSE) {
                            break;
                        }
                        // Sources of type 2, 3 or 4 skip buffering reports entirely, and state
                        // stays as it was.
                        if (source != null &&
                                (source.type == 3
                                        || source.type == 2
                                        || source.type == 4)) {
                            break;
                        }

                        state = STATE_BUFFERING;
                        long bitrate = exoPlayer.getBitrateEstimate();

                        // Listeners get prepared, which is false before the first frame, together
                        // with the engine's bitrate estimate.
                        for (PlayerStateListener playerStateListener : playerStateListeners) {
                            playerStateListener.onBuffering(prepared, bitrate);
                        }
                        // Starts the buffering loop; handleMessage repeats the report every
                        // bufferInterval until the next state change.
                        handler.removeMessages(MSG_BUFFER);
                        handler.sendEmptyMessageDelayed(MSG_BUFFER, bufferInterval);
                        break;

                    case 4: // ended
                        state = STATE_STOP;
                        // A last onPlaying goes out before onStop(true), so listeners see the
                        // final position; it does nothing if playback never started.
                        notifyPlaying();

                        for (PlayerStateListener playerStateListener : playerStateListeners) {
                            playerStateListener.onStop(true);
                        }
                        break;

                    case 3: // ready
                        if (playWhenReady) {
                            // On the first ready report each listener gets both onPlayedFirstTime
                            // overloads, and then one event-bus message goes out for this player.
                            if (!started) {
                                started = true;
                                for (PlayerStateListener playerStateListener : playerStateListeners) {
                                    playerStateListener.onPlayedFirstTime(exoPlayer.getDuration());
                                    playerStateListener.onPlayedFirstTime(videoWidth, videoHeight, exoPlayer.getDuration());
                                }
                                KluiMsg kluiMsg = new KluiMsg(EVENT_START_PLAYED);
                                kluiMsg.msgId = String.valueOf(playerId);
                                EventBusInitTask.dispatchMessage(kluiMsg);
                            }
                            // seekTo does nothing while prepared is false, so the engine seeks
                            // directly then. pendingSeek is cleared either way.
                            if (pendingSeek >= 0) {
                                if (prepared) {
                                    seekTo(pendingSeek);
                                } else {
                                    exoPlayer.seekTo(pendingSeek);
                                }
                                pendingSeek = -1;
                            }
                            state = STATE_PLAY;
                            for (PlayerStateListener playerStateListener : playerStateListeners) {
                                playerStateListener.onStart();
                            }
                            // Starts the position loop; handleMessage calls notifyPlaying every
                            // stepInterval until the next state change.
                            handler.removeMessages(MSG_PLAY);
                            handler.sendEmptyMessageDelayed(MSG_PLAY, stepInterval);
                        } else {
                            // Ready without playWhenReady reports onPause only when pause() set
                            // STATE_PAUSE.
                            if (state == STATE_PAUSE) {
                                for (PlayerStateListener playerStateListener : playerStateListeners) {
                                    playerStateListener.onPause();
                                }
                            }
                        }
                        break;
                case 1: // idle
                    // Idle reports before the first frame are ignored. Example: an error at 42000
                    // ms followed by idle stores pendingSeek 42000. start() then prepares the
                    // source again, prepared goes back to false, and the ready case has the engine
                    // seek to 42000 directly.
                    if (prepared) {
                        if (state == STATE_ERROR) {
                            pendingSeek = exoPlayer.getCurrentPosition();
                        } else {
                            state = STATE_STOP;
                            for (PlayerStateListener playerStateListener : playerStateListeners) {
                                playerStateListener.onStop(false);
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Both repeating messages are cancelled and state becomes STATE_ERROR even when
                // error is null, but listeners are called only for a non-null error. Each listener
                // gets onError(type), then onError(type, text) when the cause that matches the
                // type is present.
                handler.removeCallbacksAndMessages(null);
                state = STATE_ERROR;
                if (error != null) {
                    for (PlayerStateListener playerStateListener : playerStateListeners) {
                        playerStateListener.onError(error.type);

                        switch (error.type) {
                            case PlaybackException.TYPE_SOURCE:
                                if (error.getSourceException() != null) {
                                    playerStateListener.onError(error.type, error.getSourceException().toString());
                                }
                                break;

                            case PlaybackException.TYPE_RENDERER:
                                if (error.getRendererException() != null) {
                                    playerStateListener.onError(error.type, error.getRendererException().toString());
                                }
                                break;
                            default:
                                if (error.getUnexpectedException() != null) {
                                    playerStateListener.onError(error.type, error.getUnexpectedException().toString());
                                }
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public void setSpeed(float speed) {
        exoPlayer.setSpeed(speed);
    }

    @Override
    public float getSpeed() {
        return exoPlayer.getSpeed();
    }

    @Override
    public void setVolume(float volume) {
        exoPlayer.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return exoPlayer.getVolume();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Returns 0 until the engine has first reported ready while playing.
        if (!started) {
            return 0;
        }
        return exoPlayer.getDuration();
    }

    @Override
    public int getBufferPercentage() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public boolean isPlaying() {
        // Reads only the wrapper's state; start() sets STATE_PLAY at once, before the engine
        // reports ready.
        return state == STATE_PLAY;
    }

    @Override
    public void start() {
        // From stop or error, the current source is prepared again first, which sets
        // STATE_INITIALIZED; that is then replaced by STATE_PLAY. A null source skips the prepare
        // step but still asks the engine to play.
        if (state != STATE_PLAY) {
            if (state == STATE_STOP || state == STATE_ERROR) {
                setDataSource(source);
            }
            state = STATE_PLAY;
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (state != STATE_PAUSE) {
            state = STATE_PAUSE;
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public PlayerSource getKLPlayerSource() {
        return source;
    }

    @Override
    public long getPlayerId() {
        return playerId;
    }

    @Override
    public void seekTo(long ms) {
        // Seeks before the first frame are dropped here; startWithSeekTo covers that case through
        // pendingSeek.
        if (!prepared) {
            return;
        }
        // When the source comes through the local proxy and its original URL makes a type 2
        // source, the player switches to that source and keeps prepared. setDataSource leaves
        // state at STATE_INITIALIZED, so startWithSeekTo stores the position and starts. On ready,
        // seekTo runs again, finds getProxyUrl null for type 2, and seeks the engine.
        String proxyUrl = getProxyUrl();
        if (!TextUtils.isEmpty(proxyUrl)) {
            // switch to the original source and seek once it starts
            PlayerSource proxySource = PlayerSource.create(proxyUrl, null);
            if (proxySource.type == 2) {
                switchingSource = true;
                setDataSource(proxySource);
                startWithSeekTo(ms);
                return;
            }
        }
        exoPlayer.seekTo(ms);
        // While paused there is no position loop, so one onPlaying goes out to show the new
        // position.
        if (state == STATE_PAUSE) {
            notifyPlaying();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        exoPlayer.setVideoSurface(surface);
    }

    @Override
    public void stop() {
        stopInternal(true);
    }

    public void stopInternal(boolean releaseMediaCodec) {
        // Returns early when already stopped, without cancelling any preload.
        if (state == STATE_STOP) {
            return;
        }

        cancelPreload();
        // The engine is stopped only after the first frame and outside error; otherwise state is
        // left unchanged.
        if (prepared && state != STATE_STOP && state != STATE_ERROR) {
            exoPlayer.stop(releaseMediaCodec);
            state = STATE_STOP;
        }
    }

    @Override
    public void release() {
        // Cancels the messages, releases the engine and notifies onRelease, but keeps the listener
        // lists and state.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        for (PlayerStateListener playerStateListener : playerStateListeners) {
            playerStateListener.onRelease();
        }
    }

    @Override
    public void addOnPlayerStateListener(PlayerStateListener listener) {
        playerStateListeners.add(listener);
    }

    @Override
    public void removeOnPlayerStateListener(PlayerStateListener listener) {
        playerStateListeners.remove(listener);
    }

    @Override
    public void clearOnPlayerStateListener() {
        clearOnPlayerStateListener(false);
    }

    @Override
    public void clearOnPlayerStateListener(boolean clearhost) {
        // With clearhost false, MaskHost listeners stay and the rest are removed through the
        // iterator, which avoids a ConcurrentModificationException during the loop.
        if (clearhost) {
            playerStateListeners.clear();
        } else {
            Iterator<PlayerStateListener> playerStateListenerIterator = playerStateListeners.iterator();
            while (playerStateListenerIterator.hasNext()) {
                PlayerStateListener listener = playerStateListenerIterator.next();
                if (!(listener instanceof MaskHost)) {
                    playerStateListenerIterator.remove();
                }
            }
        }
    }

    @Override
    public void startWithSeekTo(long position) {
        // When not playing, the position waits in pendingSeek until the next ready report; when
        // playing, seekTo runs at once.
        if (state != VideoPlayer.STATE_PLAY) {
            pendingSeek = position;
            start();
        } else {
            seekTo(position);
        }
    }

    @Override
    public void postEvent(int id, Bundle extra) {
        if (postEventListeners.isEmpty()) {
            return;
        }
        for (PostEventListener listener : postEventListeners) {
            listener.onPostEvent(id, extra);
        }
    }

    @Override
    public void addOnPostEventListener(PostEventListener listener) {
        postEventListeners.add(listener);
    }

    @Override
    public void removeOnPostEventListener(PostEventListener listener) {
        postEventListeners.remove(listener);
    }

    @Override
    public void clearOnPostEventListener() {
        clearOnPostEventListener(false);
    }

    @Override
    public void clearOnPostEventListener(boolean clearHost) {
        if (clearHost) {
            postEventListeners.clear();
        } else {
            Iterator<PostEventListener> postEventListenerIterator = postEventListeners.iterator();
            while (postEventListenerIterator.hasNext()) {
                PostEventListener listener = postEventListenerIterator.next();
                if (!(listener instanceof MaskHost)) {
                    postEventListenerIterator.remove();
                }
            }
        }
    }

    @Override
    public long getStepInterval() {
        return 0;
    }

    @Override
    public void setStepInterval(long interval) {
        this.stepInterval = interval;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        exoPlayer.setVideoSurfaceHolder(holder);
    }

    @Override
    public void setDataSource(PlayerSource source) {
        // A null source is ignored, and a playing engine is paused before the new URI is resolved.
        if (source == null) {
            return;
        }
        if (isPlaying()) {
            exoPlayer.setPlayWhenReady(false);
        }
        Uri uri = source.toUri(context);
        if (uri != null) {
            // The engine reads HLS playlists (m3u8) and progressive files from the same URI.
            if (!switchingSource) {
                // stop() runs while this.source still holds the old source, so the old proxy
                // preload is cancelled before the new source replaces it, and then cancelPreload
                // runs again for the new one.
                stop();
                this.source = source;
                cancelPreload();
                prepared = false;
                started = false;
            } else {
                this.source = source;
                switchingSource = false;
            }
            // The loop flag is read here, so setLoop takes effect at the next prepare.
            exoPlayer.prepare(uri, loop);
            state = STATE_INITIALIZED;
        } else {
            // When the URI cannot be resolved, each listener gets code 0 through both onError
            // overloads, and source and state stay as they were.
            for (PlayerStateListener playerStateListener : playerStateListeners) {
                playerStateListener.onError(0);
                playerStateListener.onError(0, "getSourceUri error");
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // Each tick reports and then posts itself again; removeMessages first keeps at most one
        // message of each kind pending.
        switch (msg.what) {
            case MSG_PLAY:
                notifyPlaying();
                handler.removeMessages(MSG_PLAY);
                handler.sendEmptyMessageDelayed(MSG_PLAY, stepInterval);
                break;
            case MSG_BUFFER:
                long bitrate = exoPlayer.getBitrateEstimate();
                for (PlayerStateListener playerStateListener : playerStateListeners) {
                    playerStateListener.onBuffering(prepared, bitrate);
                }
                handler.removeMessages(MSG_BUFFER);
                handler.sendEmptyMessageDelayed(MSG_BUFFER, bufferInterval);
                break;
        }
    }

    public String getProxyUrl() {
        if (source == null || source.type == 2) {
            return null;
        }
        if (!TextUtils.isEmpty(source.url)) {
            Uri uri = Uri.parse(source.url);
            if ("127.0.0.1".equals(uri.getHost())) {
                return PlayerSource.originalUrlOf(source.url);
            } else {
                return null;
            }
        }
        return null;
    }

    public final void notifyPlaying() {
        // Before the first ready-and-playing report, nothing is sent.
        if (!started) {
            return;
        }
        long position = exoPlayer.getCurrentPosition();
        long bufferedPosition = exoPlayer.getBufferedPosition();
        for (PlayerStateListener playerStateListener : playerStateListeners) {
            playerStateListener.onPlaying(position, bufferedPosition);
        }
    }

    public final void cancelPreload() {
        // A preload exists only for proxied sources, so other sources have nothing to cancel.
        String proxyUrl = getProxyUrl();
        if (!TextUtils.isEmpty(proxyUrl)) {
            VideoCacheManager.getInstance().cancelPreload(proxyUrl);
        }
    }
}
