/*
 * Moves and draws one particle per frame. Each draw call advances its position along its heading,
 * with speed growing linearly by frame count. When the particle drifts more than a bitmap's size
 * beyond the canvas, it is respawned at the render's reset position with a new direction. The
 * cosine and sine of the heading are cached and recomputed only on construction and reset.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.base;

import android.graphics.Canvas;

public class Partictal {
    private int renderTime = 0;
    private int bitmapHeight;
    private int bitmapWidth;
    private double angleCosValue;
    private double angleSinValue;

    private PartictalEntity partictalEntity;
    private BaseRender render;

    public Partictal(PartictalEntity partictalEntity, BaseRender render) {
        this.partictalEntity = partictalEntity;
        this.render = render;
        if (partictalEntity != null) {
            if (partictalEntity.bitmap != null) {
                bitmapHeight = partictalEntity.bitmap.getHeight();
                bitmapWidth = partictalEntity.bitmap.getWidth();
            }
            double radians = Math.toRadians(partictalEntity.angle);

            angleCosValue = Math.cos(radians);
            angleSinValue = Math.sin(radians);
        }
    }

    private boolean isInside(int width, int height) {
        PartictalPoint position = partictalEntity.position;
        double x = position.x;
        double y = position.y;
        // Keeps the particle alive while any part of it could still be on screen; for a 20 px wide
        // bitmap on a 100 px canvas, x may range from -21 to 120.
        return x >= -bitmapWidth - 1 &&
                x - bitmapWidth <= width &&
                y >= -bitmapHeight - 1 &&
                y - bitmapHeight < height;
    }

    private void move(int width, int height) {
        PartictalEntity p = partictalEntity;
        PartictalPoint position = p.position;
        double x = position.x;
        double y = position.y;

        // Speed grows by accelerate each frame; for example, increment 2, accelerate 0.5 and
        // renderTime 4 give v = 4. dy is negated because canvas y grows downward, so an angle of
        // 90 moves the particle up by v.
        float v = p.increment + renderTime * p.accelerate;
        double dx = v * angleCosValue;
        double dy = -angleSinValue * v;
        position.x = (float) (x + dx);
        position.y = (float) (y + dy);
        renderTime += 1;
        if (!isInside(width, height)) reset();
    }

    private void reset() {
        partictalEntity.position = render.getResetPosition(partictalEntity.bitmap);
        partictalEntity.angle = render.getDirection();
        double radians = Math.toRadians(partictalEntity.angle);
        angleCosValue = Math.cos(radians);
        angleSinValue = Math.sin(radians);
        // Restarting the frame count drops the speed back to increment; increment and accelerate
        // themselves are kept from the first spawn.
        renderTime = 0;
    }

    public void draw(Canvas canvas) {
        move(canvas.getWidth(), canvas.getHeight());
        PartictalEntity p = partictalEntity;
        canvas.drawBitmap(p.bitmap, p.position.x, p.position.y, p.paint);
    }
}
