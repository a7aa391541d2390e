// Stand-in for the Taopai SDK's JNI marker annotation (com.taobao.taopai.annotation.CalledByNative): marks a
// member the native renderer calls; it changes nothing at run time.
package com.taobao.taopai.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.TYPE})
public @interface CalledByNative {
}
