/*
 * load replaces any current MediaPlayer with a new one and prepares it asynchronously. The
 * prepared flag is set in onPrepared and cleared by release. It gates start, pause, stop and
 * position reads, so these do nothing before preparation. The volume is kept in a field and
 * applied to each new player.
 */
package app.common.business.seeding.videomusic.player;

import android.media.MediaPlayer;

import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicItem;
import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus;
import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback;

/**
 * Plays one music track at a time through Android's MediaPlayer. Loading a track drops the one
 * before; the track starts once prepared when it plays automatically. Each change of state goes to
 * the listener with the track's id.
 */
public class MusicPlayer {
    private final MusicStatusCallback listener;
    private MediaPlayer player;
    /**
     * Kept even when loading fails: its id labels every status sent, and its autoPlay flag is read
     * when preparation ends.
     */
    private KLVideoMusicItem item;
    private boolean prepared;
    private float volume = 1f;

    public MusicPlayer(MusicStatusCallback listener) {
        this.listener = listener;
    }

    public void load(KLVideoMusicItem musicItem) {
        release();
        // Assigned before the null check, so load(null) leaves no track and later statuses carry a
        // null id.
        item = musicItem;
        if (musicItem == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setVolume(volume, volume);
            player.setLooping(musicItem.getLoop());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (item != null && item.getAutoPlay()) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyStatus(MusicPlayStatus.Completed);
                }
            });
            player.setDataSource(musicItem.getUrl());
            // Loading is reported only after setDataSource accepts the URL; a bad source skips it
            // and reports Stopped from the catch.
            notifyStatus(MusicPlayStatus.Loading);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus(MusicPlayStatus.Stopped);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /** Plays from the start of the track; nothing happens before it is prepared. */
    public void start() {
        if (player == null || !prepared) {
            return;
        }
        // Always rewinds first, so calling start after pause plays from 0 rather than resuming.
        player.seekTo(0);
        player.start();
        notifyStatus(MusicPlayStatus.Playing);
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyStatus(MusicPlayStatus.Paused);
        }
    }

    public void stop() {
        if (player != null && prepared) {
            if (player.isPlaying()) {
                // Pausing and rewinding, instead of MediaPlayer.stop, keeps the player prepared,
                // so start can play again without another prepare.
                player.pause();
            }
            player.seekTo(0);
            notifyStatus(MusicPlayStatus.Stopped);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when there is no player, so the flag only turns true for the player that the
        // next load creates.
        prepared = false;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public long currentPosition() {
        // Before preparation, or with no track, the position reads as 0.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    private void notifyStatus(MusicPlayStatus status) {
        if (listener != null) {
            listener.onPlayStatusChanged(item != null ? item.getMId() : null, status);
        }
    }
}
