/*
 * Bridges a data callback to an RxJava emitter: a non-null model becomes one onNext, and a failure
 * becomes an onError carrying the code and message. Both are dropped once the subscriber has
 * disposed.
 */
package com.quanoto.modules.personalcenter.page.account;

import com.quanoto.modules.brick.component.ComponentCallback.DataCallback;
import com.quanoto.modules.personalcenter.manager.RequestException;

import io.reactivex.ObservableEmitter;

final class ModelDataCallback implements DataCallback {
    final AccountSecurityViewModel viewModel;
    final ObservableEmitter emitter;

    ModelDataCallback(AccountSecurityViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(Object data) {
        AccountSecurityModel model = (AccountSecurityModel) data;
        // A null model emits nothing, so the stream gets neither a value nor completion from this
        // call.
        if (emitter.isDisposed() || model == null) {
            return;
        }
        emitter.onNext(model);
    }

    @Override
    public final void onFail(int code, String errorMsg) {
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onError(new RequestException(code, errorMsg, null));
    }
}
