package com.taobao.cameralink.manager;

import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PacketCallback;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;

/**
 * Stands for a listener of an output stream that wants the stream's name with its data. Two of
 * them are equal when they stand for the same listener, so a listener can be found again and
 * removed. The proxy itself handles no data.
 */
public class ProxyPacketWithStreamNameCallback implements PacketCallback {

    private final ICameraLinkCallBackWithStreamName<?> realCall;

    public ProxyPacketWithStreamNameCallback(ICameraLinkCallBackWithStreamName<?> call) {
        realCall = call;
    }

    @Override
    public void process(Packet packet) {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProxyPacketWithStreamNameCallback) || realCall == null) {
            return false;
        }
        return realCall.equals(((ProxyPacketWithStreamNameCallback) o).realCall);
    }

    @Override
    public int hashCode() {
        return realCall == null ? 0 : realCall.hashCode();
    }
}
