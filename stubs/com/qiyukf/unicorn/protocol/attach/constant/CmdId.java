// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the command number ("cmd") of a
// customer-service message attachment class.
package com.qiyukf.unicorn.protocol.attach.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CmdId {
    int value();

    /** Whether the command is also kept for a user who is offline. */
    boolean offline() default true;
}
