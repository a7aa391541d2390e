/*
 * Base of every producer: each one carries optional attributes, a uid and an array of filters, and
 * subclasses supply accept for visitor dispatch. Lookup by uid matches the producer itself, and
 * composite subclasses pass their children to the varargs overload to search them depth-first.
 */
package com.taobao.drabelor.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * ABSTRACT: base class of all producers
 */
@JSONType(
        seeAlso = {
                MLTPlaylistElement.class,
                MLTTractorElement.class, // (multitrack)
                MLTBasicProducerElement.class,
                MLTPlaylistEntryElement.class,
                MLTBlankElement.class
        }
)
public abstract class MLTProducer {

    public static final MLTProducer[] EMPTY_ARRAY = new MLTProducer[0];

    public MLTAttributeSet attr;

    public String uid;

    // Defaults to the shared empty array rather than null.
    public MLTFilter[] filter = MLTFilter.EMPTY_ARRAY;

    // uid must be non-null because equals is called on it; a producer whose own uid is null never
    // matches.
    public MLTProducer getElementByID(String uid) {
        return uid.equals(this.uid) ? this : null;
    }

    // Checks this producer first, then each child in order, returning the first match; each child
    // runs its own getElementByID, so nested tractors recurse.
    public MLTProducer getElementByID(String uid, MLTProducer... children) {
        if (uid.equals(this.uid)) {
            return this;
        } else {
            for (MLTProducer child : children) {
                MLTProducer element = child.getElementByID(uid);
                if (element != null) {
                    return element;
                }
            }
            return null;
        }
    }

    public abstract void accept(MLTProducerVisitor visitor);

    // These four getters return null when attr is absent.
    public String getCover() {
        return null == attr ? null : attr.cover;
    }

    public String getDescription() {
        return null == attr ? null : attr.desc;
    }

    public String getGuideImage() {
        return null == attr ? null : attr.guide;
    }

    public String getTag() {
        return null == attr ? null : attr.tag;
    }

}
