/*
 * Logger that writes plain text lines to a PrintStream it is given, such as System.err. Every
 * level method goes through printMessage, which differs only in the one-letter level marker. A
 * non-null throwable adds its full stack trace after the message line. The stream is not flushed
 * here, so buffering is left to the stream itself.
 */
package com.taobao.tixel.logging;

import java.io.PrintStream;

/**
 * print log message the PrintStream stream.
 */
public final class StreamLogger extends Logger {
    /**
     * Supplied by the caller and used as given; a null stream would fail on the first log call.
     */
    private final PrintStream stream;

    /**
     * StreamLogger with PrintStream object.
     *
     * @param stream PrintStream
     */
    public StreamLogger(PrintStream stream) {
        this.stream = stream;
    }

    /**
     * printMessage
     *
     * @param level       level
     * @param tag         tag
     * @param message     message
     * @param throwable   Throwable
     */
    private void printMessage(char level, String tag, String message, Throwable throwable) {
        // For printMessage('W', "Net", "slow", null) the output is "[W, Net] slow" followed by the
        // line separator.
        stream.print('[');
        stream.print(level);
        stream.print(", ");
        stream.print(tag);
        stream.print("] ");
        stream.println(message);
        if (throwable != null) {
            // Written to the same stream straight after the message line, so the trace stays next
            // to its message.
            throwable.printStackTrace(stream);
        }
    }

    public void d(String tag, String message, Throwable throwable) {
        printMessage('D', tag, message, throwable);
    }

    public void e(String tag, String message, Throwable throwable) {
        printMessage('E', tag, message, throwable);
    }

    public void i(String tag, String message, Throwable throwable) {
        printMessage('I', tag, message, throwable);
    }

    public void v(String tag, String message, Throwable throwable) {
        printMessage('V', tag, message, throwable);
    }

    public void w(String tag, String message, Throwable throwable) {
        printMessage('W', tag, message, throwable);
    }
}
