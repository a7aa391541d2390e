/*
 * Sends hits as built, with no page prefix and no currentPage, unlike ModuleTracker. The helpers
 * wrap button, control and exposure hits.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;

public class PageTracker extends Tracker {
    public PageTracker(String page, String spm) {
        super(page, spm);
    }

    public final void send(UTHitBuilders.UTHitBuilder builder) {
        tracker.send(builder.build());
    }

    public void sendButton(String arg) {
        send(onButtonHit(arg));
    }

    public void sendControl(String arg) {
        send(onControlHit(arg));
    }

    public void sendExposure(String arg) {
        send(onExposure(arg));
    }
}
