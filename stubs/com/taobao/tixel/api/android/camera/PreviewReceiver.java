// Stand-in for the Tixel camera SDK's preview receiver (a device SDK, not in the app): what a camera
// session hands its preview frames to.
package com.taobao.tixel.api.android.camera;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;

public interface PreviewReceiver {

    /** The size and orientation of the frames that follow. */
    void onPreviewConfigure(ImageDescription description);

    /** One preview frame; the receiver owns the reference passed in. */
    void onPreviewFrame(TimedImage<?> image);
}
