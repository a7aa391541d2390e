package app.util;

/**
 * Holds no state, so one instance can be shared across streams.
 */
public final class IoMainTransformer<T> implements rv.r_2<T, T> {

    @Override
    public rv.q_2<T> a(rv.n_2<T> upstream) {
        return upstream
                .T(bw.a_2.c())
                .G(uv.a_2.a());
    }
}
