package com.taobao.taolive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taobao.media.MediaABTestAdapter;
import com.taobao.media.MediaConfigAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live-streaming SDK's Java side and the adapters the app hands the media SDK. */
@RunWith(RobolectricTestRunner.class)
public class LiveMediaTest {

    @Test
    public void audioCaptureStopsAtTheLiveEnginesNativeLibrary() {
        // The capture asks the engine for its context; the engine loads libTaoLive first, which
        // this build cannot have.
        try {
            new AudioRecord2C(0L);
            fail("the live engine's native library is not here");
        } catch (LinkageError expected) {
            assertTrue(expected instanceof UnsatisfiedLinkError || expected instanceof NoClassDefFoundError);
        }
    }

    @Test
    public void mediaAdaptersFallBackToTheirDefaults() {
        // No config is set: the given default comes back, from the named group or the default one.
        MediaConfigAdapter config = new MediaConfigAdapter();
        assertEquals("8", config.getConfig("", "maxRetry", "8"));
        assertEquals("on", config.getConfig("DWVideo", "playMode", "on"));
        // No experiment runs: the bucket is empty.
        assertEquals("", new MediaABTestAdapter().getBucket("video", "player"));
    }
}
