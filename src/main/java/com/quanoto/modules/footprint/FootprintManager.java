/*
 * Bridges the footprint flag request between FootprintApi's callback type and the caller's
 * RequestCallback2: the api's onFail becomes onError with the same code and message, and its
 * onSuccess hands the flag on unchanged.
 */
package com.quanoto.modules.footprint;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.model.FootprintFlag;

import footprint.FootprintApi;

/**
 * Asks whether the footprint list of a page type has entries, through the built FootprintApi.
 */
public class FootprintManager {

    private final FootprintApi mApi = new FootprintApi();

    public void requestFootprintFlag(int type, final RequestCallbacks.RequestCallback2<FootprintFlag> callback) {
        mApi.fetchFlag(type, new CallbackHolder.Callback2<FootprintFlag>() {
            @Override
            public void onFail(int code, String msg) {
                // A null callback is allowed; the request still goes out and its answer is
                // dropped.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(FootprintFlag flag) {
                if (callback != null) {
                    callback.onSuccess(flag);
                }
            }
        });
    }
}
