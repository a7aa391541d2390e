/*
 * Keeps a skin beautifier track's settings as two float slots addressed by id. It is written to
 * JSON with the type name beauty.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;

@JSONType(serialzeFeatures = {SerializerFeature.WriteClassName}, typeName = "beauty")
public class DefaultSkinBeautifierTrack extends AbstractTrack implements SkinBeautifierTrack {
    private final float[] parameterSet = new float[2];

    @Override
    public float getAttribute(int id) {
        // Ids of 2 or more read as 0, and setAttribute drops writes to them in the same way.
        if (id >= parameterSet.length) {
            return 0;
        }
        return parameterSet[id];
    }

    @Override
    public void setAttribute(int id, float value) {
        if (id >= parameterSet.length) {
            return;
        }
        parameterSet[id] = value;
    }

    public void setParameterSet(float[] parameters) {
        if (null != parameters) {
            // Copies the overlapping prefix only: a 5-value input fills both slots, while a
            // 1-value input sets slot 0 and keeps slot 1.
            int n = Math.min(parameterSet.length, parameters.length);
            System.arraycopy(parameters, 0, parameterSet, 0, n);
        }
    }

    public float[] getParameterSet() {
        // Returns the live array rather than a copy.
        return parameterSet;
    }
}
