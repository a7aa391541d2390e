package com.quanoto.modules.brick.adapter.comm;

import com.quanoto.modules.brick.adapter.model.NullView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inherited, so subclasses of an annotated class carry the same binding. Runtime retention lets it
 * be read by reflection.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemBinding {
    Class<?> model();

    /**
     * NullView is the value used when no view class is given.
     */
    Class<?> view() default NullView.class;

    /**
     * 构造对象布局，
     *
     * @return layout id
     */
    int resId() default -1;

    /**
     * 构造对象布局标识
     *
     * @return type id
     */
    int modelType() default -1;

    /**
     * Defaults to -1, the same unset marker that resId and modelType use.
     */
    int libraryHolder() default -1;
}
