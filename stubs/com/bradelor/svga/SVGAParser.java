// Stand-in for the SVGA animation player's file parser (a renderer): only its parse callback, which
// the player's view answers when it is given a local animation file.
package com.bradelor.svga;

public class SVGAParser {

    public interface ParseCallback {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
