package com.taobao.taopai.business.request.base;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives the outcome of an MTOP request: its data, or the response of a business or system error.
 */
public interface MtopRequestListener<T> extends RequestListener<T> {
    void onFailure(MtopResponse response);

    void onSystemFailure(MtopResponse response);
}
