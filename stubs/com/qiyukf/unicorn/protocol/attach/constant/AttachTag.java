// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the JSON key that a field of a
// message attachment is read from and written to (AttachObjectParser).
package com.qiyukf.unicorn.protocol.attach.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttachTag {
    String value() default "";

    /** The key under its other name (some classes give it as tag). */
    String tag() default "";
}
