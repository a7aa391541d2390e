package com.quanoto.modules.seeding.videomusic.model;

import com.quanoto.modules.seeding.videomusic.data.MusicPlayStatus;

/**
 * Told each time the playing state of a music track changes.
 */
public interface MusicStatusCallback {
    void onPlayStatusChanged(String musicId, MusicPlayStatus status);
}
