// Stand-in for the Alipay pay-code RPC facade (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

public interface BarcodePayRpcFacade {
}
