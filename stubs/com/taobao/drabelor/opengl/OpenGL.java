// Stand-in for the renderer's GL binding (a renderer, not in the app): the texture upload the buffer
// factory calls, handed on to android.opengl.GLES20.
package com.taobao.drabelor.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;

public class OpenGL {

    public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
            int format, int type, Buffer pixels) {
        GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
    }
}
