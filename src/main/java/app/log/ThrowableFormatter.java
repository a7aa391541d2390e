/*
 * Renders a throwable as text: the class name and message, then one tab-indented line per stack
 * frame, cut off at 30720 characters.
 */
package app.log;

import android.text.TextUtils;

public class ThrowableFormatter {

    public static String formatThrowable(Throwable e) {
        // A null throwable gives an empty string.
        if (e == null) return "";
        StringBuilder buffer = new StringBuilder();
        buffer.append(e.getClass().getName());
        String msg = e.getMessage();
        // The message follows the class name with no separator, and the line break is added only
        // when there is a message.
        if (!TextUtils.isEmpty(msg)) {
            buffer.append(msg);
            buffer.append("\r\n");
        }
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        if (stackTraceElements != null) {
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                // Checked before each frame: once the text reaches 30720 characters, a trailer
                // with the total frame count is added and the remaining frames are skipped. The
                // last frame added may push the text slightly past the limit.
                if (buffer.length() >= 30720) {
                    buffer.append("...\tTotal count ");
                    buffer.append(stackTraceElements.length);
                    buffer.append("Ignore by overflow");
                    buffer.append("\r\n");
                    break;
                }
                buffer.append("\tat  ");
                buffer.append(stackTraceElement);
                buffer.append("\r\n");
            }
        }
        return buffer.toString();
    }
}
