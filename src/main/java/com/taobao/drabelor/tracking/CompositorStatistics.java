/*
 * Callback interface for frame begin and end events and for render progress.
 */
package com.taobao.drabelor.tracking;

public interface CompositorStatistics {

    public void onBeginFrame();

    public void onEndFrame();

    public void onRenderProgress(int percent);
}
