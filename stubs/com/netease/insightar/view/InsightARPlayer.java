// Stand-in for the NetEase InsightAR SDK's player view (its native AR and 3D render engine, a device that can't be
// had here): the view opens and takes the page's calls, but no camera frame is tracked or rendered, no scene
// script runs and no message comes back.
package com.netease.insightar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.InputEvent;
import android.widget.FrameLayout;

import com.netease.insightar.callback.OnInsightARCallback;

import java.util.ArrayList;
import java.util.List;

public class InsightARPlayer extends FrameLayout {

    private final List<OnInsightARCallback> callbacks = new ArrayList<>();
    private String eventId;

    public InsightARPlayer(Context context) {
        super(context);
    }

    public void registerInsightARListener(OnInsightARCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void iarInit(String eventId) {
        this.eventId = eventId;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void iarStop() {
        eventId = null;
    }

    public void iarReload() {
    }

    /** No engine takes the touch. */
    public void injectEvent(InputEvent inputEvent) {
    }

    /** No scene runs the script. */
    public void i3dExcuteScript(String script, boolean transform) {
    }

    /** Nothing has been rendered, so there is no frame to capture. */
    public Bitmap getTextureBitmap() {
        return null;
    }

    public void destroy() {
        callbacks.clear();
    }
}
