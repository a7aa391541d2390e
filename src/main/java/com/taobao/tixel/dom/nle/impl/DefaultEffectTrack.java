/*
 * Track that carries a single integer effect code, starting at 0, on top of the timing and naming
 * state from AbstractTrack; fastjson writes it under the "effect" type name.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.EffectTrack;

@JSONType(
        typeName = "effect",
        serialzeFeatures = {SerializerFeature.WriteClassName}
)
public class DefaultEffectTrack extends AbstractTrack implements EffectTrack {
    @Override
    public int getEffect() {
        return effect;
    }

    @Override
    public void setEffect(int effect) {
        this.effect = effect;
    }

    private int effect;
}
