/*
 * Function type whose invoke takes five arguments and returns R.
 */
package app.callback;

public interface Function5<P1, P2, P3, P4, P5, R> extends kotlin.Function<R> {

    R invoke(P1 t1, P2 t2, P3 t3, P4 t4, P5 t5);
}
