package com.taobao.taopai.business.request.faceswap;

import java.io.Serializable;

/**
 * 调用算法服务的结果: the request id under which the result is polled later
 * (InvocationStatusQuery.requestId).
 */
public class AlgorithmInvocation implements Serializable {

    public String requestId;
}
