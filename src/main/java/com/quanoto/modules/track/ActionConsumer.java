package com.quanoto.modules.track;

import function.ValueConsumer;

public final class ActionConsumer implements ValueConsumer {

    /**
     * The callback argument is ignored.
     */
    public ActionConsumer(OpenIdTracker.OpenIdCallback openIdCallback) {

    }

    @Override
    public final void accept(Object openIdBean) {
        // The argument must be an OpenIdBean, or the cast throws.
        OpenIdTracker.dispatchOpenId(null, (OpenIdTracker.OpenIdBean) openIdBean);
    }


}
