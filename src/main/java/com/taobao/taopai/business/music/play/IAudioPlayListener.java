/*
 * Playback state callbacks, each carrying the index of the track it concerns.
 */
package com.taobao.taopai.business.music.play;

public interface IAudioPlayListener {
    void audioPrepared(int index);
    void audioPlay(int index);
    void audioPause(int index);
    void audioComplete(int index);
    void audioProgress(int index,int currentPosition);
    void audioReset(int index);
    void audioReleased(int index);
}
