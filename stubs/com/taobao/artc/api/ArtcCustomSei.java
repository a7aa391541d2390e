// Stand-in for the ARTC (real-time audio/video) SDK's custom SEI payload (extra data carried in the
// pushed video stream). The SDK is not in the app; nothing in the build fills one.
package com.taobao.artc.api;

public class ArtcCustomSei {
}
