// Stand-in for the ARTC (real-time audio/video) SDK's camera callback type. The SDK is not in the
// app; no camera is opened, so a registered handle is never called.
package com.taobao.artc.api;

public interface IArtcCameraHandle {
}
