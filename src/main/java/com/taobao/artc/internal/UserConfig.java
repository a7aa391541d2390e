/*
 * Holds the per-user engine settings as public mutable fields: video profile, user id, app id, a
 * width/height swap flag and the channel profile.
 */
package com.taobao.artc.internal;

import com.taobao.artc.api.AConstants;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserConfig {
    public AConstants.ArtcVideoProfile  videoProfile;        //视频等级
    public String                       userId;
    public String                       appId;
    //是否互换宽高
    public boolean                      swapWidthAndHeight;
    //通道模式
    public AConstants.ArtcChannelProfile     channelProfile;

    static {
        ReportUtil.addClassCallTime(2023865507);
    }

    /**
     * Clears every field except channelProfile, which keeps its previous value.
     */
    public void reset() {
        userId = null;
        appId = null;
        videoProfile = null;
        swapWidthAndHeight = false;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fields for logging; channelProfile is not included.
        return "ArtcConfig{" +
                "userId='" +  userId + "'" +
                "appId='" +  appId + "'" +
                "appId='" +  appId + "'" +
                "videoProfile='" +  videoProfile + "'" +
                "swapWidthAndHeight='" +  swapWidthAndHeight + "'" +
                '}';
    }
}
