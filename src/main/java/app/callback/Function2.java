package app.callback;

/**
 * <p>
 * Java version of the Kotlin standard library function type.
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {
    /**
     * Two arguments, in order P1 then P2; invoke returns R.
     */
    R invoke(P1 p1, P2 p2);
}
