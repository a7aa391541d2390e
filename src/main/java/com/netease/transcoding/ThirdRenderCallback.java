/*
 * Callback given one frame's bytes, format and size, plus a result buffer and its format.
 */
package com.netease.transcoding;

import com.netease.vcloud.video.effect.VideoEffect;

public interface ThirdRenderCallback {

    void onFrameData(byte[] buffer, VideoEffect.DataFormat format, int width, int height,
                     byte[] result, VideoEffect.DataFormat resultFormat);

}
