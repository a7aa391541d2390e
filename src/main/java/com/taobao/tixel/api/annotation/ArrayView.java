package com.taobao.tixel.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotations for values in the array coordinate space.
 *
 */
public interface ArrayView {
    /**
     * Represents a size value in the array coordinate space.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface Size {
    }

    /**
     * Represents an rectangle in the array coordinate space.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface Rect2D {
    }
}
