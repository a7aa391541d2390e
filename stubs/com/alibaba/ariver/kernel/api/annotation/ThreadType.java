// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.kernel.api.annotation;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The executor a bridge action runs on. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ThreadType {
    ExecutorType value();
}
