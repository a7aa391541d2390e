package com.bradelor.player.render;

/**
 * Told when a render view's surface comes, changes and goes. The holder binds the surface to a
 * player; it may be null when the render cannot hand it out.
 */
public interface RenderCallback {

    void onSurfaceCreated(SurfaceHolderListener holder);

    default void onSurfaceChanged(SurfaceHolderListener holder, int format, int width, int height) {
    }

    void onSurfaceDestroyed(SurfaceHolderListener holder);
}
