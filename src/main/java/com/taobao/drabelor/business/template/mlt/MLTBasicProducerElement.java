/*
 * Models one media source with a resource path, a media type and an in/out time window; fastjson
 * maps objects typed "producer" to this class, and visitors reach it through accept.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * A producer represents a single source of video and/or audio, such as a file.
 */
@JSONType(typeName = "producer")
public class MLTBasicProducerElement extends MLTProducer {

    @Keep
    public static class Property {
        public String resource;

        public MLTMediaType type;
    }

    /**
     * Null until parsed; the getters below fall back to null or unknown in that case.
     */
    public Property property;

    /**
     * start time
     */
    public float in = 0;

    /**
     * end time
     */
    public float out = 0;

    public MLTBasicProducerElement() {
        super();
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Length of the window, e.g. in 2.5 and out 7.5 give 5.0; both default to 0, so an unset
     * element has duration 0.
     */
    public float getDuration() {
        return out - in;
    }

    public String getResource() {
        return property != null ? property.resource : null;
    }

    /**
     * Also returns unknown when the property exists but its type is missing.
     */
    public MLTMediaType getMediaType() {
        if (property != null && property.type != null) {
            return property.type;
        } else {
            return MLTMediaType.unknown;
        }
    }
}
