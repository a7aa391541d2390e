/*
 * Supplies rain particles with values drawn at random from the min/max ranges kept by
 * OpenglBaseRender. getBitmap returns the shared bitmap unchanged unless a size or direction range
 * is set; then each call makes a scaled and/or rotated copy. Start and reset positions are random
 * points in areas given by the listener, or (0, 0) when no listener is set.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.opengl;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.cainiao.logistic.ui.view.partictal.base.BaseRandom;
import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalPoint;
import com.taobao.cainiao.logistic.ui.view.partictal.random.CommonRandom;

public class RainRenderOpengl extends OpenglBaseRender {

    /**
     * Public and replaceable; if set to null, getBitmap returns the original bitmap.
     */
    public BaseRandom random = new CommonRandom();

    @Override
    public Bitmap getBitmap() {
        if (bitmap != null && random != null) {
            if (isSetSizeChange() || isSetDirectionChange()) {
                Matrix matrix = new Matrix();
                if (isSetSizeChange()) {
                    // A zero target leaves that side free. Otherwise the smaller ratio wins, which
                    // keeps the aspect ratio. Example: 20×40 bitmap with targets 10 and 30 gives
                    // min(0.5, 0.75) = 0.5, so 10×20.
                    float targetWidth = random.getRandom(minWidthSize, maxWidthSize);
                    float targetHeight = random.getRandom(minHeightSize, maxHeightSize);
                    if (targetWidth == 0 && targetHeight == 0) {
                        return bitmap;
                    }
                    int oriWidth = bitmap.getWidth();
                    int oriHeight = bitmap.getHeight();
                    float scale = targetHeight == 0 ? targetWidth / oriWidth
                            : targetWidth == 0 ? targetHeight / oriHeight
                            : Math.min(targetWidth / oriWidth, targetHeight
                            / oriHeight);
                    // keep each side at least one pixel
                    float scaleX = scale * oriWidth < 1 ? 1 / (float) oriWidth : scale;
                    float scaleY = scale * oriHeight < 1 ? 1 / (float) oriHeight : scale;
                    // The scale is non-uniform only when one side was clamped to one pixel.
                    matrix.postScale(scaleX, scaleY);
                }

                if (isSetDirectionChange()) {
                    // 270 is the default direction, which maps to no rotation. Direction 250
                    // rotates by 20 degrees. This value is drawn apart from the one getDirection
                    // gives for motion.
                    float direction = random.getRandom(minDirection, maxDirection);
                    matrix.postRotate(270-direction);
                }

                // The copy is filtered. On failure this returns null, not the original bitmap.
                try {
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                return bitmap;
            }

        }
        return bitmap;
    }

    @Override
    public PartictalPoint getOriginalPosition(Bitmap bitmap) {
        if (partictalRestListenr == null) {
            return new PartictalPoint(0f, 0f);
        }else {
            return random.getRandom(partictalRestListenr.getOriginalPositionArea(bitmap));
        }
    }

    @Override
    public PartictalPoint getResetPosition(Bitmap bitmap) {
        if (partictalRestListenr == null) {
            return new PartictalPoint(0f, 0f);
        }else {
            return random.getRandom(partictalRestListenr.getRestPositionArea(bitmap));
        }

    }
    /**
     * Both bounds at 270 mean no direction range is set.
     */
    private boolean isSetDirectionChange() {
        return minDirection != 270 || maxDirection != 270;
    }

    /**
     * All four size bounds at zero mean resizing is off.
     */
    private boolean isSetSizeChange() {
        return !(minHeightSize == 0 && minWidthSize == 0
                && maxHeightSize == 0 && maxWidthSize == 0);
    }
    @Override
    public float getAcceleration() {
        return random.getRandom(minAcceleration, maxAcceleration);
    }

    @Override
    public float getAlpha() {
        return random.getRandom(minAlpha, maxAlpha);
    }

    @Override
    public float getDirection() {
        return random.getRandom(minDirection, maxDirection);
    }

    @Override
    public float getOriginSpeed() {
        return random.getRandom(minSpeed, maxSpeed);
    }

    @Override
    public long getRenderDelay() {
        // Integer division gives 16 ms, about 60 frames per second.
        return 1000/60;
    }
}
