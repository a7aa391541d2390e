// Stand-in for the Alipay device RPC facade (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

public interface MobileDeviceFacade {
    InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB request);
}
