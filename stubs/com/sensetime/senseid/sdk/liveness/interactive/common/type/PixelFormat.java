// Stand-in for the SenseTime SenseID interactive liveness SDK's frame formats (com.sensetime.senseid.sdk.liveness.
// interactive.common.type.PixelFormat), not served; written from its callers (NV21 camera frames).
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum PixelFormat {
    NV21
}
