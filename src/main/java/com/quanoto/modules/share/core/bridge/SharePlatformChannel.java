/*
 * Adds a platform name to a channel's id, name and share type.
 */
package com.quanoto.modules.share.core.bridge;

public interface SharePlatformChannel extends ShareChannelInfo {
    String getPlatformName();
}
