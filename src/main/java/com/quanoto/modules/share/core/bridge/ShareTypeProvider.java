/*
 * Exposes an int share type; the channel, executor and URL contracts in this package all build on
 * it.
 */
package com.quanoto.modules.share.core.bridge;

public interface ShareTypeProvider {
    int getShareType();
}
