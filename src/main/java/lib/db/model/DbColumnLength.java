package lib.db.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The store version in which a column came in. A table made before it lacks the column; the
 * store adds every missing column when it first opens a model's table, so the number is a record.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumnLength {
    int value();
}
