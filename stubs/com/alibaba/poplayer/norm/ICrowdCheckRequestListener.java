// Stand-in for the PopLayer SDK's crowd check callback (com.alibaba.poplayer.norm.ICrowdCheckRequestListener).
package com.alibaba.poplayer.norm;

import com.alibaba.poplayer.track.module.OnePopModule;

import java.util.Map;

public interface ICrowdCheckRequestListener {
    /** The outcome of the app's crowd check: pop or not, and why not. */
    void onFinished(boolean shouldPop, OnePopModule.OnePopLoseReasonCode loseReasonCode, String loseSubErrorCode,
                    String errorMessage, Map<String, Object> context);
}
