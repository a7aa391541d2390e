/*
 * Decides per message from its level, prefix and tag; KLog drops the message when this returns
 * true.
 */
package app.log;

/**
 * 消息输出空制
 */
public interface LogFilter {
    boolean isLoggable(int level, String prefix, String tag);
}
