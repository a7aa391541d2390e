package app.view.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a presenter class to the annotated type.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPresenter {
    /**
     * Presenter type bound to the annotated class. It is kept at runtime so it can be read by
     * reflection.
     */
    Class<? extends Presenter<?>> presenterClz();
}
