// Stand-in for the HTTP instrumentation of the NetEase mobile APM agent (com.netease.mam):
// opens the connection as the platform does; nothing is measured or reported.
package com.netease.mam.agent.android.instrumentation;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
