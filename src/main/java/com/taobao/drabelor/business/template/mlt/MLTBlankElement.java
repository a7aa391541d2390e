/*
 * Represents a gap of the given length among producers, mapped from JSON type "blank".
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "blank")
public class MLTBlankElement extends MLTProducer {

    public float length;

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

}
