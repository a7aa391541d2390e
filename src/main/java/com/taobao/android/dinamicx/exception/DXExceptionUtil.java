/*
 * Turns a throwable's stack trace into a string, and prints stack traces to standard error only
 * when the engine reports debug mode. getStackTrace writes the trace through a PrintWriter into a
 * StringWriter and closes both in the finally block. Any IOException raised while closing goes to
 * printStack, so it is shown only in debug mode.
 */
package com.taobao.android.dinamicx.exception;

import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Utility methods for exception stack traces
 */
public class DXExceptionUtil {
    static {
        ReportUtil.addClassCallTime(839195274);
    }

    /**
     * Gets stack trace.
     *
     * @param e the throwable
     * @return the stack trace
     */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            // A null throwable gives an empty string instead of an exception, so callers can log
            // the result without checking it.
            return "";
        }
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        String stackTrace;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            stackTrace = stringWriter.toString();
        } catch (Throwable ee) {
            // If printing the trace fails, the result becomes this fixed message, so the method
            // never returns null.
            stackTrace = "DXExceptionUtil getStackTrace Exception";
        } finally {
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (IOException e1) {
                // StringWriter.close is declared to throw IOException, which is why this catch is
                // needed even though closing an in-memory writer does nothing.
                printStack(e1);
            }
        }
        return stackTrace;
    }

    /**
     * print Stacktrace
     *
     * @param exception the exception
     */
    public static void printStack(Throwable exception) {
        // Both conditions must hold: outside debug mode, or with a null argument, the call does
        // nothing.
        if (DinamicXEngine.isDebug() && exception != null) {
            exception.printStackTrace();
        }
    }


}
