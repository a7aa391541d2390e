/*
 * Base transition with a time window and a Property naming an a and a b track; fastjson chooses
 * the listed subclasses by type name. The start defaults to negative infinity and the end to
 * positive infinity, so a transition with no times set is unbounded on both sides.
 */
package com.taobao.drabelor.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@Keep
@JSONType(
        seeAlso = {
                MLTOpenGLTransitionElement.class,
                MLTAudioMixTransitionElement.class
        }
)
public class MLTTransition {

    @Keep
    public static class Property {
        public int a_track;

        public int b_track;
    }

    public static final MLTTransition[] EMPTY_ARRAY = new MLTTransition[0];

    /**
     * start time
     */
    public float in = Float.NEGATIVE_INFINITY;

    /**
     * end time
     */
    public float out = Float.POSITIVE_INFINITY;

    public MLTTransition() {
    }

}
