package com.taobao.taopai.business.edit;

import com.taobao.drabelor.media.MediaPlayer2;

/**
 * A part of the video editor that {@link EditorModel} keeps informed: player state, time and
 * completion, timeline and cut changes, and the save of the edit.
 */
public interface EditorModule {

    void save();

    void onPlayerStateChange(MediaPlayer2 player);

    void onTimeChanged(MediaPlayer2 player, long milliseconds);

    void onTimelineChanged();

    void videoCut();

    void onPrimaryCompletion();
}
