/*
 * Carries a like style string, a new-item count and a follow-feeds flag as public, serializable
 * fields.
 */
package com.quanoto.modules.like;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LikeConfigModel implements Serializable {
    public String likeStyle;
    public long newCount;
    public boolean newFollowFeedsData;
    static {
        ReportUtil.addClassCallTime(1015220367);
    }
}
