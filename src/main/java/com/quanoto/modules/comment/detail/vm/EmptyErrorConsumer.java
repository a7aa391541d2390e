/*
 * An Rx error callback that ignores every Throwable it receives; the shared INSTANCE holds no
 * state.
 */
package com.quanoto.modules.comment.detail.vm;

import io.reactivex.functions.Consumer;

public final class EmptyErrorConsumer<T> implements Consumer<Throwable> {
    public static final EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer<>();

    @Override
    public final void accept(Throwable it) {
    }
}
