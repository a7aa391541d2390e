/*
 * Holds the tuning ranges for a canvas particle effect and declares the per-particle sampling
 * methods that PartictalView and Partictal call. A Builder creates a concrete subclass by
 * reflection, then fills the min/max pairs, bitmap, count and reset-area listener on that one
 * instance. PartictalView reads number and bitmap and samples start values once per particle.
 * Partictal calls getResetPosition and getDirection each time a particle leaves the canvas.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.base;

import android.graphics.Bitmap;

import java.util.List;

public abstract class BaseRender {
    public int number;
    public Bitmap bitmap;
    public float minDirection;
    public float maxDirection;
    public float minWidthSize;
    public float maxWidthSize;
    public float maxHeightSize;
    public float minHeightSize;
    public float minSpeed;
    public float maxSpeed;
    public float minAcceleration;
    public float maxAcceleration;
    public PartictalRestListenr partictalRestListenr;

    /**
     * Both alpha bounds default to 1. The views multiply getAlpha() by 255 for the paint, so
     * values are meant in 0..1; for example, 0.5 gives 127.
     */
    public float minAlpha = 1;
    public float maxAlpha = 1;

    public abstract float getDirection();

    public abstract float getAlpha();

    public abstract PartictalPoint getOriginalPosition(float width, float height, float bitmapWidth, float bitmapHeight);

    public abstract float getAcceleration();

    public abstract float getOriginSpeed();

    public abstract long getRenderDelay();

    public abstract Bitmap getBitmap();

    public abstract PartictalPoint getResetPosition(Bitmap bitmap);

    public static class Builder {

        public BaseRender render;

        /**
         * Loads the class by name through this builder's class loader and calls its no-argument
         * constructor, so the subclass needs an accessible one. On failure the stack trace is only
         * printed and render keeps its previous value, which is null on a new builder, so the next
         * setter throws NullPointerException.
         */
        public <T extends BaseRender> Builder init(Class<T> render) {
            try {
                this.render = (BaseRender) (this.getClass().getClassLoader()
                        .loadClass(render.getName()).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder setAcceleration(float min, float max) {
            render.minAcceleration = min;
            render.maxAcceleration = max;
            return this;
        }

        public Builder setAlpha(float min, float max) {
            render.minAlpha = min;
            render.maxAlpha = max;
            return this;
        }

        public Builder setDirection(float min, float max) {
            render.minDirection = min;
            render.maxDirection = max;
            return this;
        }

        public Builder setSizes(float minWidth, float maxWidth, float minHeight, float maxHeight) {
            render.minWidthSize = minWidth;
            render.maxWidthSize = maxWidth;
            render.minHeightSize = minHeight;
            render.maxHeightSize = maxHeight;
            return this;
        }

        public Builder setSpeed(float min, float max) {
            render.minSpeed = min;
            render.maxSpeed = max;
            return this;
        }

        /**
         * Returns the same instance the setters wrote to, not a copy, so later setter calls still
         * change it.
         */
        public BaseRender build() {
            return render;
        }

        public Builder setBitmap(Bitmap bitmap) {
            render.bitmap = bitmap;
            return this;
        }

        public Builder setNumber(int number) {
            render.number = number;
            return this;
        }

        public Builder setPartictalRestListenr(PartictalRestListenr listenr) {
            render.partictalRestListenr = listenr;
            return this;
        }
    }

    public interface PartictalRestListenr {
        List<ParticatalArea> getRestPositionArea(Bitmap bitmap);
    }
}
