// Stand-in for the edge-computing SDK's entry: hands out the handler of its one worker thread.
package com.ali.edgecomputing;

import android.os.Handler;
import android.os.HandlerThread;

public class EdgeComputing {

    private static final EdgeComputing INSTANCE = new EdgeComputing();

    private Handler handler;

    public static EdgeComputing current() {
        return INSTANCE;
    }

    public synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("EdgeComputing");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
