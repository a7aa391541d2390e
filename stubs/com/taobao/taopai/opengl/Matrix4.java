// Stand-in for the Taopai graphics SDK's 4x4 matrix helpers (com.taobao.taopai.opengl.Matrix4): column-major
// float[16] matrices at an offset, as android.opengl.Matrix keeps them; plain arithmetic, no GPU.
package com.taobao.taopai.opengl;

import android.opengl.Matrix;

public final class Matrix4 {

    public static final float[] IDENTITY = {
        1, 0, 0, 0,
        0, 1, 0, 0,
        0, 0, 1, 0,
        0, 0, 0, 1,
    };

    private Matrix4() {
    }

    /** Maps the rect (sl, st, sr, sb) onto (dl, dt, dr, db): a scale and a translation in x and y. */
    public static void setRectToRect(float[] m, int offset,
                                     float sl, float st, float sr, float sb,
                                     float dl, float dt, float dr, float db) {
        float sx = (dr - dl) / (sr - sl);
        float sy = (db - dt) / (sb - st);
        Matrix.setIdentityM(m, offset);
        m[offset] = sx;
        m[offset + 5] = sy;
        m[offset + 12] = dl - sl * sx;
        m[offset + 13] = dt - st * sy;
    }

    /** m = m * (rotation by degrees about (cx, cy) in the z axis); quarter turns are exact. */
    public static void preRotateZFast(float[] m, int offset, float cx, float cy, float degrees) {
        float cos;
        float sin;
        float turns = degrees / 90;
        if (turns == Math.rint(turns)) {
            int q = ((int) turns % 4 + 4) % 4;
            cos = q == 0 ? 1 : q == 2 ? -1 : 0;
            sin = q == 1 ? 1 : q == 3 ? -1 : 0;
        } else {
            double rad = Math.toRadians(degrees);
            cos = (float) Math.cos(rad);
            sin = (float) Math.sin(rad);
        }
        float[] r = new float[32];
        Matrix.setIdentityM(r, 0);
        r[0] = cos;
        r[1] = sin;
        r[4] = -sin;
        r[5] = cos;
        r[12] = cx - cos * cx + sin * cy;
        r[13] = cy - sin * cx - cos * cy;
        Matrix.multiplyMM(r, 16, m, offset, r, 0);
        System.arraycopy(r, 16, m, offset, 16);
    }

    /** A 3x3 matrix in row order (as android.graphics.Matrix gives its values) as a column-major 4x4 one. */
    public static void fromMatrix3T(float[] m, int offset, float[] m3, int offset3) {
        Matrix.setIdentityM(m, offset);
        m[offset] = m3[offset3];
        m[offset + 1] = m3[offset3 + 3];
        m[offset + 3] = m3[offset3 + 6];
        m[offset + 4] = m3[offset3 + 1];
        m[offset + 5] = m3[offset3 + 4];
        m[offset + 7] = m3[offset3 + 7];
        m[offset + 12] = m3[offset3 + 2];
        m[offset + 13] = m3[offset3 + 5];
        m[offset + 15] = m3[offset3 + 8];
    }
}
