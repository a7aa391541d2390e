// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.common.type;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
