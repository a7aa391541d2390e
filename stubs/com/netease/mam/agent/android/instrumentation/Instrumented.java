// Stand-in for the NetEase mobile APM agent's marker of a class its build plugin instrumented
// (com.netease.mam): nothing reads it here.
package com.netease.mam.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Instrumented {
}
