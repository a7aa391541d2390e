/*
 * Wraps one hybrid response so it can be returned to the web page as a serializable MTOP data
 * object.
 */
package com.taobao.cainiao.logistic.h5.webview;

import com.taobao.cainiao.logistic.hybrid.model.CNHybridResponse;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 封装返回给H5的返回数据
 */
public class H5MtopResponse implements IMTOPDataObject, Serializable {
    public CNHybridResponse data;

    public H5MtopResponse(CNHybridResponse data) {
        this.data = data;
    }

}
