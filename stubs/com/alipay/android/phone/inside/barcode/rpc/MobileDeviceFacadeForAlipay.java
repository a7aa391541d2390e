// Stand-in for the MobileDeviceFacade's ForAlipay gateway variant (the Alipay mobile gateway can't be had).
package com.alipay.android.phone.inside.barcode.rpc;

public interface MobileDeviceFacadeForAlipay extends MobileDeviceFacade {
}
