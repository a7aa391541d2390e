package com.quanoto.modules.seeding.videomusic.data;

/**
 * The states a music track goes through while it plays.
 */
public enum MusicPlayStatus {
    Loading,
    Playing,
    Paused,
    Stopped,
    Completed
}
