// Stand-in for the Tixel rendering SDK's vision extension type (com.taobao.tixel.api.stage.VisionExtension): the
// compositor extension that takes camera preview frames for face detection.
package com.taobao.tixel.api.stage;

import com.taobao.tixel.api.android.camera.PreviewReceiver;

import java.io.Closeable;

public interface VisionExtension extends Extension, Closeable {

    /** Where the camera sends its preview frames. */
    PreviewReceiver getBufferConsumer();

    void setDeviceOrientation(int deviceOrientation);

    @Override
    void close();
}
