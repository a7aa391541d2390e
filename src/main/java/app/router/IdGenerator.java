/*
 * Hands out sequential int ids from one shared counter, one higher on each nextId call.
 */
package app.router;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

    public static volatile AtomicInteger requestCodeGenerator = new AtomicInteger(8191);

    public synchronized static int nextId() {
        return requestCodeGenerator.getAndIncrement();
    }

}
