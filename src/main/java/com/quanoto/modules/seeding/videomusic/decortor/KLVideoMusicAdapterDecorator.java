/*
 * Drives a music tab's rows around one shared MusicPlayer. A row tap goes through onItemClick,
 * which picks the track, pauses the playing one or loads another. Status changes passed to
 * onPlayStatusChanged are remembered as the current track and fanned out to the rows registered
 * under that track's id. Rows join and leave through addPlayStatusListener and
 * removePlayStatusListener as they are bound. The page's stop pauses playback, and destroy-view
 * releases the player and drops every row listener.
 */
package com.quanoto.modules.seeding.videomusic.decortor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.videoedit.model.MusicParamModel;
import com.quanoto.modules.seeding.videomusic.data.KLVideoMusicItem;
import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus;
import com.quanoto.modules.seeding.videomusic.model.MusicStatusCallback;
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicStatusHolder;

import app.common.business.seeding.videomusic.player.MusicPlayer;
import app.core.modules.seeding.videomusic.listener.ItemListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a music tab: a tap on a row plays its track (or pauses it when it is playing); the
 * row's apply button, shown while its track plays, picks the track and closes the picker with it
 * under "serial_obj" (a MusicParamModel), the result the video effect page reads. Each row shows
 * its track's play status.
 */
public class KLVideoMusicAdapterDecorator extends app.shared.modules.seeding.location.decorator.BaseAdapterDecorator
        implements ItemListener, MusicStatusCallback {

    /**
     * Row listeners keyed by track id, so every bound row of one track hears that track's status.
     */
    private final Map<String, List<MusicStatusCallback>> statusListeners = new HashMap<>();
    /**
     * A single player serves all rows of the tab; it is handed this decorator, which is also a
     * MusicStatusCallback.
     */
    private final MusicPlayer musicPlayer = new MusicPlayer(this);
    /**
     * These hold the last id and status given to onPlayStatusChanged, but playingId is also set
     * when a track is loaded, so it can name a track whose status has not come yet.
     */
    private String playingId;
    private MusicPlayStatus playingStatus;

    public KLVideoMusicAdapterDecorator(Bundle bundle) {
        super(bundle);
        holderMap.put(R.layout.seeding_video_music_item, KLVideoMusicStatusHolder.class);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder) {
        super.onHolderCreated(holder);
        if (holder instanceof KLVideoMusicStatusHolder) {
            ((KLVideoMusicStatusHolder) holder).itemListener = this;
        }
    }

    @Override
    public void onItemClick(int viewId, View view, int position, BaseItem data) {
        super.onItemClick(viewId, view, position, data);
        if (!(data instanceof KLVideoMusicItem)) {
            return;
        }
        KLVideoMusicItem item = (KLVideoMusicItem) data;
        // The apply button picks the track whatever its play state, while a tap elsewhere toggles.
        // Example: A plays and B is tapped, so A's rows get Stopped, playingId becomes B and B is
        // loaded; tapping B again while it plays pauses it.
        if (viewId == R.id.bne) {
            pick(item);
        } else if (item.getMId().equals(playingId) && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        } else {
            // The track that played before goes back to its still icon.
            if (playingId != null && !playingId.equals(item.getMId())) {
                onPlayStatusChanged(playingId, MusicPlayStatus.Stopped);
            }
            playingId = item.getMId();
            musicPlayer.load(item);
        }
    }

    private void pick(KLVideoMusicItem item) {
        // Playback stops first; when the context is not an Activity, the track is only stopped and
        // no result is returned.
        musicPlayer.stop();
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra("serial_obj", new MusicParamModel(item.getMId(), item.getTitle(), item.getUrl(), item.getDuration()));
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }

    @Override
    public void addPlayStatusListener(KLVideoMusicItem item, MusicStatusCallback listener) {
        List<MusicStatusCallback> listeners = statusListeners.get(item.getMId());
        if (listeners == null) {
            listeners = new ArrayList<>();
            statusListeners.put(item.getMId(), listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // A row bound again to the playing track shows its status at once.
        if (item.getMId().equals(playingId) && playingStatus != null) {
            listener.onPlayStatusChanged(playingId, playingStatus);
        }
    }

    @Override
    public void removePlayStatusListener(KLVideoMusicItem item, MusicStatusCallback listener) {
        List<MusicStatusCallback> listeners = statusListeners.get(item.getMId());
        if (listeners != null) {
            // An emptied list stays in the map until destroy-view clears it.
            listeners.remove(listener);
        }
    }

    @Override
    public void onPlayStatusChanged(String musicId, MusicPlayStatus status) {
        playingId = musicId;
        playingStatus = status;
        List<MusicStatusCallback> listeners = statusListeners.get(musicId);
        if (listeners != null) {
            // A copy is walked so that a row may remove itself while being told.
            for (MusicStatusCallback listener : new ArrayList<>(listeners)) {
                listener.onPlayStatusChanged(musicId, status);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page only pauses the track; the player is released at destroy-view.
        musicPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        musicPlayer.release();
        statusListeners.clear();
    }
}
