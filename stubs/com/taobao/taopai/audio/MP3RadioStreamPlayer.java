// Stand-in for the Taopai SDK's MP3 stream player (com.taobao.taopai.audio): a decoder and audio output, a device
// engine that is not part of this build. It keeps the source and speed; playing fails at once, as a missing decoder does.
package com.taobao.taopai.audio;

import java.io.IOException;

public class MP3RadioStreamPlayer {

    public enum State {
        Retrieving, Stopped, Playing, Paused
    }

    private final float speed;
    private String url;
    private State state = State.Stopped;

    public MP3RadioStreamPlayer(float speed) {
        this.speed = speed;
    }

    public void setUrlString(String url) {
        this.url = url;
    }

    public void play() throws IOException {
        throw new IOException("no MP3 decoder in this build: " + url);
    }

    public void stop() {
        state = State.Stopped;
    }

    public void release() {
        state = State.Stopped;
    }

    public State getState() {
        return state;
    }
}
