// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.util) that the tree lacks;
// written from its callers.
package com.netease.epay.sdk.base.util;

import java.io.Closeable;
import java.io.IOException;

/** File helpers of the SDK. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Closes the stream if there is one; a failure to close is only logged. */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
