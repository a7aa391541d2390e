/*
 * Picks the music channel id from the entry params. It falls back to 1 when the params are null or
 * the field holds Integer.MAX_VALUE, which the check treats as unset.
 */
package com.taobao.taopai.business.music2;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.drabelor.business.common.model.DrabelorParams;

public class ChannelCodeUtil {
    static {
        ReportUtil.addClassCallTime(1314171129);
    }

    public static int getMusicChannelId(DrabelorParams drabelorParams) {
        if (drabelorParams != null && drabelorParams.musicSelectPageChannelId != Integer.MAX_VALUE) {
            return drabelorParams.musicSelectPageChannelId;
        }
        return 1;// hardcode musicSelectPageChannelId
    }
}
