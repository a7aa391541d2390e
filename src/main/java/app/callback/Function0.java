package app.callback;

/**
 * <p>
 * Java version of the Kotlin standard library function type.
 */
public interface Function0<R> extends kotlin.Function<R> {
    /**
     * Zero-argument form; R is the only type parameter, the result type.
     */
    R invoke();
}
