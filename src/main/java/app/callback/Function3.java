package app.callback;

/**
 * <p>
 * Java version of the Kotlin standard library function type.
 */
public interface Function3<P1, P2, P3, R> extends kotlin.Function<R> {
    /**
     * Three arguments, in order P1, P2, P3; invoke returns R.
     */
    R invoke(P1 p1, P2 p2, P3 p3);
}
