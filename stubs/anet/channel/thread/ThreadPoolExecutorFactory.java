// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the library's shared worker threads.
package anet.channel.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolExecutorFactory {

    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(2);

    public static Future<?> submitScheduledTask(Runnable task) {
        return SCHEDULED.submit(task);
    }
}
