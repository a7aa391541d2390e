// Stand-in for the fastjson library's com.alibaba.fastjson.annotation.JSONType, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson.annotation;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a class: {@code typeName} is the value written under "@type" (with WriteClassName) and matched
 * when reading; {@code seeAlso} lists the subclasses that a value of this type may be read as.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONType {

    String typeName() default "";

    Class<?>[] seeAlso() default {};

    SerializerFeature[] serialzeFeatures() default {};
}
