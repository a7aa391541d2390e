// Stand-in for the fastjson library's com.alibaba.fastjson.annotation.JSONCreator, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the constructor (or static factory) that builds an object when reading; each parameter
 * names its JSON property with {@code @JSONField(name = ...)}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface JSONCreator {
}
