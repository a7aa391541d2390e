/*
 * Wraps the MediaPlayer that Load creates for a native caller. Load starts asynchronous
 * preparation, onPrepared applies the requested loop and autoplay settings and then calls the
 * native OnLoadingComplete, and onCompletion calls the native OnPlayingComplete. The user value
 * given to Load is passed unchanged to both native callbacks. Every control and query method
 * checks for a null player first and returns false, zero or a neutral default instead of touching
 * it. Unload releases the player and returns to that null state.
 */
package com.netease.insightar.audio;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import com.netease.insightar.utils.LogUtil;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = AudioPlayer.class.getSimpleName();

    private static void LoadNativeLibrary() {
    }

    private MediaPlayer _media_player = null;
    private boolean _prepared = false;
    private boolean _prefer_play_on_awake = false;
    private boolean _prefer_loop = false;
    private float _volume = 1f;
    private long _user = 0;

    public boolean Load(String path, boolean play_on_awake, boolean loop, long user) {
        LoadNativeLibrary();

        boolean ret = true;

        _prepared = false;
        _prefer_play_on_awake = play_on_awake;
        _prefer_loop = loop;
        _user = user;
        _volume = 1f;
        _media_player = new MediaPlayer();
        _media_player.setOnPreparedListener(this);
        _media_player.setOnCompletionListener(this);
        try {
            _media_player.setDataSource(path);
            // Returns before preparation ends: true from Load only means the data source was
            // accepted, and readiness is signalled later by onPrepared setting _prepared.
            _media_player.prepareAsync();
        } catch (IOException ioe) {
            // After an I/O failure the player is dropped, so every later call takes its null
            // branch.
            _media_player = null;
            ret = false;
            LogUtil.e(TAG, ioe.toString());
        }
        return ret;
    }

    public boolean Unload() {
        boolean ret = true;

        _prepared = false;
        if (_media_player != null) {
            _media_player.stop();
            _media_player.release();
            _media_player = null;
        } else {
            // Unload reports false only when nothing was loaded.
            ret = false;
        }

        return ret;
    }

    public boolean Play() {
        boolean ret = true;

        if (_media_player == null) {
            ret = false;
        } else {
            _media_player.start();
        }

        return ret;
    }


    /**
     * Stop and Pause act only while the player is playing, and they report true even when no
     * player is loaded.
     */
    public boolean Stop() {
        boolean ret = true;

        if (_media_player != null) {
            if (_media_player.isPlaying()) {
                _media_player.stop();
            }
        }
        return ret;
    }

    public boolean Pause() {
        boolean ret = true;

        if (_media_player != null) {
            if (_media_player.isPlaying()) {
                _media_player.pause();
            }
        }
        return ret;
    }

    public double GetTime() {
        double ret = 0d;

        if(_media_player == null){
            ret = 0;
        }else{
            // The position is in milliseconds; dividing by 1000.0 gives seconds, e.g. 2500 ms
            // becomes 2.5.
            ret = _media_player.getCurrentPosition() / 1000.0d;
        }
        return ret;
    }

    public boolean SetTime(double time) {
        boolean ret = true;

        if(_media_player == null){
            ret = false;
        }else{
            // Converts seconds to milliseconds, and the int cast truncates: 1.2345 s seeks to 1234
            // ms.
            _media_player.seekTo((int)(time * 1000));
        }
        return ret;
    }

    public float GetVolume() {
        float ret = 0.0f;

        if(_media_player == null){
            ret = 0f;
        }else{
            // Returns the last value stored by SetVolume rather than querying the player; Load
            // resets it to 1.
            ret = _volume;
        }
        return ret;
    }

    public boolean SetVolume(float volume) {
        boolean ret = true;

        if(_media_player == null){
            ret = false;
        }else{
            // The same level is applied to both the left and the right channel.
            _media_player.setVolume(volume, volume);
            _volume = volume;
        }
        return ret;
    }

    public boolean IsReady() {
        return (_media_player != null) && _prepared;
    }

    public boolean GetLoop() {
        return (_media_player != null) && _media_player.isLooping();
    }

    public boolean SetLoop(boolean loop) {
        boolean ret = true;

        if(_media_player == null){
            ret = false;
        }else{
            _media_player.setLooping(loop);
        }
        return ret;
    }

    public boolean IsPlaying() {
        boolean ret = true;

        if(_media_player == null){
            ret = false;
        }else{
            ret = _media_player.isPlaying();
        }
        return ret;
    }

    @TargetApi(23)
    public float GetSpeed() {
        float ret = 1f;
        // Playback parameters exist only from API 23; below that GetSpeed reports 1 and SetSpeed
        // returns false without changing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(_media_player == null){
                ret = 1.0f;
            }else{
                ret = _media_player.getPlaybackParams().getSpeed();
            }
        }

        return ret;
    }

    @TargetApi(23)
    public boolean SetSpeed(float speed) {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(_media_player == null){
                ret = false;
            }else{
                ret = true;
                PlaybackParams params = _media_player.getPlaybackParams();
                params.setSpeed(speed);
                _media_player.setPlaybackParams(params);
            }
        }

        return ret;
    }

    public double GetDuration() {
        double ret = 0;

        if(_media_player == null){
            ret = 0;
        }else{
            // getDuration is in milliseconds and is converted to seconds in the same way as in
            // GetTime.
            ret = _media_player.getDuration() / 1000.0d;
        }
        return ret;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        // not loop
        if (!mediaPlayer.isLooping()) {
            // A non-looping player that still reports playing is stopped and prepared again. This
            // clears _prepared until onPrepared fires, which then runs again, including
            // OnLoadingComplete.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                _prepared = false;
                mediaPlayer.prepareAsync();
            }
        }
        // The native completion callback fires on every completion, whether the player loops or
        // not.
        OnPlayingComplete(_user);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (_prefer_loop) {
            _media_player.setLooping(true);
        }

        // Autoplay is honoured once: the flag is cleared after starting, so a re-prepare from
        // onCompletion does not restart playback.
        if (_prefer_play_on_awake) {
            _media_player.start();
            _prefer_play_on_awake = false;
        }
        _prepared = true;
        OnLoadingComplete(_user);
    }

    private native boolean OnLoadingComplete(long user);

    private native boolean OnPlayingComplete(long user);
}
