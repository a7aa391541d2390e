// Stand-in for the Alipay pay-code gateway's Tao buyer query request (the Alipay mobile gateway can't be
// had): the fields the pay-code engine sets.
package com.alipay.android.phone.inside.barcode.rpc;

import java.io.Serializable;
import java.util.Map;

public class TaoQueryBuyerReq implements Serializable {
    private String havanaId;
    private String dynamicId;
    private Map<String, String> extInfo;

    public void setHavanaId(String havanaId) {
        this.havanaId = havanaId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
