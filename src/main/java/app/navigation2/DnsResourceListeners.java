/*
 * Offers a static registration point that accepts a blocking-resource listener and keeps nothing.
 */
package app.navigation2;

import anet.channel.session.dns.NavigationHelper;

public class DnsResourceListeners {
    public static void registerResourceListener(NavigationHelper.IBlockingResourceListener listener) {
        // No-op.
    }
}
