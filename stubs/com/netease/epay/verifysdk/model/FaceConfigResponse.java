// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.model;

/** The face check's settings ("validate/faceDetect_main_config.data"): the engine ("ST"/"GZT") and its options. */
public class FaceConfigResponse extends BaseResponse {

    public String sdkType;
    public String sequences;
    public String difficulty;
    public String detectTimeout;
    public String hackThreshold;
}
