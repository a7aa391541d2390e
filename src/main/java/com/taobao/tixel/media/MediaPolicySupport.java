package com.taobao.tixel.media;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MediaPolicySupport
{
    static {
        ReportUtil.addClassCallTime(-2123559492);
    }

    /**
     * Other bits are ignored: 0x14 gives true, 0x10 false.
     */
    static public boolean shouldFixDecoderColorDescription(int trackFlags) {
        // flag bit 4: the decoder's color description needs fixing
        return 0 != (trackFlags & 4);
    }
}
