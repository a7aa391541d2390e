/*
 * Sequence of producers mapped from JSON type "playlist" and reached by visitors through accept.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@Keep
@JSONType(typeName = "playlist")
public class MLTPlaylistElement extends MLTProducer {

    /**
     * Empty by default; getElementByID is not overridden here, so a lookup matches only this
     * element's own uid and does not descend into list.
     */
    public MLTProducer[] list = MLTProducer.EMPTY_ARRAY;

    public MLTPlaylistElement() {
        super();
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

}
