/*
 * Plays the project's audio track as background music, both while recording and during preview.
 * Four flags (recording, playingInPreview, muteInPreview, pageResumed) feed
 * doUpdatePlaybackStatus, which either starts playback through doStart or pauses it through
 * doStop. doStart picks one of two engines. Below API 23, when the speed is not 1.0, it uses
 * MP3RadioStreamPlayer. Otherwise it uses a reused SimpleMediaPlayer that loops, has a time editor
 * and has a playback rate. release frees both engines, and a later start creates them again.
 */
package com.taobao.taopai.business.media;

import android.os.Build;

import com.taobao.taopai.audio.MP3RadioStreamPlayer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.taopai.mediafw.ProjectInterop;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

@Deprecated
public class MusicPlayerManager {

    private final Project project;
    private SimpleMediaPlayer simpleMusicPlayer;
    private MP3RadioStreamPlayer player;
    /**
     * Rebuilt from the current audio track on each doStart, and handed only to SimpleMediaPlayer.
     */
    private SeekingTimeEditor timeEditor;
    /**
     * Applied through seekTo at the end of each doStart, so it takes effect only on the next start
     * and only on SimpleMediaPlayer.
     */
    private int inPointMillis = 0;

    private boolean recording;
    private boolean muteInPreview;

    /**
     * Used only while recording; preview playback always runs at 1.0.
     */
    private float audioPlaySpeed = 1.0f;

    public MusicPlayerManager(final Project project) {
        this.project = project;
    }

    private boolean playingInPreview = false;
    private boolean pageResumed = false;

    /**
     * Returns without doing anything when the project has no audio track.
     */
    private void doStart() {
        final AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (ProjectCompat.isEmpty(audioTrack)) {
            return;
        }

        setTimeEditor(ProjectInterop.newSeekingTimeEditor(audioTrack));

        // audioTrack是否发生了变化
        AudioTrack rewindTrack = ProjectCompat.getAudioTrack(project);
        Log.e("MusicPlayerManager", "recordStart" + " audioTrack =" + rewindTrack);
        // The track is read again after the time editor is set. If it is empty now, the method
        // returns with the new editor stored but no playback started.
        if (ProjectCompat.isEmpty(rewindTrack)) {
            Log.e("MusicPlayerManager", "recordStart" + " audioTrack.filePath isEmpty");
            return;
        }

        // Recording with a speed of 2.0 gives 2.0. Preview gives 1.0 whatever the speed setting.
        final float recordSpeed = recording ? audioPlaySpeed : 1.0f;
        // Build.VERSION_CODES.M(23)之后的版本的速度可以任意设置，之前则不行
        if (Build.VERSION.SDK_INT < 23 && recordSpeed != 1.0f) {
            // Any earlier stream player is stopped and released before it is replaced, so two
            // instances never play at once.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            player = new MP3RadioStreamPlayer(recordSpeed);
            player.setUrlString(rewindTrack.getPath());
            // A failed play is only printed; the new player stays assigned, so isPlaying later
            // reports its state.
            try {
                player.play();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // The player is created once and then reconfigured on every start with the current
            // source, rate and editor.
            if (simpleMusicPlayer == null) {
                simpleMusicPlayer = new SimpleMediaPlayer();
            }
            simpleMusicPlayer.setTimeEditor(timeEditor);
            simpleMusicPlayer.setPlaybackRate(recordSpeed);
            simpleMusicPlayer.setSource(rewindTrack.getPath());
            simpleMusicPlayer.setLoop(true);
            simpleMusicPlayer.setTargetRealized(true);
            simpleMusicPlayer.setTargetPlaying(true);
        }

        seekTo(inPointMillis);

    }

    /**
     * Only pauses playback and keeps both players for reuse; release is what frees them.
     */
    public void doStop() {

        final AudioTrack track = ProjectCompat.getAudioTrack(project);

        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.setTargetPlaying(false);
        }
        if (player != null) {
            player.stop();
        }
    }

    public void doUpdatePlaybackStatus() {

        // Example: not recording, previewing and muted gives false, so playback stops. Recording
        // makes this true whatever the preview flags say.
        final boolean isAudioTrackActive = recording || (playingInPreview & !muteInPreview);

        if (isAudioTrackActive && pageResumed) {

            // Skips a restart if audio is already playing, which would otherwise reset the source
            // and seek position.
            if (!isPlaying()) {
                doStart();
            }

        } else {
            doStop();
        }
    }

    /**
     * When both players exist, SimpleMediaPlayer decides the result and the stream player is not
     * checked.
     */
    public boolean isPlaying() {

        if (simpleMusicPlayer != null) {

            return simpleMusicPlayer.isPlaying();

        } else if (player != null) {

            return player.getState().equals(MP3RadioStreamPlayer.State.Playing);
        }

        return false;
    }

    public void onPagePause() {
        pageResumed = false;
        doUpdatePlaybackStatus();
    }

    public void onPageResume() {
        pageResumed = true;
        doUpdatePlaybackStatus();
    }

    /**
     * Calls doStart directly, so recording starts even when the page is not resumed and even if
     * audio is already playing.
     */
    public void recordStart() {
        recording = true;
        doStart();
    }

    /**
     * Re-evaluates the state rather than stopping, so unmuted preview playback on a resumed page
     * keeps going.
     */
    public void recordStop() {

        recording = false;
        doUpdatePlaybackStatus();
    }

    /**
     * Both fields are cleared, so the next doStart builds fresh players.
     */
    public void release() {
        if (simpleMusicPlayer != null) {
            simpleMusicPlayer.setTargetRealized(false);
            simpleMusicPlayer.close();
            simpleMusicPlayer = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Has no effect on the stream player, so starting from an in-point does nothing on that path.
     */
    public void seekTo(int inPoint) {

        if (simpleMusicPlayer != null) {

            simpleMusicPlayer.seekTo(inPoint);
        }
    }

    public void setMutePreview(boolean muteInPreview) {

        // An unchanged value returns early, so no playback update runs.
        if (this.muteInPreview == muteInPreview) {
            return;
        }

        this.muteInPreview = muteInPreview;
        doUpdatePlaybackStatus();
    }

    public void setPlayingInPreview(boolean playingInPreview) {

        if (this.playingInPreview == playingInPreview) {
            return;
        }

        this.playingInPreview = playingInPreview;
        doUpdatePlaybackStatus();
    }

    public boolean isPlayingInPreview() {
        return this.playingInPreview;
    }

    /**
     * Stored only; it is used at the next doStart.
     */
    public void setInPointMillis(int inPointMillis) {
        this.inPointMillis = inPointMillis;
    }

    /**
     * Stored only; a player that is already running keeps its rate until the next doStart.
     */
    public void setPlaybackSpeed(float speed) {
        audioPlaySpeed = speed;
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }
}
