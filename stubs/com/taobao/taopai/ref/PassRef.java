// Stand-in for an annotation of Taobao's Taopai media SDK (com.taobao.taopai.ref): marks a
// ref-counted argument whose reference passes to the callee (which releases it).
package com.taobao.taopai.ref;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PassRef {
}
