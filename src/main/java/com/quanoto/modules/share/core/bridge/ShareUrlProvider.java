/*
 * Pairs a share URL with the share type it belongs to, through two getters.
 */
package com.quanoto.modules.share.core.bridge;

public interface ShareUrlProvider extends ShareTypeProvider {
    String getShareUrl();
}
