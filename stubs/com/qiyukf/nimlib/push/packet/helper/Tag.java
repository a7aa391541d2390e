// Stand-in for the Qiyu/NIM IM SDK's binary protocol (com.qiyukf.nimlib.push.packet): the Property
// key a bean field is stored under (PropertyBeanAdapter).
package com.qiyukf.nimlib.push.packet.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Tag {
    int value();
}
