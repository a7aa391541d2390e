/*
 * Mapped from JSON type "tractor", this element holds the tracks in multitrack and the transitions
 * between them.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * A tractor groups a multitrack of producers together with its transitions.
 */
@JSONType(typeName = "tractor")
public class MLTTractorElement extends MLTProducer {

    public MLTProducer[] multitrack = MLTProducer.EMPTY_ARRAY;

    public MLTTransition[] transition = MLTTransition.EMPTY_ARRAY;

    public MLTTractorElement() {
        super();
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Extends the base lookup to recurse into every track in multitrack, but not into the
     * transition array.
     */
    @Override
    public MLTProducer getElementByID(String uid) {
        return super.getElementByID(uid, multitrack);
    }

}
