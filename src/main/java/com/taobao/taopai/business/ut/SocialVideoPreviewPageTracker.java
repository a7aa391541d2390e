/*
 * Binds the inherited tracking calls to the social video sample-mode preview page name and spm,
 * adding no events of its own.
 */
package com.taobao.taopai.business.ut;

public class SocialVideoPreviewPageTracker extends ActivityTracker {

    public static final SocialVideoPreviewPageTracker TRACKER = new SocialVideoPreviewPageTracker();

    public SocialVideoPreviewPageTracker() {
        super("Page_SocialVideoSampleModePreview", "a2116i.11910820");
    }
}
