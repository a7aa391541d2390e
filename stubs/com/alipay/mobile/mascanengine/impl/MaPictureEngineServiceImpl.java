// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens and nothing is decoded.
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaScanResult;

public class MaPictureEngineServiceImpl {

    /** Decodes a code in a picture: no decoder here, so the answer is always null (nothing found). */
    public MaScanResult process(Bitmap bitmap) {
        return null;
    }
}
