// Stand-in for the SVGA animation player's playback callback (the renderer's listener of pause,
// end, repeat and frame steps), under the name the skin capture page uses.
package app.ui.svga;

public interface SVGACallback {

    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
