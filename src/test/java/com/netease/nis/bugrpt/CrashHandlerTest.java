/*
 * Checks that CrashHandler.send returns false and that the upload URL it opened uses https. It
 * does this by installing a URL stream handler factory that records every http and https URL and
 * makes each connection fail.
 */
package com.netease.nis.bugrpt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void reportIsPostedOverHttps() {
        final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
        // setURLStreamHandlerFactory may be called only once per JVM, so this test cannot share
        // its process with another test that sets one. Protocols not starting with http get null,
        // which leaves their default handlers in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                opened.add(url.toString());
                throw new IOException("no network");
            }
        });
        CrashHandler handler = CrashHandler.getInstance();
        handler.init(RuntimeEnvironment.getApplication());

        // With every connection throwing, send returns false.
        assertFalse(handler.send("trace", "tag"));

        // The recorded list is the failure message, so a failing run shows which URLs were
        // actually opened.
        assertTrue(opened.toString(), opened.contains("https://crashlog.example/apkpack/uploadCrashLogInfo.do"));
    }
}
