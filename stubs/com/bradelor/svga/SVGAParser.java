// Stand-in for the SVGA animation player's file parser (a renderer): only its parse callback, which
// the player's view answers when it is given a local animation file, and a download of a remote
// animation that always answers onError (no parser here).
package com.bradelor.svga;

public class SVGAParser {

    public SVGAParser(android.content.Context context) {
    }

    /**
     * The player downloads and parses the animation at url; this stand-in has no network parser,
     * so the callback hears onError.
     */
    public void decodeFromURL(java.net.URL url, ParseCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    public interface ParseCallback {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
