// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.allevex.faceid5sdk.listener;

import com.oliveapp.libimagecapture.datatype.DetectedRect;

/** What the engine hands back to the page that started it (DetectionAuthentic's listener). */
public interface ResultListener {

    void onIDCardImageCaptured(byte[] bytes, DetectedRect cardAreaRect);

    void onIDCardAutoCaptured(byte[] bytes);

    void onFaceImageCaptured(byte[] bytes);

    void onSDKUsingFail(String errorMsg, String errorCode);
}
