package lib.db.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a stored field of a {@link BaseDbModel} the index by which
 * {@link BaseDbModel#getColumn(Class, int)} finds its column. Fields without it are stored too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {
    int value();
}
