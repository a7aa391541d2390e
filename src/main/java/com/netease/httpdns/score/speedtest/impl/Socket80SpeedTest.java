/*
 * Measures RTT as the milliseconds taken to open a TCP connection to port 80, and returns -1 on
 * any IOException.
 */
package com.netease.httpdns.score.speedtest.impl;

import com.netease.httpdns.score.speedtest.BaseSpeedTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 80 端口测速
 */
public class Socket80SpeedTest extends BaseSpeedTest {

    private final static int TIMEOUT = 5000;

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int speedTest(String ip) {
        Socket socket = null;
        try {
            // Timing starts before the InetSocketAddress is built, so any host name lookup time is
            // counted as well.
            long start = System.currentTimeMillis();
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, 80), TIMEOUT);
            return (int) (System.currentTimeMillis() - start);
        } catch (IOException error) {
            error.printStackTrace();
        } finally {
            if (socket != null) {
                // The finally block closes the socket on success as well as on failure, so no
                // connection stays open after the result is computed.
                try { socket.close(); } catch (IOException error) { error.printStackTrace(); }
            }
        }

        return -1;
    }
}
