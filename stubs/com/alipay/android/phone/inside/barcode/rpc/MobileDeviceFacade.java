// Stand-in for the Alipay device RPC facade (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;

public interface MobileDeviceFacade {
    InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB request);

    InitDeviceResultPB initDeviceEncrypted2(MobileTokenReq2PB request);
}
