package app.player;

/**
 * Told about the video of a {@link MediaEngine}: its size and its first drawn frame.
 */
public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }

    default void onFirstFrameRendered() {
    }
}
