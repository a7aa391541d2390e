/*
 * Static helpers that encode pipeline commands as sendCommand(msgType, kind, arg1, arg2), using
 * kind 1 for seek, 2 for playback state and 3 for playback rate.
 */
package com.taobao.taopai.mediafw;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.mediafw.MediaPipeline;

public class MediaPipelineSupport {

    static {
        ReportUtil.addClassCallTime(-1973770455);
    }

    public static int seek(MediaPipeline pipeline, int msgType, int id, int seekPosition) {
        // Only seek passes back the command's result; the other two helpers drop it.
        return pipeline.sendCommand(msgType, 1, id, seekPosition);
    }

    public static void setPlaybackState(MediaPipeline pipeline, int msgType, int state) {
        pipeline.sendCommand(msgType, 2, state, 0);
    }

    public static void setPlaybackRate(MediaPipeline pipeline, int msgType, float speed) {
        // The float travels as its raw IEEE bits in an int, so 1.0f is sent as 0x3F800000 and the
        // receiver has to convert it back.
        pipeline.sendCommand(msgType, 3, Float.floatToIntBits(speed), 0);
    }

}
