package com.taobao.cainiao.logistic.ui.view.partictal.base;

/**
 * A rectangle in view pixels where a particle may be placed (CommonRandom picks a point inside).
 */
public class ParticatalArea {
    public float startX;
    public float endX;
    public float startY;
    public float endY;
}
