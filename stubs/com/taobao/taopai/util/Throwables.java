// Stand-in for the error helpers of Taobao's Taopai video SDK (com.taobao.taopai.util): an
// exception as text with its stack trace, for tracking events.
package com.taobao.taopai.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Throwables {

    private Throwables() {
    }

    public static String toString(Throwable error) {
        if (error == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
