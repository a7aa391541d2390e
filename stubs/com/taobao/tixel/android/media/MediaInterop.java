// Stand-in for the Tixel media SDK's interop factory (com.taobao.tixel.android.media.MediaInterop); the media engine
// is a device SDK that is not part of this build.
package com.taobao.tixel.android.media;

import com.taobao.drabelor.media.MediaMuxer;
import com.taobao.taopai.tracking.Tracker;

import java.io.IOException;

/** Creates the platform media objects of the engine. */
public class MediaInterop {

    /** The muxer writing to locator; without the media engine none can be made (IOException). */
    public static MediaMuxer createMediaMuxer(DefaultDataLocator locator, Tracker tracker, int flags) throws IOException {
        throw new IOException("media engine not available: cannot write " + locator);
    }
}
