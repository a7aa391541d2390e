// Stand-in for the ARTC (real-time audio/video) SDK's external audio processor and its frame type.
// The SDK is not in the app: no microphone frames are captured, so no frame is ever handed out.
package com.taobao.artc.api;

public class ArtcExternalAudioProcess {

    public static class AudioFrame {
    }
}
