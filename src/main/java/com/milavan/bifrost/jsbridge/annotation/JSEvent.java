/*
 * Marks builder or event-handler methods that setup collects by reflection as event methods.
 */
package com.milavan.bifrost.jsbridge.annotation;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface JSEvent {
}
