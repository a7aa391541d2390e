// Stand-in for the SenseTime SenseID interactive liveness SDK's listener (com.sensetime.senseid.sdk.liveness.
// interactive.OnLivenessListener), not served; written from its one implementer (stface's MotionLivenessActivity).
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.type.FaceOcclusion;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onStatusUpdate(int stickyEvent, FaceOcclusion occlusion, int distanceEvent);

    void onError(ResultCode resultCode);

    void onDetectOver(ResultCode resultCode, int qualityCode, String failureDescription, byte[] faceImage, List picBestImageList);

    void onOnlineCheckBegin();

    void onAligned();

    void onMotionSet(int currentSequence, int totalSequence);
}
