/*
 * Hands out short serial ids from one shared atomic counter, split into two ranges. Callers
 * passing true get ids below 1000 and all others get 1000 and up. The counter is reset whenever an
 * id falls outside the range the caller asked for.
 */
package com.qiyukf.nimlib.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class SerialIdGenerator {

    private static AtomicInteger mSerialId = new AtomicInteger(1);

    static {
        ReportUtil.addClassCallTime(824652382);
    }

    /**
     * The reset succeeds only if the counter still holds the id just drawn. If another thread has
     * moved it, a fresh id is drawn through get instead.
     */
    private static short compareAndSet(short oldValue, short newValue, boolean isServerId) {
        int current = mSerialId.get();
        if ((short) current == oldValue && mSerialId.compareAndSet(current, newValue)) {
            return newValue;
        }
        return get(isServerId);
    }

    // ids below 1000 are used when isServerId is true, 1000 and above otherwise
    public static short get(boolean isServerId) {
        short serialId = (short) mSerialId.addAndGet(1);
        if (serialId >= 1000 && isServerId) {
            return compareAndSet(serialId, (short) 2, true);
        }
        if (serialId < 1000 && !isServerId) {
            // This also handles wraparound. A counter of 32768 casts to short -32768, which is
            // below 1000, so a false caller resets it to 1000.
            return compareAndSet(serialId, (short) 1000, false);
        }
        return serialId;
    }
}
