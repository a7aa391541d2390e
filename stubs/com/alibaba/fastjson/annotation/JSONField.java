// Stand-in for the fastjson library's com.alibaba.fastjson.annotation.JSONField, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a field, getter, setter or creator parameter: the JSON name of the property, whether it is
 * written and read, its place in the output and per-property serializer features.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface JSONField {

    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;

    int ordinal() default 0;

    SerializerFeature[] serialzeFeatures() default {};
}
