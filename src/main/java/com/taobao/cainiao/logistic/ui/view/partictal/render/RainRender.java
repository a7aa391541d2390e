/*
 * Produces randomized per-particle values for a rain effect: speed, acceleration, alpha, direction
 * and start and reset positions. Each is drawn through a CommonRandom from the min/max ranges
 * inherited from BaseRender. getBitmap returns the shared bitmap untouched unless a size range or
 * a direction range other than 270 is configured. In that case it builds a scaled and/or rotated
 * copy. Reset positions come from the areas that the reset listener supplies.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.cainiao.logistic.ui.view.partictal.base.BaseRandom;
import com.taobao.cainiao.logistic.ui.view.partictal.base.BaseRender;
import com.taobao.cainiao.logistic.ui.view.partictal.base.ParticatalArea;
import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalPoint;
import com.taobao.cainiao.logistic.ui.view.partictal.random.CommonRandom;

import java.util.List;

public class RainRender extends BaseRender {
    public BaseRandom random = new CommonRandom();
    @Override
    public Bitmap getBitmap() {
        if (bitmap == null || random == null) {
            return bitmap;
        }
        // With every size at 0 and both direction bounds at 270, no matrix is built and the
        // original bitmap is returned.
        if (!isSetSizeChange() && !isSetDirectionChange()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (isSetSizeChange()) {
            float width = random.getRandom(minWidthSize, maxWidthSize);
            float height = random.getRandom(minHeightSize, maxHeightSize);
            if (width == 0 && height == 0) {
                return bitmap;
            }
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            // A zero side lets the other side set the scale. Example: for a 40x100 bitmap, width
            // 20 and height 0 give 0.5; width 20 and height 20 give min(0.5, 0.2) = 0.2, so the
            // bitmap fits both.
            float scale = height == 0 ? width / bitmapWidth
                    : width == 0 ? height / bitmapHeight
                    : Math.min(width / bitmapWidth , height / bitmapHeight);
            //如果缩放以后太小了，就不能显示了，所以这里必须限制不能小于1
            float scaleX = bitmapWidth * scale < 1 ? 1 / bitmapWidth : scale;
            // Example: a 40-pixel side at scale 0.01 would be 0.4, so its factor becomes 1/40. The
            // two axes can then end up with different factors.
            float scaleY = bitmapHeight * scale < 1 ? 1 / bitmapHeight : scale;
            matrix.postScale(scaleX, scaleY);
        }
        // 目前雨的角度是270度
        if (isSetDirectionChange()) {
            float direction = random.getRandom(minDirection, maxDirection);
            // Rotation is measured from 270, so a direction of 270 leaves the bitmap unrotated and
            // 260 turns it by 10 degrees.
            matrix.postRotate(270 - direction);
        }
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when createBitmap throws, so callers can receive null.
        return null;
    }


    @Override
    public long getRenderDelay() {
        return 16L;
    }
    @Override
    public PartictalPoint getResetPosition(Bitmap bitmap) {
        // Without a reset listener, every particle resets to (0, 0).
        if (partictalRestListenr == null) {
            return new PartictalPoint(0, 0);
        }
        List<ParticatalArea> resetArea = partictalRestListenr.getRestPositionArea(bitmap);
        // With the default CommonRandom, a null or empty area list also gives (0, 0).
        return random.getRandom(resetArea);
    }


    private boolean isSetDirectionChange() {
        // 270 counts as the unchanged direction, matching the rotation base in getBitmap.
        return minDirection != 270 || maxDirection != 270;
    }
    private boolean isSetSizeChange() {
        return minHeightSize != 0 || minWidthSize != 0 || maxHeightSize != 0 || maxWidthSize != 0;
    }

    @Override
    public float getAcceleration() {
        return  random.getRandom(minAcceleration, maxAcceleration);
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
    public PartictalPoint getOriginalPosition(float maxPositionX, float minPositionX, float minPositionY, float maxPositionY) {
        // The x bounds are passed as (max, min); the range overload puts them in order, so the
        // result is the same.
        return new PartictalPoint(random.getRandom(maxPositionX, minPositionX), random.getRandom(minPositionY, maxPositionY));
    }
}
