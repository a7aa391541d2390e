package app.callback;

/**
 * <p>
 * Java version of the Kotlin standard library function type.
 */
public interface Function1<P1, R> extends kotlin.Function<R> {
    /**
     * One argument of type P1; invoke returns a value of R.
     */
    R invoke(P1 p1);
}
