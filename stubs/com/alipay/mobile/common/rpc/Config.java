// Stand-in for the Alipay mobile gateway RPC library's settings (com.alipay.mobile.common.rpc.Config, the
// library is not served): what an RPC factory is made with; the stand-in factory reaches no gateway, so
// it reads none of them.
package com.alipay.mobile.common.rpc;

public interface Config {
}
