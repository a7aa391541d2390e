package com.taobao.drabelor.business.request;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * A data-service request that failed, with the gateway's response.
 */
public class DataServiceException extends Exception {

    public final MtopResponse error;

    public DataServiceException(MtopResponse error) {
        super(error != null ? error.getRetMsg() : null);
        this.error = error;
    }
}
