// Stand-in for the SenseTime finance liveness engine (com.sensetime.library.finance), an outside native engine
// with the camera (a device engine: not rebuilt); written from its callers. It never passes a check.
package com.sensetime.library.finance.common.type;

/** The layout of a camera frame handed to the engine. */
public enum PixelFormat {
    NV21
}
