/*
 * Output back end for KLog. init and configure are set-up hooks, print writes one message, and
 * upload sends stored logs together with extra key-value data.
 */
package app.log;

import android.app.Application;
import android.content.Context;

import java.util.Map;

/**
 * 输出代理
 */
public interface LogDelegate {
    void init(Application application);

    void print(int level, String prefix, String tag, String log, Throwable throwable);

    void configure(LogConfig config);

    void upload(Context context, Map<String, String> map);
}
