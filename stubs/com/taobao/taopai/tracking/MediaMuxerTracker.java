// Stand-in for the Taopai media SDK's muxer tracker (performance tracking of a video mux).
package com.taobao.taopai.tracking;

import android.media.MediaFormat;

public interface MediaMuxerTracker {
    void onStart();

    void onStop();

    void onWriteMediaSimple(MediaFormat format);
}
