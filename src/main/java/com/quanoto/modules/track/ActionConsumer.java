/*
 * RxJava consumer that casts each item to OpenIdBean and dispatches it through OpenIdManager with
 * a null first argument; the constructor's callback is not stored.
 */
package com.quanoto.modules.track;

import io.reactivex.functions.Consumer;

public final class ActionConsumer implements Consumer<Object> {

    public ActionConsumer(OpenIdManager.OpenIdCallback openIdCallback) {

    }

    @Override
    public final void accept(Object openIdBean) {
        OpenIdManager.dispatchOpenId(null, (OpenIdManager.OpenIdBean) openIdBean);
    }


}
