// Stand-in for the ARTC (real-time audio/video) SDK's mixed-video layout: where each user's picture
// goes on the mixed frame. The SDK is not in the app; this holds the values its callers set and read.
package com.taobao.artc.api;

import java.util.ArrayList;

public class ArtcVideoLayout {

    /** The pictures to mix, in drawing order. */
    public ArrayList<ArtcVideoRect> desc = new ArrayList<ArtcVideoRect>();
    /** Background colour, 0xRRGGBB. */
    public int bg_color;
    public int bg_width;
    public int bg_height;
    public int sub_width;
    public int sub_height;

    /** One user's picture: position, layer (z) and size on the mixed frame. */
    public class ArtcVideoRect {
        public int x;
        public int y;
        public int z;
        public int width;
        public int height;
        public String uid;

        public ArtcVideoRect(int x, int y, int z, int width, int height, String uid) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.width = width;
            this.height = height;
            this.uid = uid;
        }
    }
}
