// Stand-in for the camera link graph engine's packet (com.taobao.cameralink.framework, a native library that can't
// be had here): a packet is a Java value under a handle, kept until it is released.
package com.taobao.cameralink.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Packet {

    private static final Map<Long, Object> VALUES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private final long handle;

    private Packet(long handle) {
        this.handle = handle;
    }

    public static Packet create(long handle) {
        return new Packet(handle);
    }

    /** A new packet holding the value. */
    static Packet of(Object value) {
        long handle = NEXT.getAndIncrement();
        VALUES.put(handle, value == null ? NONE : value);
        return new Packet(handle);
    }

    /** The value of the packet under the handle, null when it was released. */
    static Object valueOf(long handle) {
        Object value = VALUES.get(handle);
        return value == NONE ? null : value;
    }

    private static final Object NONE = new Object();

    public long getNativeHandle() {
        return handle;
    }

    public Packet copy() {
        return of(valueOf(handle));
    }

    public void release() {
        VALUES.remove(handle);
    }
}
