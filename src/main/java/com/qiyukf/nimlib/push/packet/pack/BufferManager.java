/*
 * Hands out heap ByteBuffers from static methods, 8192 bytes by default or a given capacity.
 */
package com.qiyukf.nimlib.push.packet.pack;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

public class BufferManager {

    static BufferManager m_instance;

    static {
        ReportUtil.addClassCallTime(-576012909);
        m_instance = new BufferManager();
    }

    public static ByteBuffer allocate() {
        return ByteBuffer.allocate(8192);
    }

    public static ByteBuffer allocate(int i) {
        return ByteBuffer.allocate(i);
    }

    public static void disponse(ByteBuffer buf) {
    }

}
