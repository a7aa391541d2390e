// Stand-in for the ARTC (real-time audio/video) SDK's callback that receives the frames an
// external video processor puts out. The SDK is not in the app.
package com.taobao.artc.internal;

import com.taobao.artc.api.ArtcExternalVideoProcess;

public interface IArtcExternalVideoProcessCallback {

    int onOutputVideoFrame(ArtcExternalVideoProcess.VideoFrame videoFrame);
}
