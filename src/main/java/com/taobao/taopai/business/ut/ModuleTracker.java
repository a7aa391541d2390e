/*
 * Module-level tracker. The default constructor uses page Page_Drabelor with a fixed spm, every
 * exposure name is prefixed with the page, and every sent hit carries the current UT page name.
 */
package com.taobao.taopai.business.ut;

import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

public class ModuleTracker extends Tracker {
    public ModuleTracker() {
        this("Page_Drabelor", "a211st.12087539");
    }

    public ModuleTracker(String page, String spm) {
        super(page, spm);
    }

    /**
     * currentPage is read at send time, so it names the page shown when the hit is sent, not when
     * it was built.
     */
    public final void send(UTHitBuilders.UTHitBuilder builder) {
        builder.setProperty("currentPage", getCurrentPage());
        tracker.send(builder.build());
    }

    public String getCurrentPage() {
        return UTPageHitHelper.getInstance().getCurrentPageName();
    }

    /**
     * Example: "AudioCaptureDeviceNotReady" becomes "Page_Drabelor_AudioCaptureDeviceNotReady" with
     * the default page.
     */
    @Override
    public UTHitBuilders.UTHitBuilder onExposure(String arg) {
        return super.onExposure(page + "_" + arg);
    }

    public void sendExposure(String arg) {
        send(onExposure(arg));
    }
}
