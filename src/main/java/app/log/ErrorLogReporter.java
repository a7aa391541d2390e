/*
 * Receives error reports as three context strings plus the throwable behind them.
 */
package app.log;

/**
 * 错误上报
 */
public interface ErrorLogReporter {
    void log(String arg1, String arg2, String arg3, Throwable throwable);
}
