/*
 * Function type whose invoke takes seven arguments and returns R.
 */
package app.callback;

public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends kotlin.Function<R> {

    R invoke(P1 t1, P2 t2, P3 t3, P4 t4, P5 t5, P6 t6, P7 t7);
}
