// Stand-in for the camera link graph engine's frame view (com.taobao.cameralink.render): the view a graph draws its
// output into; no graph draws here, so it stays empty.
package com.taobao.cameralink.render;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cameralink.framework.Graph;

public class FrameRenderView extends FrameLayout {

    /** Why the graph's surface could not be set, when it could not. */
    public Throwable mSetSurfaceThrowable;

    public FrameRenderView(Context context) {
        super(context);
    }

    public void addSurfaceOutNode(Graph graph) {
    }

    public void removeSurfaceOutNode(Graph graph) {
    }

    public void addViewToParent(FrameLayout parent) {
        realAddByIndex(parent, -1);
    }

    public void realAddByIndex(FrameLayout parent, int index) {
        if (parent == null || getParent() == parent) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
