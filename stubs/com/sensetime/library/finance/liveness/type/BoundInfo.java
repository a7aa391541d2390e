// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.liveness.type;

/** The circle the face must stay in (centre and radius, in preview pixels). */
public class BoundInfo {

    public final int x;
    public final int y;
    public final int radius;

    public BoundInfo(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
