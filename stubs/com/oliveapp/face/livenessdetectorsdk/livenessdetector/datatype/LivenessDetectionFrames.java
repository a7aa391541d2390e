// Stand-in for the OliveApp (allevex faceid5sdk) face SDK, an outside liveness / ID capture engine that
// the tree lacks (a device engine: not rebuilt); written from its callers. No check ever passes.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

/** The frames of a passed liveness check, packed for the server. */
public class LivenessDetectionFrames {
    public byte[] verificationData;
}
