// Stand-in for the ARTC real-time audio/video SDK's constants (com.taobao.artc.api.AConstants): the
// video profiles and channel profiles that the tree names.
package com.taobao.artc.api;

public final class AConstants {
    private AConstants() {
    }

    public enum ArtcVideoProfile {
        ARTC_VIDEO_PROFILE_1080P_20FPS,
        ARTC_VIDEO_PROFILE_1080P_30FPS,
        ARTC_VIDEO_PROFILE_180P_10FPS,
        ARTC_VIDEO_PROFILE_240P_20FPS,
        ARTC_VIDEO_PROFILE_244P_20FPS,
        ARTC_VIDEO_PROFILE_270P_12FPS,
        ARTC_VIDEO_PROFILE_360P2_20FPS,
        ARTC_VIDEO_PROFILE_360P_15FPS,
        ARTC_VIDEO_PROFILE_360P_20FPS,
        ARTC_VIDEO_PROFILE_360P_25FPS,
        ARTC_VIDEO_PROFILE_368P_15FPS,
        ARTC_VIDEO_PROFILE_368P_20FPS,
        ARTC_VIDEO_PROFILE_480P_15FPS,
        ARTC_VIDEO_PROFILE_720P_20FPS,
        ARTC_VIDEO_PROFILE_720P_25FPS
    }

    public enum ArtcChannelProfile {
        ARTC_CHANNEL_PROFILE_BROADCAST,
        ARTC_CHANNEL_PROFILE_COMMUNICATION,
        ARTC_CHANNEL_PROFILE_CONFERENCE
    }
}
