// Stand-in for the BarcodePayRpcFacade's ForAlipay gateway variant (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

public interface BarcodePayRpcFacadeForAlipay extends BarcodePayRpcFacade {
}
