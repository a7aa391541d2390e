// Stand-in for the BarcodePayRpcFacade's ForSdk gateway variant (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

public interface BarcodePayRpcFacadeForSdk extends BarcodePayRpcFacade {
}
