package com.netease.epay.sdk.face.model;

/** The face check's main config ("faceDetect_main_config.data"): the fields FaceTransparentActivity reads. */
public class FaceMain {
    public boolean isNeedSetShortPwd;
    /** "ST" for the SenseTime liveness page; any other value opens the GZT one. */
    public String suggestChannel;
    /** The motions, comma separated ("blink,openMouth,..."). */
    public String livenessSeq;
    public String livenessLevel;
    public String hackThreshold;
    public String detectTimeout;
}
