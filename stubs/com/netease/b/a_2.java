// Stand-in for the NetEase analytics agent (com.netease.b.a_2, the SDK's obfuscated agent class),
// written from the callers (com.quanoto.spring.common.stat.SessionState). No analytics SDK is in this
// build: b() gives no agent, so the callers' null checks skip every event; the instance methods send nothing.
package com.netease.b;

import java.util.Map;

public class a_2 {

    /** The shared agent; none without the SDK. */
    public static a_2 b() {
        return null;
    }

    /** Sends an event (action, category, label). */
    public void a(String action, String category, String label) {
    }

    /** Sends an event with extra parameters. */
    public void a(String action, String category, String label, Map<String, String> params) {
    }

    /** Records the device id. */
    public void b(String deviceId) {
    }

    /** The agent's device/user id; none without the SDK. */
    public String e() {
        return null;
    }

    /** Flushes the queued events. */
    public void g() {
    }
}
