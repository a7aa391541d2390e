// Stand-in for the Taopai graphics SDK's GL helpers (com.taobao.taopai.opengl.GlUtil). No GPU is used in this
// build: a texture is described (target, no GL name: id 0) but not allocated, and no shader program is built.
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

public final class GlUtil {

    private GlUtil() {
    }

    public static Texture createTextureObject(int target) {
        Texture texture = new Texture();
        texture.target = target;
        return texture;
    }

    public static Texture createTexture2D(Bitmap bitmap) {
        return createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    public static Texture createTexture2D(int width, int height, int format, int type) {
        return createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    /** The GL texture unit constant of unit index {@code unit}. */
    public static int toTextureUnit(int unit) {
        return GLES20.GL_TEXTURE0 + unit;
    }

    public static int buildProgram(String vertexShader, String fragmentShader, String[] attribs, int[][] attribList) {
        throw new UnsupportedOperationException("no GL renderer in this build");
    }
}
