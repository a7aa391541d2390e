package com.quanoto.modules.seeding.like.media.videotake;

/**
 * Maps the recorder's ratio scope (1 = 9:16, 2 = 1:1, 4 = 16:9, 8 = 3:4) to the image clip mode of
 * the publish page: 16:9 is mode 2, 3:4 is mode 1, every other scope is mode 0.
 */
public final class ClipRatioHelper {
    private ClipRatioHelper() {
    }

    public static int toImageClipMode(int ratio) {
        switch (ratio) {
            case 4:
                return 2;
            case 8:
                return 1;
            default:
                return 0;
        }
    }
}
