/*
 * Exposes an animation's current frame and matrix, and whether touch cancelled it.
 */
package com.quanoto.goodsdetail.categorydetail;

import android.graphics.Matrix;

public interface AnimatorFrameProvider {

    int getCurrentFrame();

    Matrix getCurrentMatrix();

    boolean hasCancelAnimatorByTouch();

}
