// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

public class MaEngineService {

    /** The engine class to register with the scan service. */
    public Class<? extends BQCScanEngine> getEngineClazz() {
        return BQCScanEngine.class;
    }
}
