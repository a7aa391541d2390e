/*
 * Checks that a JSBridge whose engine cannot start under Robolectric still calls the init-complete
 * listener exactly once, with false. The result arrives asynchronously, so the test polls and
 * idles the main looper between sleeps until a result is in.
 */
package com.milavan.bifrost.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    @Test
    public void engineThatCannotStartIsReportedToTheInitCompleteListener() throws Exception {
        // CopyOnWriteArrayList is used because the listener may add from another thread while the
        // loop below reads.
        final List<Boolean> results = new CopyOnWriteArrayList<>();
        JSBridge bridge = new JSBridge.JSBridgeBuilder(RuntimeEnvironment.getApplication())
                .setInitCompleteListener(new JSBridge.JSBridgeBuilder.InitCompleteListener() {
                    @Override
                    public void initCompleteHandler(boolean result) {
                        results.add(result);
                    }
                }).build();
        // Up to 250 rounds of 20 ms, about five seconds, stopping as soon as a result is in;
        // idling the main looper runs any callback posted there.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The bridge is torn down before the assertion, so it does not keep running if the
        // assertion fails.
        bridge.distory();
        // Comparing the string form also proves that there is exactly one result.
        assertEquals("[false]", results.toString());
    }
}
