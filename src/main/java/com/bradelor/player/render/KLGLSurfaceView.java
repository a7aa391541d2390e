/*
 * GLSurfaceView subclass with no added behavior; both constructors pass straight to the platform
 * class, so it can be created from code or from XML.
 */
package com.bradelor.player.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class KLGLSurfaceView extends GLSurfaceView {

    public KLGLSurfaceView(Context context) {
        super(context);
    }

    public KLGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
