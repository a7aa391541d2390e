/*
 * Wraps an ICameraLinkCallBack as a PacketCallback that ignores packets and takes its equality and
 * hash code from the wrapped callback. Two proxies around equal callbacks therefore compare equal
 * and land in the same hash bucket, so a proxy can be used as a key to find a registered callback.
 */
package com.taobao.cameralink.manager;

import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PacketCallback;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * PacketCallback 的代理
 */


public class ProxyPacketCallback implements PacketCallback {
    //两个PacketCallback的等价性判断(equals)
    //PacketCallback的真实处理逻辑
    private ICameraLinkCallBack<?> realCall;

    static {
        ReportUtil.addClassCallTime(294933500);
        ReportUtil.addClassCallTime(159694235);
    }

    public ProxyPacketCallback(ICameraLinkCallBack<?> call) {
        realCall = call;
    }

    // 代理本身不处理数据
    @Override
    public void process(Packet packet) {
    }
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProxyPacketCallback)) return false;
        // A proxy with a null callback never equals anything, not even itself, and its hash code
        // is 0.
        if (realCall == null) return false;
        return realCall.equals(((ProxyPacketCallback) o).realCall);
    }

    @Override
    public int hashCode() {
        if( realCall == null ) return 0;
        return realCall.hashCode();
    }

}
