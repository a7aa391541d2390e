/*
 * Producer wrapping a single inner producer, reached by visitors through accept; lookup by id
 * checks only its own uid.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@Keep
@JSONType(typeName = "tractor")
public class MLTTrackElement extends MLTProducer {

    public MLTProducer producer;

    public MLTTrackElement() {
        super();
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

}
