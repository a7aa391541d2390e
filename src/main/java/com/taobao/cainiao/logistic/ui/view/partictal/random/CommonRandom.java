/*
 * Supplies uniform random floats, ints and points for particle rendering from one shared
 * java.util.Random. The range overload puts its bounds in order and delegates to the single-bound
 * float overload. The point overload picks an area index through the int overload, then draws x
 * and y inside that area.
 */
package com.taobao.cainiao.logistic.ui.view.partictal.random;

import com.taobao.cainiao.logistic.ui.view.partictal.base.BaseRandom;
import com.taobao.cainiao.logistic.ui.view.partictal.base.ParticatalArea;
import com.taobao.cainiao.logistic.ui.view.partictal.base.PartictalPoint;

import java.util.List;
import java.util.Random;

public class CommonRandom implements BaseRandom {
    /**
     * 随机数
     */
    private static final Random RANDOM = new Random();

    @Override
    public float getRandom(float minVales, float maxValues) {
        if (minVales == maxValues) {
            return  maxValues;
        }
        float min =  Math.min(minVales, maxValues);
        // maxValues is reused as the span, so for bounds (5, 2) min is 2 and the span is 3, giving
        // a result in [2, 5).
        maxValues =  Math.max(minVales, maxValues) - min;
        return getRandom(maxValues) + min;
    }

    @Override
    public PartictalPoint getRandom(List<ParticatalArea> saftyAreaList) {
        if (saftyAreaList == null || saftyAreaList.size() == 0) {
            // A null or empty area list yields the origin instead of a random point.
            return new PartictalPoint(0, 0);
        }
        ParticatalArea particatalArea = saftyAreaList.get(getRandom(saftyAreaList.size()));
        float x = getRandom(particatalArea.startX, particatalArea.endX);
        float y = getRandom(particatalArea.startY, particatalArea.endY);
        return new PartictalPoint(x, y);
    }

    public float getRandom(float maxValues) {
        return RANDOM.nextFloat() * maxValues;
    }

    public int getRandom(int maxValues) {
        // nextInt needs a positive bound; the point overload only calls this with a list size
        // above zero.
        return RANDOM.nextInt(maxValues);
    }
}
