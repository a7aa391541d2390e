/*
 * Base of every filter: it keeps an in/out time window and a typed Property holding the track
 * number. Subclasses supply the Property type through newProperty and visitor dispatch through
 * accept. The seeAlso list lets fastjson choose the listed subclasses by type name.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * ABSTRACT: base class of all filters
 */

@JSONType(
        seeAlso = {
                MLTAnimationFilterElement.class,
                MLTOpenGLFilterElement.class,
                MLTGLFaceFilterElement.class
        }
)
public abstract class MLTFilter<P extends MLTFilter.Property> {

    public static class Property {
        public int track;
    }

    public static final MLTFilter[] EMPTY_ARRAY = new MLTFilter[0];

    /**
     * start time
     */
    public float in;

    /**
     * end time
     */
    public float out;

    public P property;

    // Creates the property lazily through newProperty, so a track can be set on a filter that was
    // parsed without one.
    public void setTrack(int track) {
        if (null == property) {
            property = newProperty();
        }
        property.track = track;
    }

    // -1 signals that no property exists yet.
    public int getTrack() {
        return property != null ? property.track : -1;
    }

    public abstract P newProperty();

    public abstract void accept(MLTFilterVisitor visitor);
}
