/*
 * Mutable per-particle state: position, heading in degrees, speed, acceleration, bitmap and paint.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.base;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class PartictalEntity {
    public PartictalPoint position;
    public float angle;
    public float increment;
    public Bitmap bitmap;
    public Paint paint;
    public float accelerate;
}
