/*
 * Filter mapped from JSON type "audio-mix" that has no properties of its own and only dispatches
 * itself to a MLTFilterVisitor.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = "audio-mix")
public class MLTAudioMixFilterElement extends MLTFilter<MLTAudioMixFilterElement.Property> {
    public static class Property extends MLTFilter.Property {

    }

    public MLTAudioMixFilterElement() {
        super();
    }

    @Override
    public Property newProperty() {
        return null;
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(this);
    }
}
