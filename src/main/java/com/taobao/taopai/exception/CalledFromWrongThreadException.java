/*
 * Runtime exception for code that runs on the wrong thread; one constructor leaves the message
 * empty and the other describes the expected thread beside the thread that is throwing.
 */
package com.taobao.taopai.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class CalledFromWrongThreadException extends RuntimeException {

    static {
        ReportUtil.addClassCallTime(-1545988379);
    }

    public CalledFromWrongThreadException() {
    }

    public CalledFromWrongThreadException(Thread expected) {
        super(createMessage(expected));
    }

    /**
     * Reads the current thread as the actual one, for example giving "Expected: Thread[1, main],
     * Actual: Thread[12, worker]"; Locale.ROOT keeps the ids unlocalized, and expected must not be
     * null.
     */
    private static String createMessage(Thread expected) {
        Thread actual = Thread.currentThread();
        return String.format(Locale.ROOT, "Expected: Thread[%d, %s], Actual: Thread[%d, %s]",
                expected.getId(), expected.getName(),
                actual.getId(), actual.getName());
    }

}
