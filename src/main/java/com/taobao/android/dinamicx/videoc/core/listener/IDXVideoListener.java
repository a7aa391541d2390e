/*
 * Callback contract through which a video controller tells a listener it can play, or should stop,
 * in a given mode.
 */
package com.taobao.android.dinamicx.videoc.core.listener;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;

public interface IDXVideoListener {

    void onCanPlay(IDXVideoController<?, IDXVideoListener> videoController, String playMode);

    void onShouldStop(IDXVideoController<?, IDXVideoListener> videoController, String stopMode);
}
