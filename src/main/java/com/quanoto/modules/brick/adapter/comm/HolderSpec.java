package com.quanoto.modules.brick.adapter.comm;

import com.quanoto.modules.brick.adapter.model.NullView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a view holder to the model class it shows, and to its view: a view class, or a layout.
 * The same binding as ItemBinding, under the names its holders use: the model may be given as
 * value, model, modelClass, viewModel or vmClass; the view as view, viewClass, widget or
 * widgetClass; the layout as resId or layout; the sub type as type, viewType or modelType.
 * NullView.class and -1 mean "not given".
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HolderSpec {
    Class<?> value() default NullView.class;

    Class<?> model() default NullView.class;

    Class<?> modelClass() default NullView.class;

    Class<?> viewModel() default NullView.class;

    Class<?> vmClass() default NullView.class;

    Class<?> view() default NullView.class;

    Class<?> viewClass() default NullView.class;

    Class<?> widget() default NullView.class;

    Class<?> widgetClass() default NullView.class;

    int resId() default -1;

    int layout() default -1;

    int type() default -1;

    int viewType() default -1;

    int modelType() default -1;

    int libraryHolder() default -1;

    int flags() default 0;
}
