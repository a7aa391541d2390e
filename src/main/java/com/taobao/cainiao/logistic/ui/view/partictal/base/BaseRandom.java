/*
 * Samples a random float between two bounds, or a random point inside given areas.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.base;

import java.util.List;

public interface BaseRandom {
    float getRandom(float start, float end);

    PartictalPoint getRandom(List<ParticatalArea> positionArea);
}
