// Stand-in for the PopLayer SDK's per-pop tracking record (com.alibaba.poplayer.track.module.OnePopModule).
// Holds what the app writes into it; nothing is uploaded.
package com.alibaba.poplayer.track.module;

public class OnePopModule {

    /** Why a pop-up did not show or was closed. */
    public enum OnePopLoseReasonCode {
        MtopPreCheckNoPop,
        MtopPreCheckFail,
        CrowdPreCheckNoPop,
        OnViewJSClose,
        OnViewErrorClose,
        OnViewClose
    }

    public String mtopCheckSuccessReason;
    public String crowdCheckSuccessReason;
    public String loadTime;
}
