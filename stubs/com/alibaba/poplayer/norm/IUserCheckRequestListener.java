// Stand-in for the PopLayer SDK's pre-pop check callback (com.alibaba.poplayer.norm.IUserCheckRequestListener).
package com.alibaba.poplayer.norm;

import com.alibaba.poplayer.track.module.OnePopModule;

import java.util.Map;

public interface IUserCheckRequestListener {
    /** The outcome of the app's server check: pop or not, and why not. */
    void onFinished(boolean shouldPop, String info, OnePopModule.OnePopLoseReasonCode loseReasonCode,
                    String loseSubErrorCode, String errorMessage, Map<String, Object> extra);
}
