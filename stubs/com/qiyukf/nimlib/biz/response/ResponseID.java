// Stand-in for the response-id annotation of the Qiyu/NIM IM SDK (com.qiyukf.nimlib): names the
// service and the command(s) of the packet a Response class parses. ResponseFactory reads it at run time.
package com.qiyukf.nimlib.biz.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseID {
    byte service();

    String[] command();
}
