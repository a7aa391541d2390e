/*
 * Serializable holder of per-request timing marks and a service RT, all plain public long fields,
 * plus an untyped span object carried with them.
 */
package com.quanoto.modules.net.openTracing;

import java.io.Serializable;

public class KLNetStatistics implements Serializable {
    private static final long serialVersionUID = 7143634928971714220L;

    // 业务请求相关埋点时间
    // 业务请求开始时间
    public long bizReqStart;
    public long bizReqProcessStart;

    // 网络请求结束相关埋点时间
    // 业务回调开始处理时间
    public long bizRspProcessStart;

    public long rspCbStart;
    public long rspCbDispatch;
    public long rspCbEnd;

    // 服务端RT
    public long serviceRT;

    /**
     * Serializing fails with NotSerializableException unless the assigned object is itself
     * Serializable.
     */
    public Object openTraceSpan;
}
