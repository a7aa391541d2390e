// Stand-in for the SVGA animation player's parsed animation (a renderer's model): it only holds
// the file it was read from.
package com.bradelor.svga;

import java.io.File;

public class SVGAVideoEntity {

    public final File source;

    public boolean antiAlias;

    public SVGAVideoEntity(File source) {
        this.source = source;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
    }
}
