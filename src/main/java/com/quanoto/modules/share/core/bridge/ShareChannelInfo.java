/*
 * Describes a channel by numeric id and display name, on top of the share type it inherits.
 */
package com.quanoto.modules.share.core.bridge;

public interface ShareChannelInfo extends ShareTypeProvider {
    int getChannelId();

    String getChannelName();
}
