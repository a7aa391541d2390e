package com.netease.epay.sdk.face.model;

/** The answer of "validate_liveness_info_v2.data"; FaceRecognizeStActivity reads its livenessId from the body. */
public class FaceValidateResp {
    public String livenessId;
}
