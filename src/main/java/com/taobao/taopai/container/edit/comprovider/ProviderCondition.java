package com.taobao.taopai.container.edit.comprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The mode a compositor supply serves, set on the supply's class (the supply bases carry it, so
 * it is inherited); CompositorContext.getCondition reads it at run time.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderCondition {

    Condition conditon();

    enum Condition {
        VIDEO,
        RECORD,
        IMAGE
    }
}
