/*
 * RxJava consumer that toasts a Throwable's message; ON_ERROR is the shared instance that
 * subscribers pass as their error handler.
 */
package com.quanoto.modules.account.newlogin.presenter;

import app.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ErrorToastConsumer<T> implements Consumer<T> {
    public static final ErrorToastConsumer ON_ERROR = new ErrorToastConsumer();

    ErrorToastConsumer() {
    }

    public final void accept(Object obj) {
        ToastUtils.showText(((Throwable) obj).getMessage());
    }
}
