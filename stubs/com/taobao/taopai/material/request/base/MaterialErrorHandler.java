// Stand-in for the Taopai material SDK's error relay: hands a failed response's code and message to
// the request's listener.
package com.taobao.taopai.material.request.base;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

import mtopsdk.mtop.domain.MtopResponse;

public class MaterialErrorHandler {

    /** No listener: nothing. No response: the given code with an empty message. */
    public static void handleError(IRequestFailListener listener, MtopResponse response, String nullResponseCode) {
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onFail(nullResponseCode, "");
        } else {
            listener.onFail(response.getRetCode(), response.getRetMsg());
        }
    }
}
