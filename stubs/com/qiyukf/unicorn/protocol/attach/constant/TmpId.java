// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the template id ("id") of a
// bot message template class.
package com.qiyukf.unicorn.protocol.attach.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TmpId {
    String value();
}
