// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.liveness;

/** What the engine saw in one frame: the face's state and distance, and whether the asked motion passed. */
public class DetectInfo {

    public enum FaceState {
        NORMAL, MISSED, UNKNOWN
    }

    public enum FaceDistance {
        NORMAL, CLOSE, FAR
    }

    private final FaceState faceState;
    private final FaceDistance faceDistance;
    private final boolean pass;

    public DetectInfo(FaceState faceState, FaceDistance faceDistance, boolean pass) {
        this.faceState = faceState;
        this.faceDistance = faceDistance;
        this.pass = pass;
    }

    public FaceState getFaceState() {
        return faceState;
    }

    public FaceDistance getFaceDistance() {
        return faceDistance;
    }

    public boolean isPass() {
        return pass;
    }
}
