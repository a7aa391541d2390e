package com.taobao.taopai.tracking;

/**
 * Times a session's first rendered frame: started with the session, stopped when the compositor
 * has drawn its first frame.
 */
public interface FirstFrameRenderTracker {

    void onStart();

    void onStop();
}
