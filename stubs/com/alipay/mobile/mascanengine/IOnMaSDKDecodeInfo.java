// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine), a camera
// and code-recognition engine that is not part of this build. No camera opens; codes in pictures are read with ZXing.
package com.alipay.mobile.mascanengine;

public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int gray);

    void onGetMaProportion(float proportion);

    void onGetMaProportionAndSource(float proportion, int source);

    void onGetRecognizeStage(int stage);

    void onGetWhetherFrameBlur(float whetherBlur, float interThreshold, boolean deInterThreshold);

    void onGetWhetherFrameBlurSVM(boolean isSVMBlur, long jarvisGrayScore, long newBlur);
}
