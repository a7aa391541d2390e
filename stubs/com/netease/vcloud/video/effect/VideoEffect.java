// Stand-in for the NetEase vcloud video-effect engine's types (com.netease.vcloud.video.effect), a
// native GPU filter engine: only the types that the transcoding parameters and the recorder carry.
package com.netease.vcloud.video.effect;

public class VideoEffect {

    /** A target rectangle of a watermark; the engine is not here, so nothing reads it. */
    public static class Rect {
    }

    /** The pixel format of a frame handed to a third-party renderer. */
    public enum DataFormat {
    }

    /** The engine's built-in colour filters; a recorder set to none applies no filter of its own. */
    public enum FilterType {
        none
    }
}
