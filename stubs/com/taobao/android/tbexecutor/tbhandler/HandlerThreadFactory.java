// Stand-in for Taobao's executor library: hands out a new, not yet started HandlerThread.
package com.taobao.android.tbexecutor.tbhandler;

import android.os.HandlerThread;

public class HandlerThreadFactory {
    public static HandlerThread handlerThread(String name) {
        return new HandlerThread(name);
    }
}
