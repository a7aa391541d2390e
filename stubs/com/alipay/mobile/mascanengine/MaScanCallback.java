// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

import java.util.List;

public interface MaScanCallback extends BQCScanEngine.EngineCallback {
    void onResultMa(MultiMaScanResult result);

    boolean onMaCodeInterceptor(List<String> codes);

    void onScanResultType(int type, MultiMaScanResult result);
}
