// Stand-in for the Alipay mobile gateway RPC library's call interceptor (the library is not served): a
// hook that a caller adds for calls whose facade method carries an annotation; no call reaches the
// gateway here, so none is intercepted.
package com.alipay.mobile.common.rpc;

public interface RpcInterceptor {
}
