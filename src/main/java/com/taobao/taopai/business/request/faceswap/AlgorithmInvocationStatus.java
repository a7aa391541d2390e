package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * 算法调用结果: the gateway's error code and the algorithm's answer. T is the type of the algorithm
 * data (a JSON string as received, or the type it is parsed into).
 */
public class AlgorithmInvocationStatus<T> implements Serializable {

    public String errCode;
    public Data<T> data;

    public static class Data<T> implements Serializable {
        public String algoErrCode;
        public String algoErrMsg;
        public T algoData;
    }
}
