// Stand-in for the ANet network library of Taobao (anetwork.channel): requests go out through
// HttpURLConnection.
package anetwork.channel;

import anetwork.channel.aidl.Connection;

public interface Network {
    /** Sends the request and waits for the whole answer. */
    Response syncSend(Request request, Object context);

    /** Sends the request and hands back the answer as it streams in. */
    Connection getConnection(Request request, Object context);
}
