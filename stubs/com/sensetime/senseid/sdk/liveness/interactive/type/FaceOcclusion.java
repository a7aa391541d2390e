// Stand-in for the SenseTime SenseID interactive liveness SDK's occlusion report (com.sensetime.senseid.sdk.liveness.
// interactive.type.FaceOcclusion: per face part, 2 = covered), not served; written from its callers.
package com.sensetime.senseid.sdk.liveness.interactive.type;

public class FaceOcclusion {
    private final int mBrowOcclusionState;
    private final int mEyeOcclusionState;
    private final int mNoseOcclusionState;
    private final int mMouthOcclusionState;

    public FaceOcclusion(int browOcclusionState, int eyeOcclusionState, int noseOcclusionState, int mouthOcclusionState) {
        mBrowOcclusionState = browOcclusionState;
        mEyeOcclusionState = eyeOcclusionState;
        mNoseOcclusionState = noseOcclusionState;
        mMouthOcclusionState = mouthOcclusionState;
    }

    public int getBrowOcclusionState() {
        return mBrowOcclusionState;
    }

    public int getEyeOcclusionState() {
        return mEyeOcclusionState;
    }

    public int getNoseOcclusionState() {
        return mNoseOcclusionState;
    }

    public int getMouthOcclusionState() {
        return mMouthOcclusionState;
    }
}
